/*
 * Fragment that hosts one WebView, loading the URL given to newInstance or UrlConfig.defaultUrl
 * when none or a blank one is passed. onCreateView reads the argument and calls init, which builds
 * the WebView, installs both clients, passes the view to AgentWebHelper and then loads the page.
 * The lifecycle callbacks forward pause, resume and destroy to the view. Links whose scheme is not
 * http or https are not loaded; they are offered to other apps after a confirmation dialog.
 */
package android.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseFragmentV4;
import com.normedex.sdk.utils.Spu;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.AgentWebHelper;
import com.evnevex.musicalbum.DialogUtils;
import com.evnevex.musicalbum.UrlConfig;
import com.evnevex.musicalbum.StringUtils;

public class OnlineWebFgV4 extends BaseFragmentV4 {

    /**
     * The tag is taken from AgentWebHelper, so this fragment's logging switch and output share
     * that class's name.
     */
    protected static final String TAG = AgentWebHelper.class.getSimpleName();

    public OnlineWebFgV4() {
    }


    /**
     * Stores the URL under the "url" argument key, the same key onCreateView reads, so it survives
     * re-creation of the fragment.
     */
    public static OnlineWebFgV4 newInstance(String url) {
        OnlineWebFgV4 fragment = new OnlineWebFgV4();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when the argument is missing, null or blank.
     */
    protected String url = UrlConfig.defaultUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xmta_online_web_ui, container, false);
        if (getArguments() != null) {
            String _url = getArguments().getString("url");
            if (!StringUtils.isBlank(_url)) {
                url = _url;
            }
        }
        init(view);
        return view;
    }


    protected WebView mWebView;

    protected void init(View view) {
        FrameLayout flwv = view.findViewById(R.id.flwv);

        // The web view fills the flwv container, with no progress indicator; links that open other
        // apps ask the user first (mWebViewClient).
        mWebView = new WebView(getActivity());
        flwv.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
        // AgentWebHelper.attach runs after both clients are set and before loadUrl, so whatever it
        // configures is in place for the first page.
        AgentWebHelper.attach(mWebView);
        mWebView.loadUrl(url);
    }


    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // The comparison is case-sensitive, and a null scheme fails both tests, so such URLs
            // also get the dialog.
            Uri uri = request.getUrl();
            // 打开其他应用时，弹窗咨询用户是否前往其他应用；拦截找不到相关页面的Scheme
            if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
                DialogUtils.showQuadDialog(getActivity(), null, "是否前往其他应用？", "前往", "取消", new DialogUtils.ButtonAdapter() {
                    @Override
                    public void sure() {
                        try {
                            // startActivity throws when no app handles the scheme; the exception
                            // is caught and the tap does nothing.
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Returning true stops the WebView from loading the URL itself, whichever button
                // the user taps.
                return true;
            }
            // http and https get the default handling, so the WebView loads them in place.
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };


    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress values from 0 to 100 are logged only when the shared AgentWebHelper switch
            // is on.
            if (Spu.isSwitchOn(TAG)) {
                Logger.logValue(TAG, newProgress + ">>>");
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };


    /**
     * Not a framework callback: the host activity must forward back-key presses here. True means
     * the WebView stepped back in its history; false leaves the key to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Pausing the WebView with the fragment suspends its extra processing, such as animations,
     * until onResume resumes it.
     */
    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    /**
     * The web view is destroyed with the fragment's view, not with the fragment, and mWebView
     * keeps a reference to it until init runs again.
     */
    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
    }
}

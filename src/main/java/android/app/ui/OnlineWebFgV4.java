package android.app.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.OpenMtaSDK.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.normedex.sdk.ui.BaseFragmentV4;
import com.normedex.sdk.utils.Spu;
import com.evnevex.musicalbum.OnlineWebHelper;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.AgentWebHelper;
import com.evnevex.musicalbum.UrlConfig;
import com.evnevex.musicalbum.StringUtils;

public class OnlineWebFgV4 extends BaseFragmentV4 {

    /**
     * The tag is taken from OnlineWebHelper, so this fragment's logging switch and output share
     * that class's name.
     */
    protected static final String TAG = OnlineWebHelper.class.getSimpleName();

    public OnlineWebFgV4() {
    }


    /**
     * The URL goes into the fragment arguments so it survives the fragment being recreated by the
     * system.
     */
    public static OnlineWebFgV4 newInstance(String url) {
        OnlineWebFgV4 fragment = new OnlineWebFgV4();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when no "url" argument is given or it is blank.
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


    protected AgentWeb mAgentWeb;

    protected void init(View view) {
        FrameLayout flwv = view.findViewById(R.id.flwv);

        // The web view fills the flwv container (-1 is MATCH_PARENT for both sizes); links that
        // open other apps ask the user first, and unknown schemes are intercepted.
        mAgentWeb = AgentWeb.with(getActivity())
                .setAgentWebParent(flwv, new LinearLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(url);
        // Registers the instance with AgentWebHelper right after it starts loading.
        AgentWebHelper.register(mAgentWeb);
    }


    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };


    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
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
     * Returns false when the web view is not created yet, so the host activity handles the key
     * itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    /**
     * The web view is destroyed with the fragment's view, not with the fragment, and mAgentWeb
     * keeps a reference to it until init runs again.
     */
    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }
}

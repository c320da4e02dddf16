/*
 * Shows HTML in a WebView: the title, remote URL, asset file and charset come from intent extras,
 * which override the defaults. A non-blank URL wins over the asset. With haveELKeys, the page is
 * downloaded on a background thread, has its keys replaced and is loaded as data; otherwise the
 * WebView loads the URL itself. The asset path always replaces keys. Failures in these helpers
 * come back as strings starting with "error:", which are then shown as the page.
 */
package com.o2o.ant;

import android.os.Bundle;
import android.webkit.WebView;

import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.landaria.yifang.R;
import com.evnevex.musicalbum.AgentWebHelper;
import com.evnevex.musicalbum.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebHtmlActivity extends BaseAppCompatActivity {
    protected WebView webView;
    protected String assetFileName = "privacy_policy.html";
    protected String charsetName = "UTF-8";
    protected String title;
    protected String url;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.xmta_web_html_ui);
        try {
            setDisplayHomeAsUpEnabled(true);
            // Each extra replaces its field only when non-blank, so a missing or blank extra keeps
            // the asset file and UTF-8 defaults.
            String mTitle = getIntent().getStringExtra("mTitle");
            if (StringUtils.isNotBlank(mTitle)) {
                this.title = mTitle;
                setTitle(title);
            }
            String mUrl = getIntent().getStringExtra("mUrl");
            if (StringUtils.isNotBlank(mUrl)) {
                this.url = mUrl;
            }
            String mAssetsFileName = getIntent().getStringExtra("mAssetsFileName");
            if (StringUtils.isNotBlank(mAssetsFileName)) {
                this.assetFileName = mAssetsFileName;
            }
            String mCharsetName = getIntent().getStringExtra("mCharsetName");
            if (StringUtils.isNotBlank(mCharsetName)) {
                this.charsetName = mCharsetName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean haveELKeys = getIntent().getBooleanExtra("haveELKeys", false);
        this.webView = findViewById(R.id.webView);
        this.webView.getSettings().setDefaultTextEncodingName(this.charsetName);  //设置编码
        AgentWebHelper.configure(this.webView.getSettings());
        if (StringUtils.isNotBlank(this.url)) {
            if (haveELKeys) {
                // The download runs off the main thread, because Android forbids network access
                // there, and the result is posted back with runOnUiThread, because the WebView
                // must be used on the UI thread.
                new Thread() {
                    public void run() {
                        // A failed download returns the network error text, which then passes
                        // through key replacement and is displayed.
                        final String result = replaceElKeys(downloadText(WebHtmlActivity.this.url, WebHtmlActivity.this.charsetName));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                webView.loadDataWithBaseURL(null, result, "text/html", WebHtmlActivity.this.charsetName, null);
                            }
                        });
                    }
                }.start();
            } else {
                this.webView.loadUrl(this.url);
            }
        } else if (StringUtils.isNotBlank(this.assetFileName)) {
            // Reached only when no URL was given.
            this.webView.loadDataWithBaseURL(null, readAssetHtml(this.assetFileName), "text/html", this.charsetName, null);
        }
    }

    /**
     * Decodes the asset's bytes as UTF-8 and replaces keys; any exception returns a fixed error
     * string rather than throwing.
     */
    public String readAssetHtml(String fileName) {
        try {
            InputStream is = getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return replaceElKeys(new String(buffer, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return "error:10086";
        }
    }

    /**
     * Pairs keys and values by index and replaces every literal occurrence, in array order, so
     * text inserted by an earlier value can be matched by a later key. Any exception, including a
     * values array shorter than the keys, returns a fixed error message in place of the content.
     */
    private String replaceElKeys(String content) {
        try {
            String[] elKeys = getResources().getStringArray(R.array.agreement_el_key);
            String[] elValues = getResources().getStringArray(R.array.agreement_el_value);
            for (int i = 0; i < elKeys.length; i++) {
                content = content.replace(elKeys[i], elValues[i]);
            }
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return "error:显示失败，请重试！";
        }

    }

    /**
     * Sends a GET with an 8-second connect timeout and decodes the body only on HTTP 200. Any
     * other status or exception yields the fixed network error text.
     */
    public static String downloadText(String urlStr, String charsetName) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(8000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] data = readStreamBytes(conn.getInputStream());
                return new String(data, charsetName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the connection and its stream also after another status or a failed read.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "error:网络错误，请重试！";
    }

    /**
     * Appends chunks of up to 9999 bytes until read returns -1, then closes the stream and returns
     * all the bytes.
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[9999];
        while (true) {
            int len = inputStream.read(buffer);
            if (len == -1) {
                inputStream.close();
                return bout.toByteArray();
            }
            bout.write(buffer, 0, len);
        }
    }
}

/*
 * Shows an HTML page in a WebView, configured by intent extras for title, URL, asset file name and
 * charset. When there is a URL and the haveELKeys flag is set, it downloads the page on a worker
 * thread, substitutes placeholder keys from two string-array resources, and posts the result back
 * to the UI thread for loading. When there is a URL but no flag, the WebView loads the URL
 * directly. Otherwise it renders a bundled asset file after the same substitution. Failures in
 * reading, fetching or substituting come back as text starting with "error:", and that text is
 * shown as the page.
 */
package com.melleren.siweidaotu.view;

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

public class WebHtmlActivitys extends BaseAppCompatActivity {


    protected String title;
    protected String url;
    /**
     * Asset shown when no URL extra is given; a non-blank mAssetsFileName extra replaces it.
     */
    protected String assetsFileName = "privacy_policy.html";
    /**
     * Used as the WebView's default text encoding and as the encoding label passed with every
     * loaded HTML string.
     */
    protected String charsetName = "UTF-8";
    protected WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmta_web_html_ui);
        // Blank or missing extras are skipped, so the field defaults above stay in effect.
        try {
            setDisplayHomeAsUpEnabled(true);
            String _title = getIntent().getStringExtra("mTitle");
            if (StringUtils.isNotBlank(_title)) {
                title = _title;
                setTitle(title);
            }
            String _url = getIntent().getStringExtra("mUrl");
            if (StringUtils.isNotBlank(_url)) {
                url = _url;
            }

            String _assetsFileName = getIntent().getStringExtra("mAssetsFileName");
            if (StringUtils.isNotBlank(_assetsFileName)) {
                assetsFileName = _assetsFileName;
            }

            String _charsetName = getIntent().getStringExtra("mCharsetName");
            if (StringUtils.isNotBlank(_charsetName)) {
                this.charsetName = _charsetName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean haveELKeys = getIntent().getBooleanExtra("haveELKeys", false);
        webView = findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName(charsetName);
        AgentWebHelper.configure(webView.getSettings());
        // A URL takes priority over the asset file; when both are blank, nothing is loaded.
        if (StringUtils.isNotBlank(url)) {
            if (haveELKeys) {
                // The network fetch runs off the main thread; only the WebView call is posted back
                // through runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        String htmlText = WebHtmlActivitys.fetchUrl(url);
                        htmlText = replaceElKeys(htmlText);
                        final String html = htmlText;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadDataWithBaseURL(null, html, "text/html", charsetName, null);
                            }
                        });
                    }
                }.start();
            } else {
                webView.loadUrl(url);
            }
        } else if (StringUtils.isNotBlank(assetsFileName)) {
            webView.loadDataWithBaseURL(null, readAssetFile(assetsFileName), "text/html", charsetName, null);
        }
    }

    public String readAssetFile(String fileName) {
        try {
            InputStream is = getAssets().open(fileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            // Asset bytes are always decoded as UTF-8, whatever charsetName holds.
            String result = new String(buffer, "utf-8");
            result = replaceElKeys(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "error:10086";
    }

    private String replaceElKeys(String htmlText) {
        try {
            String[] keys = getResources().getStringArray(R.array.agreement_el_key);
            String[] values = getResources().getStringArray(R.array.agreement_el_value);
            // Keys and values are paired by index, so the two arrays must be in the same order. If
            // the value array is shorter, the index error is caught and the error text is
            // returned. Replacements run in order, so a value containing a later key is itself
            // replaced.
            for (int i = 0; i < keys.length; i++) {
                htmlText = htmlText.replace(keys[i], values[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "error:显示失败，请重试！";
        }
        return htmlText;
    }


    public static String fetchUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(8000);
            conn.setRequestMethod("GET");
            // Only a 200 response yields the body. Any other status, or an exception, falls
            // through to the error string after the connection is closed in finally.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                byte[] datas = readStreamBytes(is);
                return new String(datas, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "error:网络错误，请重试！";
    }

    public static byte[] readStreamBytes(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Copies the stream in chunks until read returns -1, then closes it and returns the whole
        // body as one array.
        byte buffer[] = new byte[9999];
        int len = -1;
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inputStream.close();
        return outStream.toByteArray();
    }
}

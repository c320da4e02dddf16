/*
 * Shows either a remote web page or a bundled HTML asset in a WebView inside an activity. start
 * packs a title, URL and charset into intent extras, and onCreate copies any non-blank extras over
 * the defaults set in the constructor. If a URL is set it is loaded directly. Otherwise
 * loadAgreementText reads the asset, swaps placeholder keys for values from two parallel
 * string-array resources, and hands the HTML to the WebView with the chosen charset.
 */
package android.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.evnevex.musicalbum.AgentWebHelper;
import com.evnevex.musicalbum.StringUtils;

import java.io.InputStream;

/**
 * app web页面
 */
@Deprecated
public class WebHtmlUI extends BaseAppCompatActivity {

    protected WebView webView;

    protected String title;
    protected String url;
    protected String assetsFileName; // assets 文件名
    protected String charsetName;

    /**
     * These defaults hold unless onCreate finds a non-blank extra, so with no URL extra the
     * bundled asset page is what gets shown.
     */
    public WebHtmlUI() {
        this.assetsFileName = "privacy_policy.html";
        this.charsetName = "UTF-8";
    }

    public static void start(Context context, String title, String url) {
        start(context, title, url, null);
    }

    /**
     * A null or blank charsetName is still put in the intent, but onCreate ignores blank values
     * and keeps the UTF-8 default.
     */
    public static void start(Context context, String title, String url, String charsetName) {
        final Intent intent = new Intent(context, WebHtmlUI.class);
        intent.putExtra("mTitle", title);
        intent.putExtra("mUrl", url);
        intent.putExtra("mCharsetName", charsetName);
        BaseUtils.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmta_web_html_ui);
        // Any exception while reading extras is only printed, and the WebView still loads with
        // whatever fields were set before the failure.
        try {
            setDisplayHomeAsUpEnabled(true);

            final String mTitle = getIntent().getStringExtra("mTitle");
            if (StringUtils.isNotBlank(mTitle)) {
                title = mTitle;
                setTitle(title);
            }

            final String mUrl = getIntent().getStringExtra("mUrl");
            if (StringUtils.isNotBlank(mUrl)) {
                url = mUrl;
            }

            final String mAssetsFileName = getIntent().getStringExtra("mAssetsFileName");
            if (StringUtils.isNotBlank(mAssetsFileName)) {
                assetsFileName = mAssetsFileName;
            }

            final String mCharsetName = getIntent().getStringExtra("mCharsetName");
            if (StringUtils.isNotBlank(mCharsetName)) {
                charsetName = mCharsetName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = findViewById(R.id.webView);
        // Set before any load so the page is decoded with the chosen charset.
        webView.getSettings().setDefaultTextEncodingName(charsetName);
        AgentWebHelper.configure(webView.getSettings());

        // A URL takes priority over the asset; for example, start(ctx, "Terms", someUrl) loads
        // someUrl and never reads the asset file.
        if (StringUtils.isNotBlank(url)) {
            webView.loadUrl(url);
        } else if (StringUtils.isNotBlank(assetsFileName)) {
            final String text = loadAgreementText(assetsFileName);
            webView.loadDataWithBaseURL(null, text, "text/html", charsetName, null);
        }
    }

    /**
     * Reads the whole asset into one buffer, decodes the bytes as UTF-8, then applies each key to
     * value replacement in array order.
     */
    public String loadAgreementText(String assetsFileName) {
        try {
            final String[] agreeKeyElement = getResources().getStringArray(R.array.agreement_el_key);
            final String[] agreeValueElement = getResources().getStringArray(R.array.agreement_el_value);

            InputStream in = getAssets().open(assetsFileName);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            String htmlText = new String(buffer, "utf-8");
            // Keys and values pair by index and the loop is bounded by the key array, so the value
            // array must be at least as long. Each replace changes every occurrence, and later
            // pairs see text already changed by earlier ones.
            for (int i = 0; i < agreeKeyElement.length; i++) {
                htmlText = htmlText.replace(agreeKeyElement[i], agreeValueElement[i]);
            }
            return htmlText;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure a fixed marker string is returned, and onCreate displays it as the
            // page body.
            return "error:10086";
        }
    }

}

/*
 * Shows an HTML agreement page from the app's assets in a WebView and reports the user's choice as
 * the activity result. onCreate either finishes at once with RESULT_OK when AppInfoUtils says to
 * skip, or loads an asset page. That asset is the one named by the optional "url" extra, or
 * privacy_policy.html by default, after readAssetHtml replaces its placeholders. Agreeing records
 * the agreement flag through Spu before finishing.
 */
package android.app.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.evnevex.musicalbum.AgentWebHelper;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.StringUtils;

import java.io.InputStream;

@Deprecated
public class AgreementUI extends BaseAppCompatActivity {

    protected String assetFileName = "privacy_policy.html";
    protected String encoding = "UTF-8";
    protected WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmta_agreement_ui);
        hideActionBar();
        if (AppInfoUtils.shouldSkipAgreement()) {
            setFullScreen();
            finishAgreed();
            return;
        }
        String url = getIntent().getStringExtra("url");
        if (!StringUtils.isBlank(url)) {
            assetFileName = url;
        }
        webView = findViewById(R.id.wv);
        webView.getSettings().setDefaultTextEncodingName(encoding);
        AgentWebHelper.configure(webView.getSettings());
        // The page is loaded as a data string with no base URL, so it is built from the processed
        // text rather than fetched by path.
        webView.loadDataWithBaseURL(null, readAssetHtml(assetFileName), "text/html", encoding, null);
    }

    public void onClickExit(View view) {
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        BaseUtils.handleBackPress(this);
    }

    public void onClickAgree(View view) {
        // This writes the same preference key and value that DoubleAgreementActivity writes, so
        // either screen marks the agreement as accepted.
        Spu.putStringStatic(getActivity(), Spu.VSpu.agreement.name(), "suc");
        finishAgreed();
    }

    public String readAssetHtml(String fileName) {
        try {
            String[] keys = getResources().getStringArray(R.array.agreement_el_key);
            String[] values = getResources().getStringArray(R.array.agreement_el_value);
            InputStream instream = getAssets().open(fileName);
            int size = instream.available();
            byte[] buffer = new byte[size];
            instream.read(buffer);
            instream.close();
            String text = new String(buffer, "utf-8");
            // Each keys[i] is replaced by values[i] in order, so the value array needs at least as
            // many entries as the key array; on any exception a fixed error string is rendered
            // instead.
            for (int i = 0; i < keys.length; i++) {
                text = text.replace(keys[i], values[i]);
            }
            return text;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "error:10086";
    }

    public void finishAgreed() {
        setResult(RESULT_OK);
        finish();
    }
}

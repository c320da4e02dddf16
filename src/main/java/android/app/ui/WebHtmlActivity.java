package android.app.ui;

import android.app.Activity;
import android.content.Intent;

import com.normedex.sdk.ui.BaseUtils;

/**
 * Starters for the web page screen: an asset page (agreements) or an url, optionally downloaded so
 * that the agreement placeholders are replaced.
 */
public class WebHtmlActivity extends com.o2o.ant.WebHtmlActivity {

    public static void start(Activity activity, String title, String assetFileName) {
        startAssetPageDefaultCharset(activity, title, assetFileName);
    }

    public static void startAssetPageDefaultCharset(Activity activity, String title, String assetFileName) {
        Intent intent = new Intent(activity, WebHtmlActivity.class);
        // The extra keys are looked up by name when the screen opens, so they must stay spelled as
        // they are.
        intent.putExtra("mTitle", title);
        intent.putExtra("mAssetsFileName", assetFileName);
        // Asset pages are always read as UTF-8. The url starters set no charset.
        intent.putExtra("mCharsetName", "UTF-8");
        BaseUtils.startActivity(activity, intent);
    }

    public static void startPage(Activity activity, String title, String url) {
        // Always false here, so the page loads without placeholder replacement.
        startWithFlag(activity, false, title, url);
    }

    public static void startWithFlag(Activity activity, boolean haveELKeys, String title, String url) {
        Intent intent = new Intent(activity, WebHtmlActivity.class);
        intent.putExtra("mTitle", title);
        intent.putExtra("mUrl", url);
        // True asks for the page to be downloaded so the agreement placeholders get replaced.
        intent.putExtra("haveELKeys", haveELKeys);
        BaseUtils.startActivity(activity, intent);
    }
}

package com.evnevex.musicalbum;

import android.content.Context;

import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdSwitchUtils;

/**
 * The "share this app" row: shown when the online switch share_config is on; shares the app's
 * name and download link.
 */
public class ShareSwitchUtils {

    public static boolean isEnabled(Context context) {
        // The context is not read; only the online switch decides.
        return AdSwitchUtils.Vs.share_config.flag;
    }

    public static void share(Context context) {
        // With no download link the text is just the app name, and trim drops the trailing space.
        String text = AppInfoUtils.getAppName(context) + " "
                + StringUtils.defaultIfBlank(AdSwitchUtils.Vs.download_url.value, "");
        BaseUtils.shareText(context, text.trim());
    }
}

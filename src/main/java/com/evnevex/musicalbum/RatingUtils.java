package com.evnevex.musicalbum;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;

/**
 * "Rate us": opens this app's page in an app market.
 */
public class RatingUtils {

    public static void openRating(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed when the context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles market links, a toast ("no app market found") is shown in place
            // of a crash.
            ToastUtils.showShort("未找到应用市场");
        }
    }
}

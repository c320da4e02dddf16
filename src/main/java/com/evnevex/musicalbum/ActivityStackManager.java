package com.evnevex.musicalbum;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;

import java.util.List;

/**
 * The app's open activities, as tracked by utilcode's ActivityUtils.
 */
public final class ActivityStackManager {

    public static List<Activity> getActivities() {
        return ActivityUtils.getActivityList();
    }

    /**
     * Class name of the launcher activity.
     */
    public static String getLauncherPage() {
        return ActivityUtils.getLauncherActivity();
    }

    /**
     * An intent that opens this package's launcher activity.
     */
    public static Intent getLauncherIntent() {
        return IntentUtils.getLaunchAppIntent(AppUtils.getAppPackageName());
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        ActivityUtils.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Finishes every open activity of that class.
     */
    public static void finishActivity(Class<? extends Activity> clz, boolean isLoadAnim) {
        ActivityUtils.finishActivity(clz, isLoadAnim);
    }

    public static void finishOthers(Activity activity, boolean isLoadAnim) {
        // Matching is by class, so other instances of the given activity's class stay open as
        // well.
        ActivityUtils.finishOtherActivities(activity.getClass(), isLoadAnim);
    }

    public static void finishAllActivities() {
        ActivityUtils.finishAllActivities();
    }

    /**
     * The same call as finishAllActivities.
     */
    public static void finishAll() {
        ActivityUtils.finishAllActivities();
    }
}

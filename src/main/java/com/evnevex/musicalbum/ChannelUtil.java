package com.evnevex.musicalbum;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.blankj.utilcode.util.PermissionUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;

/**
 * The install's channel, the user's consent and the checks built on them. Consent is the Spu
 * "agreement" flag that the agreement screens store (SharedPreferences "core_etc"); online config
 * (unless preloading is on), statistics and the ad SDKs wait for it. Ads also stay off for VIP
 * users.
 */
public final class ChannelUtil {

    /**
     * Read from the manifest meta-data. A build without the key has an empty channel.
     */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static boolean isAgreementAccepted() {
        // Read on every call, so consent given at run time takes effect at once.
        return Spu.isSwitchOn(Spu.VSpu.agreement.name());
    }

    /**
     * Consent given, so online config may be fetched and used.
     */
    public static boolean isInitialized() {
        return isAgreementAccepted();
    }

    /**
     * Consent given, so the ad SDKs may start.
     */
    public static boolean isEnabled() {
        return isAgreementAccepted();
    }

    public static boolean isAdEnabled() {
        // Consent and VIP are both checked. Either one alone keeps ads off.
        return isAgreementAccepted() && !OrderBeanV2.hasViP();
    }

    /**
     * Whether an ad provider may show ads in this activity.
     */
    public static boolean isAdAllowed(Activity activity) {
        // The activity plays no part in the answer.
        return isAdEnabled();
    }

    public static boolean isBlocked() {
        return !isAdEnabled();
    }

    /**
     * The splash ad on a return to the app (switch Kp).
     */
    public static boolean isReturnAdAllowed(Application application) {
        // The application plays no part. The Kp switch is added on top of the usual ad check.
        return isAdEnabled() && AdSwitchUtils.Sws.Kp.flag;
    }

    /**
     * True only when every permission is granted.
     */
    public static boolean isGranted(String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    /**
     * Files go to the shared storage root only where the app may still write there (before
     * Android 10, with the storage permission); elsewhere to the app's own external directory.
     */
    public static boolean isPublicStorage() {
        // Both checks run on every call, so granting the permission changes the answer at once.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The application's manifest meta-data value, or "" when it has none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Any value type becomes text: integer meta-data 100 gives "100". A missing key or no
            // meta-data at all gives "".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannel(Context context) {
        return getMetaData(context, CHANNEL_KEY);
    }

    public static String getChannel() {
        // Uses the application context from AppContextHolder, so init must have run first.
        return getChannel(AppContextHolder.getContext());
    }

    public static String getChannelName(Context context) {
        return getChannel(context);
    }

    /**
     * The channel name, whose marks ("_hw", "_gg", "oppo" ...) pick the default switches.
     */
    public static String getChannelMix(Context context) {
        return getChannel(context);
    }

    /**
     * Whether a build with no switch string takes the default switches: it names a channel.
     */
    public static boolean checkChannel(Context context) {
        // A name of only spaces counts as no channel.
        return StringUtils.isNotBlank(getChannel(context));
    }
}

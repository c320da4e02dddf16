/*
 * Records analytics events: each event name and message goes to AdSwitchUtils and BaseUtils, and
 * to Logger when the Spu switch keyed by the class name is on. Typed events build their message
 * from device info, adding install date and day count for payments. recordInstallDate stores the
 * install date that later payment events read back.
 */
package com.normedex.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.AppContextHolder;

@SuppressLint("DefaultLocale")
public class XMBEventUtils {
    private final static String TAG = "XMBEventUtils";
    /**
     * 枚举类型
     */
    public enum EventType {
        install_date,
        pay_success,
        update_apk,
        share_apk,
        user_destroy_success,
        user_destroy_fail,
    }

    public static void recordInstallDate() {
        String date = DateFormatter.today();
        String key = "install_date_key";
        // Stored under a fixed key that getInstallDate reads through AppDataStore.resolveString.
        AppDataStore.putBothStrings(key, date);

        logEvent(EventType.install_date, date);
    }

    public static String getInstallDate() {
        String key = "install_date_key";
        return AppDataStore.resolveString(key);
    }


    /**
     * Exceptions from either reporter or the logger are printed and swallowed, so callers never
     * see a failure.
     */
    public static void logEvent(String evt, String msg) {
        try {
            Context ctx = AppContextHolder.getContext();
            AdSwitchUtils.setMtaValue(ctx, evt, msg);
            BaseUtils.reportBigData(evt, msg);

            // Local logging is enabled by storing an accepted value such as "1" under the key
            // "XMBEventUtils".
            if (Spu.isSwitchOn(TAG)) {
                Logger.log(TAG, evt + "-->" + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(EventType evt) {
        logEvent(evt, null);
    }

    public static void logEvent(EventType evt, Object data) {
        String today = DateFormatter.today();
        String installDate = getInstallDate();
        String baseMsg = AppDataStore.buildDeviceInfo();

        String msg = baseMsg;
        if (evt == EventType.install_date) {
            msg = String.format("首次安装::%s", baseMsg);
        } else if (evt == EventType.pay_success) {
            // Day count between today and the stored install date, both reported in the payment
            // message.
            int days = DateFormatter.daysBetween(today, installDate);
            msg = String.format("支付成功::%s;AZ:%s;Days:%d", baseMsg, installDate, days);
        } else if (evt == EventType.update_apk) {
            msg = String.format("APP更新::%s", baseMsg);
        } else if (evt == EventType.share_apk) {
            msg = String.format("APP分享::%s", baseMsg);
        } else if (evt == EventType.user_destroy_success) {
            msg = String.format("销户成功::%s", baseMsg);
        } else if (evt == EventType.user_destroy_fail) {
            msg = String.format("销户失败::%s", baseMsg);
        }

        // 上报其他参数
        if (data != null) {
            // Extra data is appended via its string form; data 5 gives msg followed by ";o:5;".
            msg = String.format("%s;o:%s;", msg, data);
        }

        // The enum constant's name is the event identifier sent to both reporters.
        logEvent(evt.name(), msg);
    }
}

package com.evtatro.sdk.payment.utils;

import android.widget.EditText;

import com.evnevex.musicalbum.KeyboardUtils;
import com.evnevex.musicalbum.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataCheckUtils {

    public static boolean isValidPsk(String psk) {
        if (StringUtils.isNotBlank(psk)) return Pattern.matches("^[\\x21-\\x7e]{6,20}$", psk);
        return false;
    }

    public static boolean isValidUserName(String userName) {
        if (StringUtils.isNotBlank(userName))
            return Pattern.matches("^[\\x21-\\x7e]{5,20}$", userName);
        return false;
    }

    public static boolean isValidMobile(String mobile) {
        if (StringUtils.isNotBlank(mobile))
            return Pattern.matches("^(13|14|15|18|17|19|16)[0-9]{9}$", mobile);
        return false;
    }

    public static void requestFocus(EditText editText) {
        if (editText != null) {
            editText.requestFocus();
            KeyboardUtils.showSoftInput(editText);
        }
    }

    public static boolean containsEmoji(String source) {
        boolean isEmoji = false;
        if (source != null) {
            Pattern p = Pattern.compile("[^\\u0000-\uFFFF]");
            Matcher m = null;
            try {
                m = p.matcher(source);
                if (m.find()) {
                    isEmoji = true;
                }
                return isEmoji;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isEmoji;
    }

    public static boolean isIllegalUTF8(String str) {
        return containsEmoji(str);
    }

    public static boolean isValidCode(String code) {
        if (StringUtils.isNotBlank(code))
            return Pattern.matches("^[0-9]{6}$", code);
        return false;
    }

}

/*
 * Keeps one lazily built WeChat API client registered with the configured app id and reports
 * whether WeChat is installed at a high enough API level. It checks that the app id and pay key
 * look set, and keeps the last trade number in AppDataStore under a fixed key.
 */
package com.evnevex.musicalbum;

import com.normedex.vvv.utils.AdSwitchUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHelper {

    private static IWXAPI wxApi;

    public static IWXAPI getWxApi() {
        // The client is created and registered on the first call only, and later calls reuse it.
        if (wxApi == null) {
            String wx_appid = AdSwitchUtils.Vs.weixin_appid.value;
            wxApi = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), wx_appid);
            wxApi.registerApp(wx_appid);
        }
        return wxApi;
    }

    public static boolean isWxSupported() {
        IWXAPI wxApi = getWxApi();
        // WeChat must be installed and must report an API level at or above this constant.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 0x22000001;
    }

    public static boolean isConfigValid() {
        if (!isValidAppId(AdSwitchUtils.Vs.weixin_appid.value)) {
            return false;
        }
        if (!isValidAppId(AdSwitchUtils.Vs.weixinpay_sys_key.value)) {
            return false;
        }
        return true;
    }

    public static boolean isValidAppId(String appId) {
        // The value must be non-blank and longer than 5 characters, so "abcde" fails and "abcdef"
        // passes.
        return StringUtils.isNotBlank(appId) && appId.length() > 5;
    }

    public static void saveTradeNo(String tradeNO) {
        // A null trade number is ignored, so the previously stored one is kept.
        if (tradeNO != null) {
            AppDataStore.putString("pay_xmb_trade_no_key", tradeNO);
        }
    }

    public static String getTradeNo() {
        return AppDataStore.getString("pay_xmb_trade_no_key");
    }
}

package com.evtatro.sdk.payment.utils;

import static com.valsavia.mta.util.Urls.BASE_URL;

/**
 * Account, order and VIP addresses of the back end; all derive from the one base-URL setting,
 * com.valsavia.mta.util.Urls.BASE_URL.
 */
public class Urls {

    /**
     * Each address is BASE_URL plus a path, so BASE_URL must end with "/"; e.g. a base "x/" gives
     * "x/user/login". The values are fixed when this class is first loaded.
     */
    public static final String URL_USER_LOGIN = BASE_URL + "user/login";
    public static final String URL_USER_REGISTER = BASE_URL + "user/register";
    public static final String URL_USER_REGISTER_AND_BIND_VIP = BASE_URL + "user/register_bind";
    public static final String URL_USER_DESTROY = BASE_URL + "user/destroy";
    public static final String URL_USER_UPDATE_PASSWORD = BASE_URL + "user/password";
    public static final String URL_USER_DATA = BASE_URL + "user/data";
    public static final String URL_SMS_CODE = BASE_URL + "sms/send";
    public static final String URL_QUERY_VIP_BY_USER_ID = BASE_URL + "order/by_user";
    public static final String URL_ORDER_QUERY = BASE_URL + "order/by_cid";
    public static final String URL_BUILD_ALIAY_ORDER = BASE_URL + "pay/alipay/create";
    public static final String URL_QUERY_ALIPAY_ORDER = BASE_URL + "pay/alipay/verify";
    public static final String URL_BUILD_WEIXIN_ORDER = BASE_URL + "pay/wx/create";
    public static final String URL_QUERY_WEIXIN_ORDER = BASE_URL + "pay/wx/verify";
    /** The VIP plans, plain JSON. */
    public static final String URL_VIP_CONFIG = BASE_URL + "vip_config.json";
}

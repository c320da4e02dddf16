/*
 * Static helpers that call a payment and account backend over OkHttp and pass each result to a
 * caller-supplied callback. Most requests put their fields in a map and sign them with
 * XMBSign.buildUrlData. GET requests append the signed string after "?data=", and POST requests
 * send it URL-decoded in a form field named "data". Replies are turned into a ResultBean by
 * XMBSign.deSignByResult4Obj. The order queries also run parseOrderInfo, which rewrites the shared
 * OrderBeanV2 and UserLoginDb state before the callback sees the result. The VIP config and the
 * network time are cached in AppDataStore so that repeated calls skip the network.
 */
package com.evtatro.sdk.payment.web;

import android.content.Context;

import com.android.OpenMtaSDK.R;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.ResultBean;
import com.valsavia.mta.util.XMBApiCallback;
import com.valsavia.mta.util.XMBGson;
import com.valsavia.mta.util.XMBOkHttp;
import com.valsavia.mta.util.XMBSign;
import com.evtatro.sdk.payment.PayVipActivity;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.utils.Urls;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.vo.ViPConfigVO;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.CrashHandler;
import com.google.gson.Gson;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.PackageHelper;
import com.evnevex.musicalbum.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PayWebAPI {
    private static final String TAG = PayWebAPI.class.getSimpleName();
    /**
     * Separator between an endpoint and its signed parameters on GET requests, so that a request
     * URL is built as endpoint + "?data=" + signed string.
     */
    private static final String URL_DATA_HEAD = "?data=";

    /**
     * Cache first: if AppDataStore still holds "ViPConfigVO", the callback gets it at once on the
     * calling thread and no request is made. Otherwise the config is fetched with a GET, parsed
     * with Gson, stored in the background and handed to the callback.
     */
    public static void loadViPConfig(String url, final PayWebApiCallback<ViPConfigVO> xmbApiCallback) {
        final ViPConfigVO obj = AppDataStore.getExternalObject("ViPConfigVO");
        if (null != obj) {
            if (Spu.isSwitchOn(TAG)) {
                Logger.log(TAG, "优先读取缓存数据，数据本地缓存2小时.");
            }
            if (null!=xmbApiCallback){
                // A cache hit passes null for both the call and the response, so callbacks must
                // not dereference them.
                xmbApiCallback.onResponse(obj,null,null);
            }
            return;
        }
        try {
            XMBOkHttp.doGet(url,new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null!=xmbApiCallback){
                        xmbApiCallback.onFailure(call,e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        Type type = new TypeToken<ViPConfigVO>() {
                        }.getType();
                        // Any exception from reading or parsing the body is caught below and
                        // reported through onFailure, so the callback gets exactly one of its two
                        // methods.
                        final ViPConfigVO obj = new Gson().fromJson(response.body().string(),type);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The lifetime of 7200 is the two hours named in the log message,
                                // after which the next call goes back to the network.
                                AppDataStore.putExternalTimedObject("ViPConfigVO", obj, 7200);
                                if (Spu.isSwitchOn(TAG)) {
                                    Logger.log(TAG, "开始本地缓存数据，数据本地缓存2小时.");
                                }
                            }
                        };
                        // The cache write runs on its own thread and is not awaited, so the
                        // callback may run before the object is stored. A second call made
                        // straight away can still miss the cache and fetch again.
                        new Thread(runnable).start();

                        if (null != xmbApiCallback) {
                            xmbApiCallback.onResponse(obj, call, response);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null!=xmbApiCallback){
                            xmbApiCallback.onFailure(call,e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while the request is being started are reported with a null call,
            // because no Call exists yet.
            e.printStackTrace();
            if (null!=xmbApiCallback){
                xmbApiCallback.onFailure(null,e);
            }
        }
    }

    /**
     * Always uses the fixed Urls.URL_VIP_CONFIG endpoint, and only prints any exception raised
     * while starting the load.
     */
    public static void loadViPConfig(Context context, final PayWebApiCallback<ViPConfigVO> xmbApiCallback) {
        try {
            loadViPConfig(Urls.URL_VIP_CONFIG, xmbApiCallback);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void loadViPConfig(final PayWebApiCallback<ViPConfigVO> xmbApiCallback) {
        // Takes its context from AppContextHolder, for callers that have none at hand.
        loadViPConfig(AppContextHolder.get(), xmbApiCallback);
    }

    /**
     * Rebuilds the shared order state from a decoded reply. A null reply leaves everything as it
     * was. Otherwise the stored orders are cleared first, so a failed lookup never leaves an old
     * VIP order in place. A result code of 200 stores the login state "200" and the parsed order
     * list. Any other code stores result_data itself as the login state.
     */
    private static void parseOrderInfo(ResultBean resultBean) {
        if (null == resultBean) {
            return;
        }
        OrderBeanV2.removeOrderBean();
        if (Spu.isSwitchOn(TAG)) {
            Logger.debug(TAG, resultBean);
        }
        if (200 == resultBean.getResult_code()) {
            UserLoginDb.saveLoginState("200");
            // If this parse or the loop below throws, the exception reaches the caller's catch,
            // which reports onFailure after the orders have already been cleared.
            ArrayList<OrderBeanV2> obj = XMBGson.getGson().fromJson(resultBean.getResult_data(), new TypeToken<ArrayList<OrderBeanV2>>() {
            }.getType());
            OrderBeanV2.setOrderBeans(obj);
            // 从后往前遍历，一旦遇到VIP，则立马退出，不往下遍历。
            for (int i = obj.size() - 1; i >= 0; i--) {
                OrderBeanV2 orderBeanV2 = obj.get(i);
                if (orderBeanV2.isVIP()) {
                    OrderBeanV2.setOrderBean(orderBeanV2);
                    if (Spu.isSwitchOn(TAG)) {
                        Logger.debug(TAG, "会员登录:" + orderBeanV2.toString());
                    }
                    break;
                }
            }

        } else {
            UserLoginDb.saveLoginState(resultBean.getResult_data());
            if (Spu.isSwitchOn(TAG)) {
                Logger.debug(TAG, "普通用户登录:" + resultBean);
            }
        }
    }

    /**
     * Looks up orders by combined id and package name with a signed GET. The reply is decoded,
     * applied to the shared state by parseOrderInfo, and then passed to the callback. A failure
     * inside onResponse becomes onFailure, but an exception thrown while starting the request is
     * only printed, and the callback is never called.
     */
    public static void queryOrderByCombinedID(final PayWebApiCallback<ResultBean> xmbApiCallback, String combinedId) {
        Map<String, String> params = new HashMap<>();
        params.put("combined_id", combinedId);
        params.put("app_pkg", PackageHelper.getPackageName());
        String urlParams = XMBSign.buildUrlData(params);
        try {
            XMBOkHttp.doGet(Urls.URL_ORDER_QUERY + URL_DATA_HEAD + urlParams, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null!=xmbApiCallback){
                        xmbApiCallback.onFailure(call,e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                        // This runs before the callback, so the callback already sees the updated
                        // OrderBeanV2 and login state.
                        parseOrderInfo(resultBean);
                        if (null != xmbApiCallback) {
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null!=xmbApiCallback){
                            xmbApiCallback.onFailure(call,e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void queryOrderByCombinedID(final PayWebApiCallback<ResultBean> xmbApiCallback) {
        // Uses the combined id from PayVipActivity.getCombinedIDV2().
        queryOrderByCombinedID(xmbApiCallback,PayVipActivity.getCombinedIDV2());
    }

    /**
     * Sends caller-built parameters, signed, to the Alipay order-check endpoint. The shared order
     * state is left untouched. Unlike the order queries, onResponse has no try block, so a decode
     * exception leaves onResponse without reaching either callback method.
     */
    public static void queryAlipayOrder(final PayWebApiCallback<ResultBean> xmbApiCallback,Map<String,String> params){
        String urlParams = XMBSign.buildUrlData(params);
        try {
            if (Spu.isSwitchOn(TAG)) {
                Logger.debug(TAG, "同步查询支付宝支付验签");
            }
            XMBOkHttp.doGet(Urls.URL_QUERY_ALIPAY_ORDER + URL_DATA_HEAD + urlParams, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                   if (null!=xmbApiCallback){
                       xmbApiCallback.onFailure(call,e);
                   }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                    if (null!=xmbApiCallback){
                        xmbApiCallback.onResponse(resultBean,call,response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as queryAlipayOrder, but against the WeChat Pay order-check endpoint. It also has
     * no catch in onResponse and does not change the order state.
     */
    public static void queryWeixinPayOrder(final PayWebApiCallback<ResultBean> xmbApiCallback,Map<String,String> params){
        String urlParams = XMBSign.buildUrlData(params);
        try {
            if (Spu.isSwitchOn(TAG)) {
                Logger.debug(TAG, "同步查询微信支付验签");
            }
            XMBOkHttp.doGet(Urls.URL_QUERY_WEIXIN_ORDER + URL_DATA_HEAD + urlParams, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null!=xmbApiCallback){
                        xmbApiCallback.onFailure(call,e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                    if (null!=xmbApiCallback){
                        xmbApiCallback.onResponse(resultBean,call,response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Registers an account with a POST. The result is only passed to the callback and is not
     * written to UserLoginDb here, so storing a login is left to the caller.
     */
    public static void userRegister(final PayWebApiCallback<ResultBean> xmbApiCallback, String app_pkg, String user_name, String user_psk, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("app_pkg", app_pkg);
        params.put("user_name", user_name);
        params.put("user_psk", user_psk);
        params.put("remark", remark);
        String urlParams = XMBSign.buildUrlData(params);
        try {
            Map<String, String> maps = new HashMap<>();
            // The signed string is URL-decoded as UTF-8 before it goes into the form field, while
            // the GET paths append it undecoded to the query string.
            maps.put("data", URLDecoder.decode(urlParams, "UTF-8"));
            XMBOkHttp.doPost(Urls.URL_USER_REGISTER, maps, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onResponse(resultBean, call, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with a POST of name, password and package. Like the other account calls, it hands
     * the decoded result to the callback without changing any local state.
     */
    public static void userLogin(final PayWebApiCallback<ResultBean> xmbApiCallback, String app_pkg, String user_name, String user_psk) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("user_psk", user_psk);
        params.put("app_pkg", app_pkg);
        String urlParams = XMBSign.buildUrlData(params);
        try {
            Map<String, String> maps = new HashMap<>();
            maps.put("data", URLDecoder.decode(urlParams, "UTF-8"));
            XMBOkHttp.doPost(Urls.URL_USER_LOGIN, maps, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onResponse(resultBean, call, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to delete the account, with the given reason, through the same signed POST
     * flow as userRegister.
     */
    public static void userDestroy(final PayWebApiCallback<ResultBean> xmbApiCallback, String app_pkg, String user_name, String user_psk, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", user_name);
        params.put("user_psk", user_psk);
        params.put("app_pkg", app_pkg);
        params.put("reason", reason);
        String urlParams = XMBSign.buildUrlData(params);
        try {
            Map<String, String> maps = new HashMap<>();
            maps.put("data", URLDecoder.decode(urlParams, "UTF-8"));
            XMBOkHttp.doPost(Urls.URL_USER_DESTROY, maps, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onResponse(resultBean, call, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the password for the account with the given id. Unlike the other account calls, no
     * package name is sent.
     */
    public static void userUpdatePsk(final PayWebApiCallback<ResultBean> xmbApiCallback, String id, String old_psk, String new_psk) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("old_psk", old_psk);
        params.put("new_psk", new_psk);
        String urlParams = XMBSign.buildUrlData(params);
        try {
            Map<String, String> maps = new HashMap<>();
            maps.put("data", URLDecoder.decode(urlParams, "UTF-8"));
            XMBOkHttp.doPost(Urls.URL_USER_UPDATE_PASSWORD, maps, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onResponse(resultBean, call, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up orders by user id and session token, then applies the reply through parseOrderInfo
     * before the callback, exactly as in the combined-id query.
     */
    public static void queryOrderByUserID(final PayWebApiCallback<ResultBean> xmbApiCallback, String user_id,String token) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("token", token);
        String urlParams = XMBSign.buildUrlData(params);
        try {
            XMBOkHttp.doGet(Urls.URL_QUERY_VIP_BY_USER_ID + URL_DATA_HEAD + urlParams, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                        parseOrderInfo(resultBean);
                        if (null != xmbApiCallback) {
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != xmbApiCallback) {
                            xmbApiCallback.onFailure(call, e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册用户并绑定会员
     */
    public static void userRegisterAndBindViP(final PayWebApiCallback<ResultBean> xmbApiCallback, String app_pkg, String user_name, String user_psk) {
        // Binds whatever combined id PayVipActivity reports at the moment of the call.
        userRegisterAndBindViP(xmbApiCallback,app_pkg, user_name, user_psk, PayVipActivity.getCombinedIDV2());
    }

    public static void userRegisterAndBindViP(final PayWebApiCallback<ResultBean> xmbApiCallback, String app_pkg, String user_name, String user_psk, String combined_id) {
        // Passes a null remark to the full overload.
        userRegisterAndBindViP(xmbApiCallback,app_pkg, user_name, user_psk, combined_id,null);
    }
    /**
     * Registers an account and binds the given combined id to it in one POST. The log line shows
     * the current OrderBeanV2 next to the reply, but neither the orders nor the login state are
     * changed here.
     */
    public static void userRegisterAndBindViP(final PayWebApiCallback<ResultBean> xmbApiCallback, String app_pkg, String user_name, String user_psk, String combined_id,String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("app_pkg", app_pkg);
        params.put("user_name", user_name);
        params.put("user_psk", user_psk);
        params.put("combined_id", combined_id);
        params.put("remark", remark);
        String urlParams = XMBSign.buildUrlData(params);
        try {
            Map<String, String> maps = new HashMap<>();
            maps.put("data", URLDecoder.decode(urlParams, "UTF-8"));
            XMBOkHttp.doPost(Urls.URL_USER_REGISTER_AND_BIND_VIP, maps, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                    if (Spu.isSwitchOn(TAG)){
                        Logger.log(TAG,"绑定：ResultBean="+resultBean+",OrderBeanV2="+OrderBeanV2.getOrderBean());
                    }
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onResponse(resultBean, call, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 已有会员则注册并绑定会员，否则仅注册
     */
    public static void registerOrBindViP(final PayWebApiCallback<ResultBean> xmbApiCallback, String app_pkg, String user_name, String user_psk,String remark) {
        // Decides from the OrderBeanV2 state left by the last parseOrderInfo run, so an order
        // query should finish first if that state has to be current.
        if (OrderBeanV2.hasViP()){
            userRegisterAndBindViP(xmbApiCallback,app_pkg, user_name, user_psk, PayVipActivity.getCombinedIDV2(),remark);
        }else{
            userRegister(xmbApiCallback,app_pkg, user_name, user_psk, remark);
        }
    }

    /**
     * A logged-in user is looked up by numeric id, turned into a string with + "", and token.
     * Anyone else falls back to the combined-id lookup.
     */
    public static void queryOrderByCidOrUserID(final PayWebApiCallback<ResultBean> xmbApiCallback){
        if (UserLoginDb.isLogin()) {
            queryOrderByUserID(xmbApiCallback, UserLoginDb.get().getId() + "",UserLoginDb.get().getToken());
        }else {
            queryOrderByCombinedID(xmbApiCallback);
        }
    }

    /**
     * When no user is logged in, nothing is sent and the callback is never called, so callers must
     * not wait on it in that case.
     */
    public static void queryOrderByUserID(final PayWebApiCallback<ResultBean> xmbApiCallback){
        if (UserLoginDb.isLogin()) {
            queryOrderByUserID(xmbApiCallback, UserLoginDb.get().getId() + "",UserLoginDb.get().getToken());
        }
    }

    /**
     * Chooses the lookup from the stored "check_vip_type_key" setting, compared without regard to
     * case, so "CHECK_VIP_TYPE_CID" picks the combined-id path. A missing value, including null
     * because equalsIgnoreCase(null) is false, or an unknown value falls through to the user-id
     * lookup.
     */
    public static void queryOrder(final PayWebApiCallback<ResultBean> xmbApiCallback){
        String type = AppDataStore.resolveString("check_vip_type_key");
        if ("check_vip_type_cid".equalsIgnoreCase(type)){
            queryOrderByCombinedID(xmbApiCallback);
        }else if ("check_vip_type_user".equalsIgnoreCase(type)){
            queryOrderByUserID(xmbApiCallback);
        }else if ("check_vip_type_cid_or_user".equalsIgnoreCase(type)){
            queryOrderByCidOrUserID(xmbApiCallback);
        }else if ("check_vip_type_auto".equalsIgnoreCase(type)){
            // In "auto" mode, apps that PayUtils.isOldApp() flags keep the combined-id fallback,
            // and all others use user-id only.
            if (PayUtils.isOldApp()){
                queryOrderByCidOrUserID(xmbApiCallback);
            }else{
                queryOrderByUserID(xmbApiCallback);
            }
        }else{
            queryOrderByUserID(xmbApiCallback);
        }
    }

    //判断时间的核心代码
    public static Date getNetTime(String loc) {
        Date date = (Date) AppDataStore.getObject("xpay_net_time");
        try {
            if (StringUtils.isNotBlank(loc) && (date == null || BaseUtils.isDebug())) {
                long DateOfNet = 0L;
                if (loc.contains("https://")) {
                    URL url = new URL(loc);
                    HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
                    con.setReadTimeout(5000);
                    con.setConnectTimeout(5000);
                    con.connect();
                    // getDate returns the server's Date response header in epoch milliseconds, or
                    // 0 when the header is missing.
                    DateOfNet = con.getDate();
                } else {
                    final URL url = new URL(loc);
                    URLConnection uc = url.openConnection();
                    uc.setReadTimeout(5000);
                    uc.setConnectTimeout(5000);
                    uc.connect();
                    DateOfNet = uc.getDate();
                }
                // A missing header (0) caches nothing and returns the earlier value. A real date
                // is cached for 60*60*24 = 86400, that is one day.
                if (DateOfNet > 0) {
                    date = new Date(DateOfNet);
                    AppDataStore.putTimedObject("xpay_net_time", date, 60 * 60 * 24);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "getUpdateNetTime::" + loc + "-->" + StringUtils.stackTraceOf(e));
        }
        return date;
    }

    /**
     * 更新网络时间值
     */
    public static void updateNetTime() {
        // Runs on the IO executor from CrashApp because getNetTime blocks on the network. The
        // configured date_url is tried first.
        CrashApp.postToIo(new Runnable() {
            @Override
            public void run() {
                Date date = getNetTime(AdSwitchUtils.Vs.date_url.value);
                // null only comes back when there is no cached time and the first fetch failed, so
                // only then is the second address, built by CrashHandler.decode, tried.
                if (null == date) {
                    getNetTime(CrashHandler.decode("Yhph7XeQYH7KG2Mu4oC3dBkK48m7UN0fdLz9aCUuOFd7nxklf8%3D"));
                }
            }
        });
    }

    /**
     *
     * @param type get delete update
     */
    public static void userDataHandle(final XMBApiCallback<ResultBean> xmbApiCallback, String type,String data_type,String userdata,String method) {
        // Shared body for getting, updating and deleting a logged-in user's stored data. User id
        // and token are read from UserLoginDb at the moment of the call. The type field names the
        // action and data_type selects the stored item. The method argument picks between POST and
        // GET.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserLoginDb.getUserID());
        params.put("token", UserLoginDb.getToken());
        params.put("type", type);
        params.put("data_type", data_type);
        // "[Not Provided]" is the marker that get and delete pass in. When it is seen, with case
        // ignored, the userdata field is left out of the signed parameters.
        if (!"[Not Provided]".equalsIgnoreCase(userdata)){
            params.put("userdata", userdata);
        }
        String urlParams = XMBSign.buildUrlData(params);
        try {
            // Only the exact lowercase "post" sends a POST. Any other value, including "POST" or
            // null, takes the GET path.
            if ("post".equals(method)) {
                Map<String, String> maps = new HashMap<>();
                maps.put("data", URLDecoder.decode(urlParams, "UTF-8"));
                XMBOkHttp.doPost(Urls.URL_USER_DATA, maps, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (null != xmbApiCallback) {
                            xmbApiCallback.onFailure(call, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                        if (null != xmbApiCallback) {
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    }
                });
            }else {
                String url = Urls.URL_USER_DATA + URL_DATA_HEAD + urlParams;
                System.err.println("userDataHandle-->"+url);
                XMBOkHttp.doGet(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (null != xmbApiCallback) {
                            xmbApiCallback.onFailure(call, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                        if (null != xmbApiCallback) {
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getUserData(final XMBApiCallback<ResultBean> xmbApiCallback,String data_type) {
        // Default transports: get uses GET, while update and delete below use POST.
        getUserData(xmbApiCallback,data_type, "get");
    }
    public static void updateUserData(final XMBApiCallback<ResultBean> xmbApiCallback,String data_type,String userdata) {
        updateUserData(xmbApiCallback,data_type,userdata, "post");
    }
    public static void deleteUserData(final XMBApiCallback<ResultBean> xmbApiCallback,String data_type) {
        deleteUserData(xmbApiCallback,data_type, "post");
    }

    public static void getUserData(final XMBApiCallback<ResultBean> xmbApiCallback, String data_type, String method) {
        userDataHandle(xmbApiCallback, "get", data_type,"[Not Provided]",method);
    }

    public static void updateUserData(final XMBApiCallback<ResultBean> xmbApiCallback,String data_type,String userdata, String method) {
        userDataHandle(xmbApiCallback, "update", data_type,userdata, method);
    }

    public static void deleteUserData(final XMBApiCallback<ResultBean> xmbApiCallback,String data_type, String method) {
        userDataHandle(xmbApiCallback, "delete",data_type,"[Not Provided]", method);
    }

    /**
     * Requests an SMS code for a phone number. The signed data is sent twice: undecoded in the URL
     * query after "?data=", and URL-decoded in the "data" form field of the POST body.
     */
    public static void getSmsCode(final PayWebApiCallback<ResultBean> xmbApiCallback, String tel,String sms_config_key,String code){
        Map<String,String> params = new HashMap<>();
        params.put("tel",tel);
        params.put("sms_config_key",sms_config_key);
        params.put("code",code);
        String urlData = XMBSign.buildUrlData(params);
        try {
            Map<String, String> maps = new HashMap<>();
            maps.put("data", URLDecoder.decode(urlData, "UTF-8"));
            XMBOkHttp.doPost(Urls.URL_SMS_CODE+URL_DATA_HEAD+urlData, maps, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                    if (null != xmbApiCallback) {
                        xmbApiCallback.onResponse(resultBean, call, response);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Creates an Alipay order on the server, runs the Alipay app payment, then asks the server to
 * verify the result. `pay` signs the order fields into a GET request. The returned order string is
 * passed to `PayTask.payV2`. On status 9000 a second signed GET sends Alipay's raw result for
 * verification. Progress and outcome go out only as numeric `PayBusUtils` events: 2001 progress
 * text, 2002 Alipay returned, 2044 network error, 1102 no order string, 1401 verified, 1402
 * verification failed, 1403 not paid.
 */
package com.evnevex.musicalbum;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.valsavia.mta.util.ResultBean;
import com.valsavia.mta.util.XMBOkHttp;
import com.valsavia.mta.util.XMBSign;
import com.evtatro.sdk.payment.utils.PayBusUtils;
import com.evtatro.sdk.payment.utils.Urls;
import com.evtatro.sdk.payment.vo.OrderBeanV2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AlipayPayHelper {

    /**
     * Serves both as the log tag and as the `Spu.isSwitchOn` key, so one switch turns all logging
     * in this flow on or off.
     */
    public static final String logTag = "\u9542\u8c07\u8ae4\u97eb\u714e\u9a38\u6690\u7902\u8f8b\u60d4\u8531";
    private Activity activity;
    private PayCallback callback;
    private String subject, orderId;

    /**
     * `subject` is sent as `pay_for_what` and `orderId` as `id`; `activity` is what `PayTask`
     * needs to open Alipay.
     */
    public AlipayPayHelper(String subject, String orderId,  Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.subject = subject;
        this.orderId = orderId;
    }

    /**
     * Returns at once; all later steps run in OkHttp callbacks and the `postToIo` task, so callers
     * learn the outcome only from `PayBusUtils` events.
     */
    public void pay(String combined_id,  String title, String pay_for_what_des, String money, String dead_time,String diy1, String userId) {
        String url = Urls.URL_BUILD_ALIAY_ORDER+"?data=";
        Map<String, Object> map = new HashMap();
        map.put("title", title);
        map.put("pay_for_what", this.subject);
        map.put("pay_for_what_des", pay_for_what_des);
        map.put("money", money);
        // String concatenation turns a null `orderId` into the text "null" rather than failing.
        map.put("id", ""+orderId);
        map.put("pay_count", "1");
        map.put("dead_time", dead_time);
        map.put("combined_id", combined_id);
        map.put("diy1", diy1);
        map.put("user_id", userId);
        PayBusUtils.post(2001, "开始生成支付订单...");
        if(Spu.isSwitchOn(logTag)) Logger.info(logTag, "0.开始生成支付订单-->"+map);
        // Every field travels as one signed value after "?data=", built by `XMBSign.buildUrlData`.
        url += XMBSign.buildUrlData(map);
        if(Spu.isSwitchOn(logTag)) Logger.info(logTag, "1.服务器生成订单:开始请求链接-->"+url);
        XMBOkHttp.doGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No server order exists yet, so Alipay is never launched on this path.
                PayBusUtils.post(2044, e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResultBean bean = XMBSign.deSignByResult4Obj(response);
                // A response that cannot be decoded and one without `result_data` both end in
                // event 1102 below.
                final String resultData = bean == null? null:bean.getResult_data();
                // `payV2` blocks until the user leaves Alipay, so it must stay off the main
                // thread; it is handed to `CrashApp.postToIo`.
                CrashApp.postToIo(new Runnable() {
                    @Override
                    public void run() {
                        if(resultData == null) {
                            PayBusUtils.post(1102, null);
                            return;
                        }
                        PayBusUtils.post(2001, "开始启动支付宝支付...");
                        // The `true` argument asks the SDK to show its loading UI while it starts.
                        Map<String, String> result = new PayTask(activity).payV2(resultData, true);
                        if(Spu.isSwitchOn(logTag)) Logger.info(logTag, "2.手机支付返回信息-->"+result);
                        // Posted whatever the status, before the status is examined.
                        PayBusUtils.post(2002, null);
                        AlipayResult alipayResult = new AlipayResult(result);
                        alipayResult.parse();
                        String resultStatus = alipayResult.getResultStatus();
                        // "9000" is Alipay's success status; every other status, including a user
                        // cancel, goes to 1403.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            PayBusUtils.post(2001, "开始同步验签...");
                            String url = Urls.URL_QUERY_ALIPAY_ORDER+"?data=";
                            Map<String, Object> values = new HashMap<>();
                            // The raw "result" entry from Alipay is what the server verifies.
                            values.put("alipay_response", result.get("result").toString());
                            url += XMBSign.buildUrlData(values);
                            if(Spu.isSwitchOn(logTag)) Logger.info(logTag, "3.0.同步验签:开始请求链接-->"+url);
                            XMBOkHttp.doGet(url, new Callback(){
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    if(Spu.isSwitchOn(logTag)) Logger.error(logTag, "3.1.同步验签:手机支付成功-网页请求失败-->"+e.toString());
                                    // The phone already reported success, so 1402 carries Alipay's
                                    // own result map rather than server data.
                                    PayBusUtils.post(1402, result);
                                }
                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    ResultBean bean = XMBSign.deSignByResult4Obj(response);
                                    if(Spu.isSwitchOn(logTag)) Logger.error(logTag, "3.1.同步验签:手机支付成功-网页请求成功-->"+bean);
                                    // Any result code other than 200 counts as a failed
                                    // verification.
                                    if(bean == null || bean.getResult_code() != 200) {
                                        BaseUtils.showToast("支付宝同步验签失败");
                                        PayBusUtils.post(1402, bean==null? null:bean.getResult_data());
                                        return;
                                    }
                                    // The verified order data is stored through `OrderBeanV2`
                                    // before 1401 is announced.
                                    OrderBeanV2.addOrderBeans(bean.getResult_data());
                                    BaseUtils.showToast("支付宝同步验签成功");
                                    PayBusUtils.post(1401, bean.getResult_data());
                                }
                            });
                        } else {
                            if(Spu.isSwitchOn(logTag)) Logger.warn(logTag, "3.1.支付取消-->"+result);
                            PayBusUtils.post(1403, result);
                        }
                    }
                });
            }
        });
    }

    public interface PayCallback {
    }
}

package com.evnevex.musicalbum;

import android.app.Activity;

import com.blankj.utilcode.util.EncryptUtils;
import com.normedex.sdk.utils.Spu;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.valsavia.mta.util.ResultBean;
import com.valsavia.mta.util.XMBOkHttp;
import com.valsavia.mta.util.XMBSign;
import com.evtatro.sdk.payment.utils.PayBusUtils;
import com.evtatro.sdk.payment.utils.Urls;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * WeChat pay, the counterpart of {@link AlipayPayHelper}: the server builds the prepay order, the
 * request signed with the merchant key goes to the WeChat app, and its answer comes back to
 * WXPayEntryActivity, which verifies the order on the server. Progress goes out through
 * {@link PayBusUtils} with the same codes.
 */
public class WxPayHelper {
    public static final String logTag = "WxPayHelper";
    /**
     * Only subject and orderId are kept. The activity and callback passed in are not stored, so
     * progress goes out only through PayBusUtils.
     */
    private String subject, orderId;

    public WxPayHelper(String subject, String orderId, Activity activity, AlipayPayHelper.PayCallback callback) {
        this.subject = subject;
        this.orderId = orderId;
    }

    public void pay(String combined_id, String title, String pay_for_what_des, String money, String dead_time, String diy1, String userId, final String wxAppId, final String wxSignKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("pay_for_what", subject);
        map.put("pay_for_what_des", pay_for_what_des);
        map.put("money", money);
        // Concatenation turns a null orderId into the text "null" rather than leaving it out.
        map.put("id", "" + orderId);
        map.put("pay_count", "1");
        map.put("dead_time", dead_time);
        map.put("combined_id", combined_id);
        map.put("diy1", diy1);
        map.put("user_id", userId);
        map.put("appid", wxAppId);
        // Codes go out in order: 2001 here, then 2002 just before the request goes to WeChat.
        // 2044, 1102, 1202 and 1403 mark the failure points below.
        PayBusUtils.post(2001, "开始生成支付订单...");
        String url = Urls.URL_BUILD_WEIXIN_ORDER + "?data=" + XMBSign.buildUrlData(map);
        if (Spu.isSwitchOn(logTag)) Logger.info(logTag, "1.服务器生成订单:开始请求链接-->" + url);
        XMBOkHttp.doGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure, 2044 is posted with the exception text, and there is no
                // retry.
                PayBusUtils.post(2044, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // No result, or a result without data, ends with 1102 before any request is built.
                ResultBean bean = XMBSign.deSignByResult4Obj(response);
                String resultData = bean == null ? null : bean.getResult_data();
                if (resultData == null) {
                    PayBusUtils.post(1102, null);
                    return;
                }
                PayReq req = new PayReq();
                try {
                    // A missing field throws JSONException and ends with 1202; nothing is sent to
                    // WeChat.
                    JSONObject order = new JSONObject(resultData);
                    req.appId = wxAppId;
                    req.partnerId = order.getString("partnerid");
                    req.prepayId = order.getString("prepayid");
                    req.nonceStr = order.getString("noncestr");
                    req.timeStamp = order.getString("timestamp");
                    // The fixed package value of WeChat app pay.
                    req.packageValue = "Sign=WXPay";
                    // Signs only after all fields are set, since the signature covers them.
                    req.sign = sign(req, wxSignKey);
                    // optString with a null default keeps a missing trade number as null instead
                    // of failing the parse.
                    WxApiHelper.saveTradeNo(order.optString("pay_xmb_trade_no", null));
                } catch (Exception e) {
                    if (Spu.isSwitchOn(logTag)) Logger.error(logTag, "2.解析订单失败-->" + e);
                    PayBusUtils.post(1202, null);
                    return;
                }
                PayBusUtils.post(2002, null);
                // sendReq returning false means the WeChat app did not take the request, and 1403
                // is posted.
                if (!WxApiHelper.getWxApi().sendReq(req)) {
                    PayBusUtils.post(1403, null);
                }
            }
        });
    }

    /**
     * MD5 (upper case) of the request's fields in key order, then "&key=" and the merchant key.
     */
    static String sign(PayReq req, String key) {
        // TreeMap keeps keys in ascending order, which gives the field order of the signed string.
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", req.appId);
        fields.put("noncestr", req.nonceStr);
        fields.put("package", req.packageValue);
        fields.put("partnerid", req.partnerId);
        fields.put("prepayid", req.prepayId);
        fields.put("timestamp", req.timeStamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Builds e.g.
            // "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=R&timestamp=T&", then
            // "key=K" is added before hashing.
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return EncryptUtils.encryptMD5ToString(sb.append("key=").append(key).toString());
    }
}

package com.landaria.yifang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.valsavia.mta.util.ResultBean;
import com.evtatro.sdk.payment.utils.PayBusUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;
import com.evnevex.musicalbum.WxApiHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the WeChat app's pay answer: a paid order is verified on the server before it counts;
 * the outcome goes to the pay screen through {@link PayBusUtils}.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false means the intent carries no WeChat answer; onResp will not come, so the screen
        // closes.
        if (!WxApiHelper.getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest answer.
        setIntent(intent);
        WxApiHelper.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Codes posted here: 2001 before verifying, 1401 verified, 1402 any failure, 1403
                // cancelled by the user.
                PayBusUtils.post(2001, "开始同步验签...");
                Map<String, String> params = new HashMap<>();
                params.put("pay_xmb_trade_no", WxApiHelper.getTradeNo());
                PayWebAPI.queryWeixinPayOrder(new PayWebApiCallback<ResultBean>() {
                    @Override
                    public void onResponse(ResultBean bean, Call call, Response response) {
                        // Only result_code 200 counts; otherwise 1402 carries result_data, or null
                        // when there is no answer.
                        if (bean == null || bean.getResult_code() != 200) {
                            PayBusUtils.post(1402, bean == null ? null : bean.getResult_data());
                            return;
                        }
                        // Orders are stored before 1401 goes out, so its receivers can read them.
                        OrderBeanV2.addOrderBeans(bean.getResult_data());
                        PayBusUtils.post(1401, bean.getResult_data());
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        PayBusUtils.post(1402, e.toString());
                    }
                }, params);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                PayBusUtils.post(1403, resp.errStr);
            } else {
                PayBusUtils.post(1402, resp.errStr);
            }
        }
        // Runs for every answer; the verify callback posts through PayBusUtils without using this
        // screen.
        finish();
    }
}

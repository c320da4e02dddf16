package com.evtatro.sdk.payment;

import com.evtatro.sdk.payment.vo.UserLoginVO;
import com.evtatro.sdk.payment.vo.ViPConfigVO;

/**
 * Replaces the built-in Alipay/WeChat flow of {@link PayVipActivity} when passed to its start().
 */
public interface IPayCallback {
    /**
     * context is typed Object, so the receiver has to cast it.
     */
    void onPay(String banner, String amount, String deadTime, ViPConfigVO.ViPItem item, UserLoginVO vo, Object context);
}

/*
 * Delivers payment-flow events, each identified by an integer code from the nested Type class, to
 * open pay screens. A screen calls register to start receiving and unregister to stop. post wraps
 * the code and payload in a Msg and calls receivePayMsg directly on every registered screen, on
 * the caller's thread, before post returns. postSticky hands the Msg to BusUtils under a tag
 * instead, so sReceivers plays no part in it. Both paths log the event only when the switch for
 * this class's tag is on.
 */
package com.evtatro.sdk.payment.utils;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.BusUtils;
import com.evtatro.sdk.payment.PayVipActivity;
import com.normedex.sdk.utils.Spu;
import com.evnevex.musicalbum.Logger;

import java.io.Serializable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Keep
public class PayBusUtils {
    private static final String TAG = PayBusUtils.class.getSimpleName();
    public static final String TAG_RECEIVE_PAY_MSG = "tag_receive_pay_msg";
    // BusUtils finds no receiver without its build plugin, so pay messages go to these directly
    private static final Set<PayVipActivity> sReceivers = new CopyOnWriteArraySet<>();

    /**
     * Each register needs a matching unregister, because the static set keeps the activity until
     * it is removed. Adding the same activity twice leaves one entry, since this is a set.
     */
    public static void register(PayVipActivity receiver) {
        sReceivers.add(receiver);
    }

    public static void unregister(PayVipActivity receiver) {
        sReceivers.remove(receiver);
    }

    /**
     * Codes are grouped by payment stage, and inside a stage the success, failure and cancel codes
     * take consecutive values, for example 0x579, 0x57A and 0x57B.
     */
    public static class Type {
        public static final int
                //支付订单服务
                MSG_START_NOTICE = 0x400,
                MSG_STOP_NOTICE = 0x401,

                //创建订单
                MSG_GET_ORDER_SUCCESS = 0x44D,
                MSG_GET_ORDER_FAILED = 0x44E,

                //解析订单
                MSG_GET_ORDER_PARSE_SUCCESS = 0x4B1,
                MSG_GET_ORDER_PARSE_FAILED = 0x4B2,

                //验签订单
                MSG_VERIFY_SIGN_SUCCESS = 0x515,
                MSG_VERIFY_SIGN_FAILED = 0x516,

                //拉起支付
                MSG_PAY_SUCCESS = 0x579,
                MSG_PAY_FAILED = 0x57A,
                MSG_PAY_CANCEL = 0x57B,

                MSG_TIP_SHOW = 0x7D1,
                MSG_TIP_CLOSE = 0x7D2,

                MSG_NET_FAILED = 0x7FC;
    }

    /**
     * Carries the event code in what and the payload in obj. arg1 and arg2 are set only by the
     * four-argument constructor, which post does not use, so they stay 0 for posted messages.
     */
    @Keep
    public static class Msg implements Serializable {
        private static final long serialVersionUID = 4586101451787739573L;
        public int what;
        public Object obj;
        public int arg1;
        public int arg2;

        public Msg() {
        }

        public Msg(int what, Object obj) {
            this();
            this.what = what;
            this.obj = obj;
        }


        public Msg(int what, Object obj, int arg1, int arg2) {
            this(what, obj);
            this.arg1 = arg1;
            this.arg2 = arg2;
        }

    }

    public static void post(int what, Object obj) {
        post(TAG_RECEIVE_PAY_MSG, what, obj);
    }

    /**
     * The tag only appears in the log line; delivery ignores it and goes to every registered
     * receiver. Iterating a CopyOnWriteArraySet walks a snapshot, so a receiver may unregister
     * inside receivePayMsg without breaking the loop.
     */
    public static void post(String tag, int what, Object obj) {
        Msg msg = new Msg(what, obj);
        for (PayVipActivity receiver : sReceivers) {
            receiver.receivePayMsg(msg);
        }
        if (Spu.isSwitchOn(TAG))
            Logger.i(TAG, "发送普通事件-->tag=" + tag + ",what=" + what + ",obj=" + obj);
    }

    public static void postSticky(int what, Object obj) {
        postSticky(TAG_RECEIVE_PAY_MSG, what, obj);
    }

    /**
     * Whether anyone receives this depends on BusUtils' own tag registration, not on sReceivers.
     */
    public static void postSticky(String tag, int what, Object obj) {
        Msg msg = new Msg(what, obj);
        BusUtils.postSticky(tag, msg);
        if (Spu.isSwitchOn(TAG))
            Logger.i(TAG, "发送粘性事件-->tag=" + tag + ",what=" + what + ",obj=" + obj);
    }
}

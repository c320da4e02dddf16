package com.evtatro.sdk.payment.vo;

import androidx.annotation.Keep;

import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.ResultBean;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.ObjectCache;
import com.evnevex.musicalbum.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.evnevex.musicalbum.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Keep
public class OrderBeanV2 implements Serializable {
    public static final String CHECK_VIP_TYPE_KEY = "check_vip_type_key";
    public static final String CHECK_VIP_TYPE_CID = "check_vip_type_cid";
    public static final String CHECK_VIP_TYPE_USER = "check_vip_type_user";
    public static final String CHECK_VIP_TYPE_CID_OR_USER = "check_vip_type_cid_or_user";
    public static final String CHECK_VIP_TYPE_DEFAULT = "check_vip_type_default";
    public static final String CHECK_VIP_TYPE_AUTO = "check_vip_type_auto";//自动判定

    public static final String Cache_KEY = "OrderBean";
    public static final String Cache_KEY_V2 = "OrderBeanV2";
    public static final String Cache_KEY_V2_ARY = "OrderBeanV2s";

    private static final String TAG = OrderBeanV2.class.getSimpleName();

    public static void removeOrderBean() {
        AppDataStore.removeCache(Cache_KEY_V2);
        AppDataStore.removeCache(Cache_KEY_V2_ARY);
    }

    public static void setOrderBean(OrderBeanV2 orderBeanV2) {
        AppDataStore.putObject(Cache_KEY_V2, orderBeanV2);
    }

    public static void setOrderBeans(ArrayList<OrderBeanV2> orderBeans) {
        AppDataStore.putObject(Cache_KEY_V2_ARY, orderBeans);
    }

    public static OrderBeanV2 getOrderBean() {
        OrderBeanV2 orderBeanV2 = ObjectCache.get(Cache_KEY, OrderBeanV2.class);
        if (orderBeanV2 == null) {
            orderBeanV2 = ObjectCache.get(Cache_KEY_V2, OrderBeanV2.class);
        }
        return orderBeanV2;
    }

    public static ArrayList<OrderBeanV2> getOrderBeans() {
        ArrayList<OrderBeanV2> orderBeans = null;
        try {
            orderBeans = ObjectCache.get(Cache_KEY_V2_ARY, new TypeToken<ArrayList<OrderBeanV2>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderBeans;
    }

    /**
     * Json添加多个vip订单
     */
    public static void addOrderBeans(String result) {
        if (StringUtils.isBlank(result)) return;
        try {
            ArrayList<OrderBeanV2> orderBeans = getOrderBeans();
            if (orderBeans == null) {
                orderBeans = new ArrayList<>();
            }
            ArrayList<OrderBeanV2> list = JsonUtils.fromJson(result, new TypeToken<ArrayList<OrderBeanV2>>() {
            }.getType());
            if (list != null) {
                orderBeans.addAll(0, list);
                setOrderBeans(orderBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasViP() {
        Date deadtime = getTotalDeadtime();
        boolean isVip = false;
        if (deadtime != null) {
            Date curNetDate = PayUtils.getCurNetDate();
            isVip = curNetDate.getTime() < deadtime.getTime();
        }
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "hasViP-->" + isVip);
        }
        return isVip;
    }

    public static boolean hasPay() {
        ViPConfigVO allViPConfig = ViPConfigVO.getAllViPConfig();
        boolean pay = false;
        if (allViPConfig != null) {
            if (allViPConfig.isPaySwitch() && AdSwitchUtils.Sws.C1.flag) {
                pay = true;
            }
        }
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "hasPay-->" + pay);
        }
        return pay;
    }

    public static boolean hasPayNoViP() {
        return hasPay() && !hasViP();
    }

    public static boolean hasViPNoLogin() {
        return hasViP() && !UserLoginDb.isLogin();
    }

    public static boolean hasPayNoLogin() {
        return hasPay() && !UserLoginDb.isLogin();
    }

    /**
     * 更新OrderBeans，ViPConfig
     */
    public static void updateOrderBean() {
        updateOrderBean(null);
    }

    /**
     * 更新OrderBeans，ViPConfig
     */
    public static void updateOrderBean(String key) {
        updateOrderBean(null, null, key);
    }

    /**
     * 更新OrderBeans，ViPConfig
     */
    public static void updateOrderBean(PayWebApiCallback<ResultBean> orderBeans_callback, PayWebApiCallback<ViPConfigVO> config_callback) {
        updateOrderBean(orderBeans_callback, config_callback, null);
    }

    /**
     * 更新OrderBeans，ViPConfig
     */
    public static void updateOrderBean(PayWebApiCallback<ResultBean> orderBeans_callback,
                                       PayWebApiCallback<ViPConfigVO> config_callback,
                                       String key) {
        if (StringUtils.isNotBlank(key)) {
            AppDataStore.putBothStrings(CHECK_VIP_TYPE_KEY, key);
        }
        PayWebAPI.updateNetTime();
        PayWebAPI.queryOrder(orderBeans_callback);
        PayWebAPI.loadViPConfig(config_callback);
    }

    public static Date getTotalDeadtime() {
        return getTotalDeadtime(getOrderBeans());
    }

    /**
     * 1，各订单时长相加，从最早order_time算起
     * 2，与最晚dead_time比较，取较晚者
     */
    public static Date getTotalDeadtime(List<OrderBeanV2> orderBeans) {
        Date date = new Date(0);
        if (orderBeans != null && !orderBeans.isEmpty()) {
            int size = orderBeans.size();
            if (size == 1) {
                date = orderBeans.get(0).getDead_time();
            } else {
                OrderBeanV2 orderBeanV2 = orderBeans.get(0);
                long start = orderBeanV2.getOrder_time().getTime();
                long end = 0;
                long should = 0;
                for (int i = 0; i < size; i++) {
                    OrderBeanV2 curBean = orderBeans.get(i);
                    long curStart = curBean.getOrder_time().getTime();
                    long curEnd = curBean.getDead_time().getTime();
                    start = start > curStart ? curStart : start;
                    end = end < curEnd ? curEnd : end;
                    should += (curEnd - curStart);
                }
                should = start + should;
                should = should < end ? end : should;//最后存活时间以长者为准
                date = new Date(should);
            }
        }
        return date;
    }

    //===================================== bean =======================================================

    private int id;
    private double money;
    private int pay_count;
    private String pay_xmb_trade_no;
    private Date order_time;
    private Date dead_time;

    public OrderBeanV2() {
    }

    public OrderBeanV2(int id, double money, int pay_count, String pay_xmb_trade_no, Date order_time, Date dead_time) {
        this();
        this.id = id;
        this.money = money;
        this.pay_count = pay_count;
        this.pay_xmb_trade_no = pay_xmb_trade_no;
        this.order_time = order_time;
        this.dead_time = dead_time;
    }

    public boolean isVIP() {
        boolean isVIP = false;
        Date deadtime = getTotalDeadtime();
        if (deadtime != null) {
            Date curNetDate = PayUtils.getCurNetDate();
            isVIP = curNetDate.getTime() < deadtime.getTime();
        }
        return isVIP;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getPay_count() {
        return pay_count;
    }

    public void setPay_count(int pay_count) {
        this.pay_count = pay_count;
    }

    public String getPay_xmb_trade_no() {
        return pay_xmb_trade_no;
    }

    public void setPay_xmb_trade_no(String pay_xmb_trade_no) {
        this.pay_xmb_trade_no = pay_xmb_trade_no;
    }

    public Date getOrder_time() {
        return order_time;
    }

    public void setOrder_time(Date order_time) {
        this.order_time = order_time;
    }

    public Date getDead_time() {
        return dead_time;
    }

    public void setDead_time(Date dead_time) {
        this.dead_time = dead_time;
    }

    private static final long serialVersionUID = 3749837482311983451L;

    @Override
    public String toString() {
        return "OrderBeanV2{" +
                "id=" + id +
                ", money=" + money +
                ", pay_count=" + pay_count +
                ", pay_xmb_trade_no='" + pay_xmb_trade_no + '\'' +
                ", order_time=" + DateFormatter.format(order_time, "yyyy/MM/dd HH:mm:ss") +
                ", dead_time=" + DateFormatter.format(dead_time, "yyyy/MM/dd HH:mm:ss") +
                '}';
    }
}

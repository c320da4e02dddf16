/*
 * Holds app settings read from JSON: support contacts, guide and agreement links, and a trial
 * count. getAppConfigByVIP builds one from a locally stored JSON string. It then replaces it with
 * the config carried by ViPConfigVO whenever that parses to a non-null object. isPaySwitch answers
 * from OrderBeanV2.hasPay() rather than from the paySwitch field.
 */
package com.melleren.siweidaotu.entity;

import androidx.annotation.Keep;

import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.vo.ViPConfigVO;
import com.evnevex.musicalbum.AppDataStore;
import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

/**
 * AppConfig配置
 */
@Keep
public class AppConfigVO implements Serializable {

    private boolean paySwitch;                  //是否支持支付功能

    /**
     * These initial values hold when the parsed JSON lacks the qq or trial_count keys, because
     * Gson builds the object through the implicit no-argument constructor.
     */
    private String qq = "100000000";            //客服qq
    private String weixin;                      //客服微信
    private String guider_url;                  //新手引导url地址
    private String buy_agreement_url;           //支付协议文档地址
    private String vip_ziliao_url;              //VIP资料文档地址
    private int trial_count = 3;                //试用个数

    @Override
    public String toString() {
        return "AppConfigVO{" +
                "paySwitch=" + paySwitch +
                ", qq='" + qq + '\'' +
                ", weixin='" + weixin + '\'' +
                ", guider_url='" + guider_url + '\'' +
                ", buy_agreement_url='" + buy_agreement_url + '\'' +
                ", vip_ziliao_url='" + vip_ziliao_url + '\'' +
                ", trial_count=" + trial_count +
                '}';
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getGuider_url() {
        return guider_url;
    }

    public void setGuider_url(String guider_url) {
        this.guider_url = guider_url;
    }

    public String getBuy_agreement_url() {
        return buy_agreement_url;
    }

    public void setBuy_agreement_url(String buy_agreement_url) {
        this.buy_agreement_url = buy_agreement_url;
    }

    public String getVip_ziliao_url() {
        return vip_ziliao_url;
    }

    public void setVip_ziliao_url(String vip_ziliao_url) {
        this.vip_ziliao_url = vip_ziliao_url;
    }

    public int getTrial_count() {
        return trial_count;
    }

    public void setTrial_count(int trial_count) {
        this.trial_count = trial_count;
    }

    /**
     * The result comes from OrderBeanV2, whatever setPaySwitch or the JSON stored in paySwitch.
     */
    public boolean isPaySwitch() {
        return OrderBeanV2.hasPay();
    }

    public void setPaySwitch(boolean paySwitch) {
        this.paySwitch = paySwitch;
    }

    /**
     * 解析本地配置信息，如果有远程配置下载缓存，则获取远程的
     */
    public static AppConfigVO getAppConfigByVIP() {
        // The local copy is read first. It is returned whenever the remote step below yields
        // nothing or throws.
        String _config = AppDataStore.resolveObject("AppConfigVO");
        // This call is outside the try, so an exception from parsing the local string reaches the
        // caller.
        AppConfigVO _newConfig = GsonUtils.fromJson(_config, AppConfigVO.class);

        try {
            ViPConfigVO config = ViPConfigVO.getAllViPConfig();
            if (config != null) {
                AppConfigVO _newConfig1 = GsonUtils.fromJson(config.getAppConfig(), AppConfigVO.class);
                if (_newConfig1 != null) {
                    // The remote config wins only when it parses to an object. A null from
                    // ViPConfigVO or from parsing keeps the local one.
                    _newConfig = _newConfig1;
                }
            }
        } catch (Exception e) {
            // A failure in the remote step is logged, and the local config is returned, which may
            // itself be null.
            e.printStackTrace();
        }
        return _newConfig;
    }
}

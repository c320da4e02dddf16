package com.evtatro.sdk.payment.vo;

import androidx.annotation.Keep;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.ResourceUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.XMBGson;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP plans and pay switches (JSON keys = field names).
 */
@Keep
public class ViPConfigVO implements Serializable {
    /**
     * Fixed at 1L; Java serialization rejects a stored copy whose id differs.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The bundled default (res/raw/xpay_vip_config.json).
     */
    public static ViPConfigVO getRawViPConfig() {
        try {
            // Any read or parse failure gives null, which callers must handle.
            return XMBGson.getGson().fromJson(ResourceUtils.readRaw2String(R.raw.xpay_vip_config, "UTF-8"), ViPConfigVO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The online config "vip_config" first, then the one cached from the vip config URL, then the
     * bundled default.
     */
    public static ViPConfigVO getAllViPConfig() {
        try {
            // A blank online value falls through to the cache, and so does one that fails to
            // parse.
            String json = AdSwitchUtils.getInstance().getConfigValue("vip_config");
            if (StringUtils.isNotBlank(json)) {
                return XMBGson.getGson().fromJson(json, ViPConfigVO.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViPConfigVO cached = (ViPConfigVO) AppDataStore.getExternalObject("ViPConfigVO");
        // The bundled default is read only when nothing is cached, and it may itself be null.
        return cached != null ? cached : getRawViPConfig();
    }

    /**
     * A key missing from the JSON leaves its field at 0, false or null.
     */
    private List<ViPItem> vips;
    private int def_vip_index;
    private String announcements;
    private boolean noticeSwitch;
    private String noticeContents;
    private String buy_agreement_url;
    private boolean paySwitch;
    private String appConfig;

    public List<ViPItem> getVips() {
        return vips;
    }

    public int getDef_vip_index() {
        return def_vip_index;
    }

    public String getAnnouncements() {
        return announcements;
    }

    public boolean isNoticeSwitch() {
        return noticeSwitch;
    }

    public String getNoticeContents() {
        return noticeContents;
    }

    public String getBuy_agreement_url() {
        return buy_agreement_url;
    }

    public boolean isPaySwitch() {
        return paySwitch;
    }

    public String getAppConfig() {
        return appConfig;
    }

    @Keep
    public static class ViPItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String oldPrice;
        private String curPirce;
        private String description;
        private String zfbRemark;
        private int vipDays;
        private String userContact;

        public String getName() {
            return name;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getCurPirce() {
            return curPirce;
        }

        public String getDescription() {
            return description;
        }

        public String getZfbRemark() {
            return zfbRemark;
        }

        public int getVipDays() {
            return vipDays;
        }

        public String getUserContact() {
            return userContact;
        }

        /**
         * The only setter; every other value comes from the JSON.
         */
        public void setUserContact(String userContact) {
            this.userContact = userContact;
        }
    }
}

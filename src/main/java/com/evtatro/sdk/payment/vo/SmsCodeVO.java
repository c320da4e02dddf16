package com.evtatro.sdk.payment.vo;

import androidx.annotation.Keep;

import com.valsavia.mta.util.XMBGson;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.StringUtils;

import java.io.Serializable;

@Keep
public class SmsCodeVO implements Serializable {
    String app_pkg;
    String user_tel;
    String code;
    String code_time;
    String sms_config_key;
    boolean is_real_name;

    @Override
    public String toString() {
        return "SmsCodeVO{" +
                "app_pkg='" + app_pkg + '\'' +
                ", user_tel='" + user_tel + '\'' +
                ", code='" + code + '\'' +
                ", code_time='" + code_time + '\'' +
                ", sms_config_key='" + sms_config_key + '\'' +
                ", is_real_name=" + is_real_name +
                '}';
    }

    public SmsCodeVO() {
    }

    public SmsCodeVO(String app_pkg, String user_tel, String code, String sms_config_key) {
        this.app_pkg = app_pkg;
        this.user_tel = user_tel;
        this.code = code;
        this.code_time = DateFormatter.format("yyyy/MM/dd HH:mm:ss");
        this.sms_config_key = sms_config_key;
    }

    public String getApp_pkg() {
        return app_pkg;
    }

    public void setApp_pkg(String app_pkg) {
        this.app_pkg = app_pkg;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode_time() {
        return code_time;
    }

    public void setCode_time(String code_time) {
        this.code_time = code_time;
    }

    public String getSms_config_key() {
        return sms_config_key;
    }

    public void setSms_config_key(String sms_config_key) {
        this.sms_config_key = sms_config_key;
    }

    public boolean isIs_real_name() {
        return is_real_name;
    }

    public void setIs_real_name(boolean is_real_name) {
        this.is_real_name = is_real_name;
    }

    private static final long serialVersionUID = -8426336092232248161L;

    public static boolean isLegalCode(String tel, String code) {
        boolean islegal = false;
        try {
            Object externalObject = AppDataStore.getExternalObject(code);
            if (externalObject != null) {
                SmsCodeVO codeVO = (SmsCodeVO) externalObject;
                if (codeVO.is_real_name //是否实名认证了
                        && StringUtils.equalsIgnoreCase(codeVO.getUser_tel(), tel)
                        && StringUtils.equalsIgnoreCase(codeVO.getCode(), code)) {
                    islegal = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return islegal;
    }

    public static String getRemark(String code) {//去掉user_tel数据，隐私保护
        String remark = null;
        try {
            Object externalObject = AppDataStore.getExternalObject(code);
            if (externalObject != null) {
                SmsCodeVO codeVO = (SmsCodeVO) externalObject;
                codeVO.setUser_tel(null);
                remark = XMBGson.getGson().toJson(codeVO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remark;
    }

    public static void updateRemark(String code, boolean is_real_name) {
        if (StringUtils.isNotBlank(code)) {
            try {
                Object externalObject = AppDataStore.getExternalObject(code);
                if (externalObject != null) {
                    SmsCodeVO codeVO = (SmsCodeVO) externalObject;
                    codeVO.setIs_real_name(is_real_name);
                    AppDataStore.putExternalObject(code, codeVO);
                    setLastSendTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setLastSendTime() {
        AppDataStore.putString("code_last_send_ok_time_key", System.currentTimeMillis() + "");
    }

    public static String getLastSendTime() {
        return AppDataStore.getString("code_last_send_ok_time_key");
    }

    /**
     * 距上次发送小于1分钟
     * 调用setLastSendTime才有效
     */
    public static boolean isSendFrequently() {
        boolean isSendFrequently = false;
        try {
            String time = getLastSendTime();
            if (StringUtils.isNotBlank(time)) {
                long aLong = Long.parseLong(time);
                if ((System.currentTimeMillis() - aLong) < 60 * 1000) {
                    isSendFrequently = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSendFrequently;
    }
}

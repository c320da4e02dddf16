// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: nothing is collected, so the setting changes nothing.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setAgreePrivacyStrategy(boolean agree) {
    }
}

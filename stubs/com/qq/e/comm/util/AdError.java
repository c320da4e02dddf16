// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: it loads no ad.
package com.qq.e.comm.util;

public class AdError {
    /** The one error the stand-in gives: no ad (the detail after "：" is looked up in raw/gdt_error_code). */
    public static final int NO_AD = 6000;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "没有广告，详细码：" + NO_AD);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

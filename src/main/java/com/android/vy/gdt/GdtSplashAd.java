/*
 * Fetches a splash ad into a layout's splash container through SplashAD and acts as that ad's
 * listener, moving on to the next screen or to a reserve source as events arrive. preInit
 * initializes the SDK with an app ID from the first "##" field of the Qq config. loadMyAd takes
 * the placement ID from the fifth field and then either opens the main UI, falls back to a reserve
 * or fetches. onNoAD retries retryable errors by calling loadMyAd again, bounded by errNums
 * against MaxNums and by a five-second window from the last fetch. The static helpers attach a
 * configurable download confirm dialog and turn AdError values into log text and a retry decision,
 * and GdtRewardVideo uses them too.
 */
package com.android.vy.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.OpenAdSDK.R;
import com.android.vy.AbstractSplashAd;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.evnevex.musicalbum.DialogUtils;
import com.evnevex.musicalbum.ResourceHelper;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.StringUtils;

public class GdtSplashAd extends AbstractSplashAd implements SplashADListener {
    private static final String TAG = "GdtSplashAd";
    private long fetchSplashADTime = 0;
    /**
     * Created by getInstance through the no-argument constructor, unlike instances built with an
     * activity, view and callback.
     */
    private static GdtSplashAd sGdtSplashAd = null;

    private GdtSplashAd() {}

    public static GdtSplashAd getInstance() {
        if (sGdtSplashAd == null) {
            sGdtSplashAd = new GdtSplashAd();
        }
        return sGdtSplashAd;
    }

    public GdtSplashAd(Activity activity, View view, SplashAdCallback callback) {
        super(activity, view, callback);
    }

    @Override
    public void preInit(Context context) {
        try {
            // A null context falls back to the context from AppContextHolder.
            context = context == null ? AppContextHolder.getContext() : context;
            String qqConfig = AdSwitchUtils.getInstance(context).getConfigValue(AdSwitchUtils.Ads.Qq.getKey(), R.string.qq_id);
            // A blank config leaves appId null. split always yields at least one element, so index
            // 0 cannot overflow.
            String appId = StringUtils.isBlank(qqConfig) ? null : StringUtils.randomDollarSegment(qqConfig.split("##")[0]);
            // SDK init runs only when the channel is enabled and the ID has at least ten
            // characters; otherwise nothing is cached.
            if (ChannelUtil.isEnabled() && StringUtils.isNotBlank(appId) && appId.length() >= 10) {
                GlobalSetting.setAgreePrivacyStrategy(false);
                GDTAdSdk.init(context.getApplicationContext(), appId);
                BaseUtils.putCache("GdtSplashAd.preInit", "success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from reading config or from init is caught and recorded as fail rather
            // than propagated.
            BaseUtils.putCache("GdtSplashAd.preInit", "fail");
        }
    }

    @Override
    public void loadMyAd() {
        String qqConfig = AdSwitchUtils.getInstance(AppContextHolder.getContext()).getConfigValue(AdSwitchUtils.Ads.Qq.getKey(), R.string.qq_id);
        String qqArray[] = qqConfig == null ? null : qqConfig.split("##");
        // Five "##" fields are enough here, one fewer than GdtRewardVideo needs for its reward ID.
        if(qqArray != null && qqArray.length >= 5) {
            String posId = StringUtils.randomDollarSegment(qqArray[4]);
            BaseUtils.putCache("GdtSplashAd.loadMyAd", posId);
            // With the channel disabled, no ad is fetched and the main UI opens directly.
            if(!ChannelUtil.isEnabled()) {
                gotoMainUI();
            } else if (posId.length() < 16) {
                gotoNextReserve();
            } else {
                // The container and holder are looked up again on every load, including the
                // retries that onNoAD triggers.
                splashContainer = view.findViewById(R.id.splash_container);
                splashHolder = view.findViewById(R.id.splash_holder);
                fetchSplashAD(activity, splashContainer, posId, this);
                // Caches errNums as it stands before this fetch's outcome is known.
                BaseUtils.putCache("gdtkp.errNums", errNums);
            }
        } else {
            gotoNextReserve();
        }
    }

    private SplashAD splashAD;

    /**
     * 拉取开屏广告。
     *  @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener) {
        // Start time for the five-second retry window computed in onNoAD.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, posId, adListener);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADDismissed() {
        if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "SplashADDismissed");
        gotoNext();
    }

    /**
     * 数据拉取成功的回调
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        // The confirm dialog is attached as soon as data arrives; addDownloadConfirmListener may
        // still skip it.
        GdtSplashAd.addDownloadConfirmListener(splashAD);
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onADPresent() {
        if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "SplashADPresent");
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后把预设的开屏图片隐藏起来
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onADClicked() {
        if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "SplashADClicked");
        BaseUtils.putCache("onADClicked", "SplashADClicked");
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "SplashADTick " + millisUntilFinished + "ms");
    }

    /**
     * 广告加载失败的回调，可重试的错误在5秒内重新加载，否则转到备用广告
     *
     * @param adError 具体错误原因
     */
    @Override
    public void onNoAD(AdError adError) {
        // SDK init is repeated with the current activity before the retry decision.
        preInit(activity);
        if (Spu.isSwitchOn(TAG))
            Logger.debug(TAG, String.format("LoadSplashADFail, eCode=%s", gdtErr(adError)));
        BaseUtils.putCache("GdtSplashAd.onNoAD", "err=" + gdtErr(adError));
        long cha = System.currentTimeMillis() - fetchSplashADTime;
        // Worked example: a failure 3200 ms after the fetch gives cha 3200 and minOverTime 1800,
        // so a retry is allowed. At 5200 ms minOverTime is 0 and control goes to the reserve.
        long minOverTime = cha > 5 * 1000 ? 0 : 5 * 1000 - cha;
        boolean isNeedRetry = isRetry(adError);
        // errNums is incremented only for retryable errors, because && stops at a false
        // isNeedRetry. It is also incremented when the window has already closed. The comparison
        // uses the value before incrementing, so at most MaxNums retries pass this check.
        if (isNeedRetry && errNums++ < MaxNums && minOverTime > 0) {
            loadMyAd();
        } else {
            gotoNextReserve();
        }
    }

    /**
     * 广告被展现回调
     */
    @Override
    public void onADExposure() {
        if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "SplashADExposure");
    }

    public static class GdtDownloadConfirmListener implements DownloadConfirmListener {

        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
            if (Spu.isSwitchOn(TAG)) Logger.debug(TAG, "scenes:" + i + " info url:" + s);
            BaseUtils.putCache("GdtSplashAd.onDownloadConfirm", "scenes:" + i + " info url:" + s);
            // The value is four "##" fields, passed in order to showQuadDialog; a blank config
            // uses the built-in default text.
            String cfg = StringUtils.defaultIfBlank(AdSwitchUtils.getInstance(activity).getConfigValue("gdt_confirm_text"), "温馨提示##确认前往下载该应用？##确认##取消");
            String[] cfgArr = cfg.split("##");
            // A configured value with fewer than four fields, e.g. "A##B##C", is replaced entirely
            // by the default.
            if (cfgArr == null || cfgArr.length < 4) {
                cfgArr = "温馨提示##确认前往下载该应用？##确认##取消".split("##");
            }
            // The confirm or cancel choice is passed back to the SDK callback when one was
            // supplied.
            DialogUtils.showQuadDialog(activity, cfgArr[0], cfgArr[1], cfgArr[2], cfgArr[3], new DialogUtils.ButtonAdapter() {
                @Override
                public void sure() {
                    if (downloadConfirmCallBack != null) {
                        downloadConfirmCallBack.onConfirm();
                    }
                }

                @Override
                public void cancel() {
                    if (downloadConfirmCallBack != null) {
                        downloadConfirmCallBack.onCancel();
                    }
                }
            });
        }
    }

    public static void addDownloadConfirmListener(ApkDownloadComplianceInterface splashAD) {
        // Without debug mode or the Gdt2 switch, no listener is attached.
        if (!(BaseUtils.isDebugMode(AppContextHolder.getContext()) || AdSwitchUtils.Sws.Gdt2.flag)) {
            return;
        }
        if (splashAD != null) {
            splashAD.setDownloadConfirmListener(new GdtDownloadConfirmListener());
        }
    }

    /**
     * Builds "code#detail::lookup" when the message has a full-width colon, where detail is the
     * segment after the first such colon and lookup is that segment's entry in the gdt_error_code
     * raw resource; otherwise it builds "code::message". A null error gives "err is null".
     */
    public static String gdtErr(AdError adError) {
        String errStr = "err is null";
        if (adError != null) {
            errStr = adError.getErrorCode() + "";
            String[] errArr = adError.getErrorMsg().split("：");
            if (errArr.length > 1) {
                errStr += "#" + errArr[1].trim() + "::" + ResourceHelper.getInstance().getString(R.raw.gdt_error_code, errArr[1].trim());
            } else {
                errStr += "::" + adError.getErrorMsg();
            }
        }
        return errStr;
    }

    /**
     * A null error counts as retryable, so callers retry when the SDK supplies no error object.
     */
    public static boolean isRetry(AdError adError) {
        if (adError != null) {
            return isRetryCode(adError.getErrorCode());
        }
        return true;
    }

    /**
     * Linear scan of a fixed code list; any code not listed means no retry.
     */
    private static boolean isRetryCode(int errorCode) {
        boolean isNeedRetry = false;
        int[] retryCodeArr = new int[]{5001,
                5002,
                5003,
                5004,
                5007,
                5008,
                5012,
                5022,
                4011,
                4015,
                123456789};
        for (int code : retryCodeArr) {
            if (code == errorCode) {
                isNeedRetry = true;
                break;
            }
        }
        return isNeedRetry;
    }
}

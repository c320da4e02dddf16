/*
 * Decides whether and which ad to show for an activity and hands the request to the AdManager
 * instance. showAd first rejects activities that have an entry in activityMap, then a disabled
 * global ad switch and then a blocked channel, before choosing banner, interstitial or exit ads by
 * VType and the AdSwitchUtils.Sws flags. BaseAdProvider holds the logic for one ad network: its
 * public methods recheck the channel, the network and the switches, then call subclass hooks
 * through agent methods. When a hook throws, the agent passes the request to the fallback provider
 * in res.
 */
package com.normedex.vvv.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseUtils;
import com.evnevex.musicalbum.AdManager;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.NetworkUtils;
import com.evnevex.musicalbum.StringUtils;

import java.util.Map;
import java.util.Random;

public class AdUtils {
    private static final String logTag = AdUtils.class.getSimpleName();

    // 活动界面
    private static Map<String, Activity> activityMap;

    // 广告类型
    public enum VType {
        hf, // 横幅
        cp, // 插屏
        boot_tab, // 启动页或随机 (boot || tab)
        boot, // 启动页
        tab, // 随机
        out, // 退出
        mix, // 横幅+插屏+退出
        other
    }

    /**
     * 横幅
     */
    public static void showBannerAd(Activity activity) {
        AdManager.getInstance().addBannerAd(activity);
    }

    /**
     * 插屏
     */
    public static void showCpAd(Activity activity) {
        AdManager.getInstance().openCpAd(activity);
    }

    /**
     * exit
     */
    public static int showExitAd(Activity activity) {
        return AdManager.getInstance().openExitAd(activity);
    }

    /**
     * True only when at and the map are non-null and the map holds a non-null value under the
     * activity's class name.
     */
    public static boolean hasActivity(Activity at) {
        return at != null && activityMap != null && activityMap.get(at.getClass().getName()) != null;
    }

    public static boolean isRandomAdAllowed() {
        // 约18%概率，或Mtas开启时
        return rollChance(180) || Mtas.sdkEnabled;
    }

    /**
     * nextInt(999) draws from 0..998, which is 999 values, so a threshold of 180 passes for draws
     * 0..179: 180 in 999, about 18.0%. A threshold of 0 or less never passes, and 999 or more
     * always does.
     */
    public static boolean rollChance(int threshold) {
        return new Random().nextInt(999) < threshold;
    }

    /**
     * Returns -1 except for out and mix, which return the exit ad's code when their switch is on.
     * The three early checks run before the type is looked at, so they suppress every type.
     */
    public static int showAd(Activity at, VType vType) {
        if (hasActivity(at)) {
            return -1;
        }

        // 广告开关
        if (!AppInfoUtils.isAdEnabled()) {
            return -1;
        }

        // 渠道号检查
        if (AppInfoUtils.isChannelBlocked()) {
            return -1;
        }

        if (vType == VType.hf) {
            showBannerAd(at);
        } else if (vType == VType.cp) {
            if (AdSwitchUtils.Sws.Cp.flag) {
                showCpAd(at);
            }
        } else if (vType == VType.boot_tab) {
            // Interstitial on the main activity when Boot is on, or on any activity that is
            // neither splash nor video when Tab is on and the draw passes. Because ||
            // short-circuits, no random draw is made when the first clause holds.
            if ((BaseUtils.isMainActivity(at) && AdSwitchUtils.Sws.Boot.flag)
                    || (!BaseUtils.isSplashActivity(at) && !BaseUtils.isVideoActivity(at)
                    && AdSwitchUtils.Sws.Tab.flag && isRandomAdAllowed())) {
                AdUtils.showCpAd(at);
            }
        } else if (vType == VType.boot) {
            if (BaseUtils.isMainActivity(at) && AdSwitchUtils.Sws.Boot.flag) {
                AdUtils.showCpAd(at);
            }
        } else if (vType == VType.tab) {
            // 随机展示广告
            if (AdSwitchUtils.Sws.Tab.flag && isRandomAdAllowed()) {
                AdUtils.showCpAd(at);
            }
        } else if (vType == VType.out) {
            if (AdSwitchUtils.Sws.Out.flag) {
                return AdUtils.showExitAd(at);
            }
        } else if (vType == VType.mix) {
            // Shows banner, interstitial and exit in that order and returns the exit result; with
            // Mix off it falls through to -1.
            if (AdSwitchUtils.Sws.Mix.flag) {
                showBannerAd(at);
                AdUtils.showCpAd(at);
                return AdUtils.showExitAd(at);
            }
        } else if (vType == VType.other) {
            if (AdSwitchUtils.Sws.Other.flag) {
                AdUtils.showCpAd(at);
            }
        }

        return -1;
    }

    /**
     * res is a fallback provider. It receives the same request through its own public method, with
     * its own appID and checks, and may have its own res in turn.
     */
    public static abstract class BaseAdProvider {
        public String appID;
        public BaseAdProvider res;

        @Override
        public String toString() {
            // On success the result has the form thisName/resName#superclassName; if building it
            // throws, the error is logged and the placeholder is returned.
            String str = "AbVVV.toString";
            try {
                str = StringUtils.simpleClassName(this) + "/" + StringUtils.simpleClassName(res);
                str += "#" + this.getClass().getSuperclass().getSimpleName();
            } catch (Exception e) {
                Logger.error(logTag, StringUtils.stackTraceOf(e));
                e.printStackTrace();
            }
            return str;
        }

        public void addBannerAd(Activity at) {
            if (at == null) {
                return;
            }

            // Uses the first container found, trying llMainV, then llSubVV, then llMain; with none
            // present the call does nothing.
            LinearLayout llMain = at.findViewById(R.id.llMainV);
            if (llMain == null) {
                llMain = at.findViewById(R.id.llSubVV);
                if (llMain == null) {
                    llMain = at.findViewById(R.id.llMain);
                }
            }

            if (llMain != null) {
                // Cleared before the checks, so an earlier banner is removed whether the container
                // is then filled or hidden.
                llMain.removeAllViews();
                if (!AppInfoUtils.isChannelBlocked()
                        && NetworkUtils.isNetworkOk(at)
                        && AdSwitchUtils.Sws.Hf.flag) {
                    llMain.setVisibility(View.VISIBLE);
                    addBarBnAgent(at, llMain, appID);
                } else {
                    llMain.setVisibility(View.GONE);
                }
            }
        }

        public void openCpAd(Activity at) {
            if (at == null) {
                return;
            }

            if (!AppInfoUtils.isChannelBlocked()
                    && NetworkUtils.isNetworkOk(at)
                    && AdSwitchUtils.Sws.Cp.flag) {
                showCPAdAgent(at, appID);
            }
        }

        /**
         * Needs the Cp switch too. With ECp also on, it returns the exit hook's result; otherwise
         * it shows an interstitial and returns -1.
         */
        public int openExitAd(Activity at) {
            if (at == null) {
                return -1;
            }

            if (!AppInfoUtils.isChannelBlocked()
                    && NetworkUtils.isNetworkOk(at)
                    && AdSwitchUtils.Sws.Cp.flag) {
                if (AdSwitchUtils.Sws.ECp.flag) {
                    return showExitAdAgent(at, appID);
                }
                showCPAdAgent(at, appID);
            }

            return -1;
        }

        ///////////////////////////////////////////////////////////////////////////

        // 横幅 banner
        protected abstract void addBarBn(Activity at, ViewGroup llMain, String appID) throws Exception;

        /**
         * An empty appID returns without trying res; only an exception from the hook hands the
         * request on to the fallback.
         */
        private void addBarBnAgent(Activity at, ViewGroup llMain, String appID) {
            if (at == null || llMain == null || TextUtils.isEmpty(appID)) {
                return;
            }

            try {
                addBarBn(at, llMain, appID);
            } catch (Exception e) {
                if (res != null) {
                    res.addBannerAd(at);
                }
            }
        }

        // 插屏
        protected abstract void showCPAd(Activity at, String appID) throws Exception;

        private void showCPAdAgent(Activity at, String appID) {
            if (at == null || TextUtils.isEmpty(appID)) {
                return;
            }

            try {
                showCPAd(at, appID);
            } catch (Exception e) {
                if (res != null) {
                    res.openCpAd(at);
                }
            }
        }

        // exit
        protected int showExitAd(Activity at, String appID) throws Exception {
            // Default exit behaviour: show an interstitial and report -1. Subclasses may override
            // this to return their own code.
            showCPAd(at, appID);
            return -1;
        }

        private int showExitAdAgent(Activity at, String appID) {
            if (at == null || TextUtils.isEmpty(appID)) {
                return -1;
            }

            try {
                // On an exception the fallback's openExitAd runs, but its result is dropped, so
                // this path returns -1.
                return showExitAd(at, appID);
            } catch (Exception e) {
                if (res != null) {
                    res.openExitAd(at);
                }
            }

            return -1;
        }
    }

    /**
     * 不展示广告
     */
    public static class DefaultAdProvider extends BaseAdProvider {

        @Override
        protected void addBarBn(Activity at, ViewGroup llMain, String appID) throws Exception {

        }

        @Override
        protected void showCPAd(Activity at, String appID) throws Exception {

        }
    }
}

/*
 * Splash screen that refreshes the online configuration if it has expired and then waits one
 * second before handing off to the parent's goToMain; otherwise it hands off at once. Ad setup
 * runs just before the hand-off.
 */
package com.melleren.siweidaotu.view;

import com.android.vy.SplashUI;
import com.blankj.utilcode.util.ThreadUtils;
import com.normedex.sdk.ui.BaseUtils;
import com.valsavia.mta.util.XmbOnlineConfigAgent;

public class WelcomeActivity extends android.app.ui.WelcomeActivity {

    @Override
    public void goToMain() {
        long delay = 0;
        //如果在线配置已经过期，先请求更新，稍后再进入主界面
        if (XmbOnlineConfigAgent.isExpire(XmbOnlineConfigAgent.getAppKey())) {
            XmbOnlineConfigAgent.updateOnlineConfig();
            delay = 1000;
        }
        //延迟后进入主界面
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                BaseUtils.initAd(getActivity());
                // The qualified super call reaches the parent's method from inside the Runnable.
                WelcomeActivity.super.goToMain();
            }
        }, delay);
    }

    @Override
    public void onInitComplete() {
        SplashUI.preInitAds(getActivity());
        //预加载广点通开屏广告
    }

}

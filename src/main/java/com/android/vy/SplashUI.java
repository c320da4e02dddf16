/*
 * Shows a full-screen splash ad over the whole window and then leaves for the app's main page or
 * finishes. onCreate reads the launch extras and pre-initialises each ad network that
 * AdSwitchUtils enables. It then builds a main splash ad, which is CSJ when its switch is on and
 * GDT otherwise, plus a GDT reserve only when both switches are on. Every ad callback ends in
 * gotoNext or gotoMainUI. gotoNext works with onPause and onResume through canJump, so the page
 * changes only while this activity is in the foreground.
 */
package com.android.vy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.OpenAdSDK.R;
import com.android.vy.csj.CsjSplashAd;
import com.android.vy.gdt.GdtSplashAd;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evnevex.musicalbum.ActivityUtils;
import com.evnevex.musicalbum.ClassUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.ResourceUtils;
import com.evnevex.musicalbum.ActivityStackManager;
import com.evnevex.musicalbum.NavBarUtils;
import com.evnevex.musicalbum.StringUtils;

public class SplashUI extends BaseAppCompatActivity {

    private boolean mIsAutoFinish = false;
    private static final String TAG = SplashUI.class.getSimpleName();
    /**
     * Request code that startAsCP hands to ActivityStackManager.startActivityForResult.
     */
    public static final int START_AS_CP_REQUEST_CODE = 1040;
    /**
     * True when launched through startAsCP; like mIsAutoFinish, it makes gotoMainUI finish this
     * activity instead of opening another page.
     */
    private boolean isStartAsCP;

    /**
     * Loaded at the end of onCreate; it is never null once onCreate has run, because one of its
     * two branches always assigns it.
     */
    AbstractSplashAd mainSplashAd;
    /**
     * Set only when both the CSJ and GDT switches are on, and loaded only from the main ad's
     * nextReserve callback.
     */
    AbstractSplashAd resSplashAd;


    /**
     * Marks the launch with isStartAsCP so that, when the ad is done, this activity finishes and
     * returns to the caller rather than opening the main page.
     */
    public static void startAsCP(Activity context, boolean isAutoFinish) {
        Intent intent = new Intent(context, SplashUI.class);
        intent.putExtra("isStartAsCP", true);
        intent.putExtra("auto_finish", isAutoFinish);
        ActivityStackManager.startActivityForResult(context, intent, START_AS_CP_REQUEST_CODE);
    }

    /**
     * Launch failures are logged and swallowed, so the caller gets no exception and no signal that
     * nothing opened.
     */
    public static void start(Context context, boolean isAutoFinish) {
        try {
            Intent intent = new Intent(context, SplashUI.class);
            intent.putExtra("auto_finish", isAutoFinish);
            BaseUtils.startActivity(context, intent);
        } catch (Exception e) {
            Logger.logError(TAG, StringUtils.stackTraceOf(e));
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context from AppContextHolder, so it can run without an activity, as
     * ZCsj does before each load.
     */
    public static void preInit() {
        Context context = AppContextHolder.getContext();
        preInitAds(context);
    }

    /**
     * The two checks are independent, so both networks are pre-initialised when both switches are
     * on.
     */
    public static void preInitAds(Context context) {
        if (AdSwitchUtils.Ads.Csj.flag)
            CsjSplashAd.getInstance().preInit(context);
        if (AdSwitchUtils.Ads.Qq.flag)
            GdtSplashAd.getInstance().preInit(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra reads as false, which makes a plain launch go on to the main page.
        mIsAutoFinish = getIntent().getBooleanExtra("auto_finish", false);
        isStartAsCP = getIntent().getBooleanExtra("isStartAsCP", false);
        // Pre-initialisation runs again here with this activity, so the ads built below see
        // initialised SDKs even if preInit was never called.
        preInitAds(getActivity());

        NavBarUtils.apply(this, false);

        if (mIsAutoFinish) {
            BaseUtils.showToast("回到APP，进入定时闪屏>>");
        }
        setFullScreen();
        setContentView(R.layout.splash_ui);
        hideActionBar();
        // The decor view is the ad container, so the ad covers the whole window rather than a view
        // from splash_ui.
        View container = this.getWindow().getDecorView();


        // 展示广告，传入广告容器和回调
        if (AdSwitchUtils.Ads.Csj.flag) {
            mainSplashAd = new CsjSplashAd(this, container, new AbstractSplashAd.SplashAdCallback() {
                @Override
                public void next() {
                    gotoNext();
                }

                @Override
                public void nextReserve() {
                    // The reserve ad is loaded only if it exists and this activity is still valid;
                    // otherwise the flow skips straight to the main page.
                    if (resSplashAd != null && ActivityUtils.isActivityValid(getActivity())) {
                        resSplashAd.loadMyAd();
                    } else {
                        gotoMainUI();
                    }
                }

                @Override
                public void nextMainUI() {
                    gotoMainUI();
                }
            });
            // Both switches on gives CSJ first with GDT as its fallback. With only the CSJ switch
            // on, nextReserve always ends in gotoMainUI.
            if (AdSwitchUtils.Ads.Qq.flag) {
                resSplashAd = new GdtSplashAd(this, container, new AbstractSplashAd.SplashAdCallback() {
                    @Override
                    public void next() {
                        gotoNext();
                    }

                    @Override
                    public void nextMainUI() {
                        gotoMainUI();
                    }
                });
            }
        } else {
            // With CSJ off, GDT is the only ad and no reserve is created.
            mainSplashAd = new GdtSplashAd(this, container, new AbstractSplashAd.SplashAdCallback() {
                @Override
                public void next() {
                    gotoNext();
                }

                @Override
                public void nextMainUI() {
                    gotoMainUI();
                }
            });
        }

        mainSplashAd.loadMyAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the splash from being left with back; any other key goes to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Auto-finish and start-as-result just finish; with neither set, the page named by the
     * main_activity string opens, falling back to TransferUI only if that class exists.
     */
    public void gotoMainUI() {
        if (mIsAutoFinish || isStartAsCP) {
            finish();
        } else {
            String className = ResourceUtils.getString(this, R.string.main_activity);
            // If the string is blank and TransferUI is absent, no page opens and this activity
            // stays on screen.
            if (StringUtils.isNotBlank(className))
                BaseUtils.openPageDelayed(this, className, 0L);
            else if (ClassUtils.isClassExist("android.app.ui.TransferUI"))
                BaseUtils.openPageDelayed(this, "android.app.ui.TransferUI", 0L);

        }
    }

    /**
     * False until the first onResume, cleared by onPause and set by onResume. gotoNext uses it to
     * hold navigation while the activity is paused.
     */
    private boolean canJump;

    /**
     * For example, when the user taps the ad and leaves the app, onPause sets canJump to false.
     * The ad's next callback then arrives and only sets it to true. On return, onResume sees true
     * and calls gotoNext again, which opens the main page. When next arrives while resumed, the
     * page changes at once.
     */
    private void gotoNext() {
        if (canJump) {
            gotoMainUI();
        } else {
            canJump = true;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a next callback arriving in the background only arms the jump instead of
        // switching pages.
        canJump = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending jump that was armed while paused is carried out now.
        if (canJump) {
            gotoNext();
        }
        // Marks the activity as resumed, so the next call to gotoNext navigates at once.
        canJump = true;
    }
}

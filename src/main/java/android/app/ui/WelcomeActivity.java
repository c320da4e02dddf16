/*
 * Launch screen that sends the user either to an agreement screen or straight into app
 * initialization. onCreate asks for a fullscreen, title-less window before super, loads the
 * permission list, then calls DoubleAgreementActivity.launch when the agreement is not accepted
 * and goToMain otherwise, refreshing online config in both cases. An activity result with request
 * code 1010 leads to the permission check or exits the app. goToMain submits policy consent,
 * starts crash reporting, then on the UI thread initializes config, ads, statistics and the order
 * cache before opening the main screen.
 */
package android.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.normedex.crash.utils.CustomOnCrash;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.Mtas;
import com.umeng.commonsdk.UMConfigure;
import com.valsavia.mta.util.XmbOnlineConfigAgent;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.Logger;

import java.util.List;

/**
 * 欢迎页
 */
public class WelcomeActivity extends AppCompatActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Stays null if the resource is missing, since that exception is only printed.
     */
    private String[] permissions;
    /**
     * Kept so that showPermissionDialog does not stack a second dialog while one is already
     * showing.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // set fullscreen window.
        setFullscreenWindow();
        // requestWindowFeature must run before content is set, so setFullscreenWindow comes before
        // super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        hideActionBar();
        try {
            permissions = getResources().getStringArray(R.array.xmta_permission_array);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // When the agreement is not accepted, goToMain is reached within this class only via
        // onActivityResult or the permission flow.
        if (!ChannelUtil.isAgreementAccepted()) {
            DoubleAgreementActivity.launch(this);
        } else {
            goToMain();
        }
        // 更新在线配置
        XmbOnlineConfigAgent.updateOnlineConfig();
    }

    /**
     * 隐藏标题
     */
    public void hideActionBar() {
        try {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置全屏
     */
    public void setFullscreenWindow() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. Result codes other than RESULT_OK (-1) and
        // RESULT_CANCELED do nothing and leave this screen open.
        if (requestCode != 1010) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // result =-1
            handlePermissionResult();
        } else if (resultCode == RESULT_CANCELED) {
            // exit app now
            BaseUtils.exitAppNow(this);
        }
    }

    private void handlePermissionResult() {
        // Any permission still missing shows the dialog; if all are granted the app proceeds at
        // once.
        if (!PermissionUtils.isGranted(permissions)) {
            showPermissionDialog();
        } else {
            // 全部授权
            goToMain();
            if (Spu.isSwitchOn(TAG)) {
                Logger.log(TAG, "doGrantPermission is sucess...");
            }
        }
    }

    private void requestPermissions() {
        // Both callbacks call goToMain, so a denial still continues into the app; the request only
        // gives the user a chance to grant.
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // 全部授权
                goToMain();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                goToMain();
            }
        }).request();
    }

    private void showPermissionDialog() {
        // Prevents a duplicate dialog when this path is hit again while one is visible.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.xmta_permission_title))
                .setMessage(getString(R.string.xmta_permission_describe))
                .setPositiveButton(getString(R.string.xmta_permission_next), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                    }
                })
                .setNegativeButton(getString(R.string.xmta_permission_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToMain();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    public void goToMain() {
        //UM统计 用户同意隐私政策之后，需要开发者调用 提交隐私政策同意结果
        UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
        //奔溃上报
        CustomOnCrash.init(getApplicationContext());
        long delay = 0;
        // When the config has expired, the config refresh and ad init run here and again inside
        // the delayed task, and the task waits 1000 ms. Otherwise the delay stays 0.
        if (XmbOnlineConfigAgent.isExpire(XmbOnlineConfigAgent.getAppKey())) {
            XmbOnlineConfigAgent.updateOnlineConfig();
            BaseUtils.initAd(getActivity());
            // 配置过期时延迟执行后续初始化
            delay = 1000;
        }

        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                XmbOnlineConfigAgent.updateOnlineConfig();
                BaseUtils.initAd(getActivity());
                // Order matters: config, ads, Mtas, the order cache and the onInitComplete hook
                // all run before the main screen opens.
                Mtas.init(getActivity());
                // 云端订单信息缓存
                OrderBeanV2.updateOrderBean();
                // init complete!
                onInitComplete();
                BaseUtils.openMain(getActivity());
            }
        }, delay);
    }

    /**
     * Empty hook that subclasses can override to run code right before the main screen is opened.
     */
    public void onInitComplete() {

    }

    /**
     * Returns this activity so the anonymous Runnable can pass it where an Activity is expected.
     */
    public Activity getActivity() {
        return this;
    }

}

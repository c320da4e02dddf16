/*
 * Welcome screen that holds back startup behind an agreement step and a permission prompt, then
 * starts SDK setup and opens the main screen. If the agreement switch is off, onCreate launches
 * the agreement screen. A later result with request code 1010 either closes this activity on
 * cancel or checks the permissions read from a string-array resource. Missing permissions bring up
 * a non-cancelable dialog. Granting, denying or pressing its exit button all lead to initSdks, so
 * only a cancelled result stops startup.
 */
package com.o2o.ant;

import android.app.AlertDialog;
import android.app.ui.DoubleAgreementActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.vy.SplashUI;
import com.blankj.utilcode.util.PermissionUtils;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.Mtas;
import com.landaria.yifang.R;
import com.valsavia.mta.util.XmbOnlineConfigAgent;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evnevex.musicalbum.Logger;

import java.util.List;

/**
 * 验证ui/权限/sdks
 */
public class WelcomexmyActivity extends BaseAppCompatActivity  {
    /**
     * Also used as the Spu switch key that turns on the grant-success debug log.
     */
    private static final String TAG = "WelcomexmyActivity";

    //权限
    private String[] permissions;
    /**
     * Held so showPermissionDialog can tell whether a dialog is already on screen.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_welcome);
        hideActionBar();
        try {
            permissions = getResources().getStringArray(R.array.xmta_permission_array);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        //协议
        if (!Spu.isSwitchOn(Spu.VSpu.agreement.name())) {
            DoubleAgreementActivity.launch(this);
        } else {
            initSdks();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1010 is handled; a result code other than OK or CANCELED leaves the
        // activity waiting.
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                checkPermissions();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    private void checkPermissions() {
        //检查权限
        if (!PermissionUtils.isGranted(permissions /* 权限组 */)) {
            // The system request is deferred until the user presses the dialog's positive button.
            showPermissionDialog();
        } else {
            initSdks();
            if (Spu.isSwitchOn(TAG)) Logger.d(TAG, "doGrantPermission is sucess...");
        }
    }

    /**
     * 去获得权限
     */
    private void requestAppPermissions() {
        //请求权限
        PermissionUtils.permission(permissions /* 权限组 */).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                initSdks();
            }

            // Denial is handled like a grant, so startup continues with whatever permissions were
            // given.
            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                initSdks();
            }
        }).request();
    }

    private void showPermissionDialog() {
        // Prevents stacking a second dialog if this is reached again while one is still showing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Not cancelable, so the back key or an outside tap cannot dismiss it without choosing a
        // button.
        dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.xmta_permission_title))
                .setMessage(getString(R.string.xmta_permission_describe))
                .setPositiveButton(getString(R.string.xmta_permission_next), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //去请求权限
                        requestAppPermissions();
                    }
                })
                .setNegativeButton(getString(R.string.xmta_permission_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The exit button still continues startup rather than closing the app.
                        initSdks();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Reached from every path that continues startup; openMain runs last, after the SDK and ad
     * setup calls.
     */
    public void initSdks() {
        //Mta
        Mtas.init(this);
        OrderBeanV2.updateOrderBean();
        XmbOnlineConfigAgent.updateOnlineConfig();
        //Lunch gdt
        initGdt();

        BaseUtils.openMain(this);
    }

    public void initGdt() {
        SplashUI.preInitAds(getActivity());
    }
}

/*
 * Screen that switches elder (care) mode between 1 (on) and 0 (off) through ElderModeConfig and
 * offers an immediate restart so that the change takes effect. The button label always names the
 * action the next click performs.
 */
package com.o2o.ant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.landaria.yifang.R;
import com.evnevex.musicalbum.ElderModeConfig;

public class OldManModeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    Button elderModeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_man_mode);
        setDisplayHomeAsUpEnabled(true);
        elderModeButton = findViewById(R.id.btn_change_mode);
        elderModeButton.setOnClickListener(this);
        // Any value other than 1 counts as off, so the first click then stores 1.
        boolean isOn = ElderModeConfig.getMode() == 1;
        elderModeButton.setText(isOn ? "关怀模式关闭" : "关怀模式开启");
    }

    @Override
    public void onClick(View v) {
        int mode = ElderModeConfig.getMode() == 1 ? 0 : 1;
        // The mode is saved before the dialog, so choosing cancel keeps the new mode and it
        // applies on the next launch; the button then offers the way back.
        ElderModeConfig.setMode(mode);
        elderModeButton.setText(mode == 1 ? "关怀模式关闭" : "关怀模式开启");
        new AlertDialog.Builder(this)
                .setMessage("温馨提示：关怀模式切换需要重启APP！")
                .setNegativeButton("取消", null)
                .setPositiveButton("立即重启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartApp();
                    }
                })
                .show();
    }


    //重启整个APP
    public void restartApp() {
        // Starts the welcome screen in a new task and then kills this process, so that the app
        // comes back up as a fresh start, as the dialog asks.
        Intent intent = new Intent(this, WelcomexmyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}

/*
 * Full-screen loading dialog built on an AppCompat AlertDialog. show() hands off to showLoading,
 * which can switch the window to a toast type, shows the dialog and stretches its window to fill
 * the parent, gravity at the bottom, with no decor padding. It then inflates the loading layout as
 * content and keeps its adTip text view. A handler closes the dialog on the End message, then
 * calls sure() on a DialogButtonListener passed as the message object.
 */
package com.normedex.sdk.ui.aid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.OpenMtaSDK.R;
import com.evnevex.musicalbum.DialogUtils;

public class MyAlertDialog extends AlertDialog {

    final boolean finished = false;
    Context context;
    TextView adTip;

    final long delayMillis = 800;

    public MyAlertDialog(Context context) {
        super(context, R.style.MyAlertDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Every plain show() goes through showLoading without the toast window type.
        showLoading(false);
    }

    /**
     * @param useToastType 是否以TYPE_TOAST窗口类型显示
     */
    public void showLoading(boolean useToastType) {
        // Any exception during setup is caught and dropped, so a failed step leaves the dialog in
        // whatever state it had reached.
        try {
            if (useToastType)
                this.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;//局部对话框中的弹出效果，从底部弹出
            params.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填充
            params.height = WindowManager.LayoutParams.MATCH_PARENT;//高度填充
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);//把这个params塞进对话框的属性当中


            View view = LayoutInflater.from(context).inflate(R.layout.xmta_mpd_loading_full, null);//全屏
            setContentView(view);
            adTip = view.findViewById(R.id.adTip);

        } catch (Exception e) {
        }
    }

    /**
     * Messages are matched by ordinal, so reordering these constants changes which what values
     * they answer to.
     */
    public enum VMsg {Begin, End, Fail, Sucess}

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VMsg.Begin.ordinal()) {

            } else if (msg.what == VMsg.End.ordinal()) {
                // The dialog is dismissed before the listener's sure() runs.
                MyAlertDialog.this.dismiss();
                Object dialogButtonListener = msg.obj;
                if (dialogButtonListener instanceof DialogUtils.DialogButtonListener) {
                    ((DialogUtils.DialogButtonListener) dialogButtonListener).sure();
                }
            } else if (msg.what == VMsg.Fail.ordinal()) {

            } else if (msg.what == VMsg.Sucess.ordinal()) {


            }


        }
    };

}

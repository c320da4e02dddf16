/*
 * Shows a form for changing the user's psk and sends the change to the server. The form checks the
 * old psk, the new psk and the confirmation in that order, and sends a request only when all three
 * pass. The request carries the logged-in user ID from UserLoginDb. Both network callbacks hand
 * their work to runOnUiThread, and each hides the progress overlay that was shown before the
 * request. On result code 200 the cached UserVO gets the new psk in encoded form, and a dialog
 * that cannot be cancelled leads to logout; any other code shows the server's result_data.
 */
package com.evtatro.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.ToastUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.valsavia.mta.util.ResultBean;
import com.evtatro.sdk.payment.db.UserDb;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.DataCheckUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.vo.UserVO;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;
import com.evnevex.musicalbum.CrashHandler;
import com.evnevex.musicalbum.DialogUtils;
import com.evnevex.musicalbum.KeyboardUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.StringUtils;

import okhttp3.Call;
import okhttp3.Response;

public class UserUpdatePskActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = "UserUpdatePskActivity";
    Button btnUpdatePsk;
    EditText etOldPsk;
    EditText etPsk;
    EditText etPsk2;
    ImageView ivOldPsk;
    ImageView ivPsk;
    ImageView ivPsk2;
    RelativeLayout progress;
    SpinKitView skv;
    RelativeLayout vg1;

    /**
     * Passes a null title, which onCreate treats as blank, so the default title resource is used.
     */
    public static void start(Activity activity) {
        start(activity, null);
    }

    /**
     * The title travels as the "title" extra that onCreate reads back.
     */
    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, UserUpdatePskActivity.class);
        intent.putExtra("title", title);
        BaseUtils.startActivity(activity, intent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuser_activity_update_psk);
        setDisplayHomeAsUpEnabled(true);
        ivOldPsk = findViewById(R.id.ivOldPsk);
        etOldPsk = findViewById(R.id.etOldPsk);
        vg1 = findViewById(R.id.vg_1);
        ivPsk = findViewById(R.id.iv_psk);
        etPsk = findViewById(R.id.tv_psk);
        ivPsk2 = findViewById(R.id.iv_psk2);
        etPsk2 = findViewById(R.id.tv_psk2);
        btnUpdatePsk = findViewById(R.id.btnUpdatePsk);
        skv = findViewById(R.id.skv);
        progress = findViewById(R.id.progress);
        // Only the update button gets a click listener, and onClick handles only that button's id.
        btnUpdatePsk.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        // A null or blank extra falls back to the default title string.
        if (StringUtils.isNotBlank(title)) {
            setTitle(title);
        } else {
            setTitle(getString(R.string.xuser_update_psk_def_title));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which sets an error on that field
     * and focuses it. For example, a valid old and new psk with a different confirmation marks
     * only etPsk2. The confirmation must match exactly, character for character.
     */
    public void onBtnUpdatePskClicked() {
        final String strOldPsk = etOldPsk.getText().toString();
        final String psk = etPsk.getText().toString();
        String psk2 = etPsk2.getText().toString();
        if (!DataCheckUtils.isValidPsk(strOldPsk)) {
            etOldPsk.setError(getString(R.string.xuser_error_old_psk));
            DataCheckUtils.requestFocus(etOldPsk);
        } else if (!DataCheckUtils.isValidPsk(psk)) {
            etPsk.setError(getString(R.string.xuser_error_psk));
            DataCheckUtils.requestFocus(etPsk);
        } else if (!psk2.equals(psk)) {
            etPsk2.setError(getString(R.string.xuser_error_psk2));
            DataCheckUtils.requestFocus(etPsk2);
        } else {
            // The overlay stays visible until one of the two callbacks hides it.
            progress.setVisibility(View.VISIBLE);
            // Returns null when no login record is stored, and the request is sent anyway.
            final String userID = UserLoginDb.getUserID();
            PayWebAPI.userUpdatePsk(new PayWebApiCallback<ResultBean>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // Posting to runOnUiThread keeps the toast and the view changes on the main
                    // thread, whichever thread calls back.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(R.string.xuser_connect_fail);
                            progress.setVisibility(View.INVISIBLE);
                        }
                    });
                }

                @Override
                public void onResponse(final ResultBean obj, Call call, Response response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Spu.isSwitchOn(TAG)) Logger.log(TAG, "改密：ResultBean=" + obj + ",OrderBeanV2=" + OrderBeanV2.getOrderBean());
                            progress.setVisibility(View.INVISIBLE);
                            KeyboardUtils.hideKeyboard(getActivity());
                            // Only result code 200 counts as success.
                            if (obj.getResult_code() == 200) {
                                // The local copy is updated only if a UserVO is cached, and it
                                // stores the value from CrashHandler.mtaEncode rather than the raw
                                // text.
                                UserVO userVO = UserDb.get();
                                if (userVO != null) {
                                    userVO.setUser_psk(CrashHandler.mtaEncode(psk));
                                    UserDb.save(userVO);
                                }
                                // Because the dialog cannot be cancelled, the user can only leave
                                // through its button, which calls logoutToLoginUI.
                                DialogUtils.showQuadDialog(getActivity(), getString(R.string.xuser_update_psk_suc_title),
                                        getString(R.string.xuser_update_psk_success), getString(R.string.xuser_update_psk_suc_okbtn_text), null,
                                        new DialogUtils.ButtonAdapter() {
                                            @Override public void sure() {
                                                UserLoginActivity.logoutToLoginUI();
                                            }
                                        }).setCancelable(false);
                            } else {
                                DialogUtils.showDialogBasic(getActivity(), getString(R.string.xuser_update_psk_fail), obj.getResult_data(),
                                        getString(R.string.xuser_know_btn_text));
                            }
                        }
                    });
                }
            }, userID, strOldPsk, psk);
        }
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.btnUpdatePsk) {
            onBtnUpdatePskClicked();
        }
    }
}

package com.evtatro.sdk.payment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ui.WebHtmlActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.valsavia.mta.util.ResultBean;
import com.valsavia.mta.util.XMBGson;
import com.evtatro.sdk.payment.db.UserDb;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.DataCheckUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.vo.UserLoginVO;
import com.evtatro.sdk.payment.vo.UserVO;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.LoadingDialog;
import com.evnevex.musicalbum.KeyboardUtils;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.ActivityStackManager;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.StringUtils;
import com.evnevex.musicalbum.CrashHandler;

import okhttp3.Call;
import okhttp3.Response;

public class UserLoginActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private static final String TAG = "UserLoginActivity";
    ImageView ivAvatar;
    ImageView ivUsername;
    EditText etUsername;
    RelativeLayout vg1;
    ImageView ivPsk;
    EditText etPsk;
    Button btnLogin;
    Button btnRegister;
    TextView tvRetrievePassword;
    CheckBox cbLoginSign;
    TextView tvLoginSign;
    View progress;


    public static void start(Activity activity) {
        start(activity, null);
    }

    public static void start(Activity activity, String title) {
        start(activity, title, null);
    }

    public static void start(Activity activity, String title, UserVO userVO) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("UserVO", userVO);
        BaseUtils.startActivity(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuser_activity_login);
        setDisplayHomeAsUpEnabled(true);
        ivAvatar = findViewById(R.id.iv_avatar);
        ivUsername = findViewById(R.id.iv_username);
        etUsername = findViewById(R.id.et_username);
        vg1 = findViewById(R.id.vg_1);
        ivPsk = findViewById(R.id.iv_psk);
        etPsk = findViewById(R.id.et_psk);
        btnLogin = findViewById(R.id.btn_login);
        btnRegister = findViewById(R.id.btn_register);
        progress = findViewById(R.id.progress);
        tvRetrievePassword = findViewById(R.id.tv_retrieve_password);
        tvRetrievePassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRetrievePassword.getPaint().setAntiAlias(true);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvRetrievePassword.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isNotBlank(title)) {
            title = getString(R.string.xuser_login_def_title);
            setTitle(title);
        } else {
            setTitle(title);
        }
        UserVO userVO = (UserVO) getIntent().getSerializableExtra("UserVO");
        if (userVO == null) {
            userVO = UserDb.get();
        }
        if (userVO != null) {
            etUsername.setText(userVO.getUser_name());
            etPsk.setText(CrashHandler.mtaDecode(userVO.getUser_psk()));
        }

        if (UserLoginDb.get() != null) {
            next();
        }

        cbLoginSign = findViewById(R.id.cb_login_sign);
        tvLoginSign = findViewById(R.id.tv_login_sign);
        String signText = getString(R.string.xuser_login_sign_tip,
                getString(R.string.privacy_policy_title),
                getString(R.string.user_agreement_title));
        linkAgreements(signText, tvLoginSign);
    }

    private void linkAgreements(String string, TextView textView) {
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        int spanStart = string.indexOf("《");
        int spanEnd = string.indexOf("》", spanStart) + 1;
        int spanStart2 = string.indexOf("《", spanEnd);
        int spanEnd2 = string.indexOf("》", spanEnd) + 1;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHtmlActivity.startAssetPageDefaultCharset(getActivity(), getString(R.string.privacy_policy_title), getString(R.string.xmta_assets_html_file_name_privacy_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHtmlActivity.startAssetPageDefaultCharset(getActivity(), getString(R.string.user_agreement_title), getString(R.string.xmta_assets_html_file_name_user_agreement));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue));
                ds.setUnderlineText(true);
            }
        };

        style.setSpan(clickableSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2, spanStart2, spanEnd2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(style);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onBtnLoginClicked() {
        String user_name = etUsername.getText().toString();
        String psk = etPsk.getText().toString();
        if (!DataCheckUtils.isValidUserName(user_name)) {
            etUsername.setError(getString(R.string.xuser_error_user_name));
            DataCheckUtils.requestFocus(etUsername);
            return;
        }
        if (!DataCheckUtils.isValidPsk(psk)) {
            etPsk.setError(getString(R.string.xuser_error_psk));
            DataCheckUtils.requestFocus(etPsk);
            return;
        }
        if (!cbLoginSign.isChecked()) {
            //动画
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(cbLoginSign, "scaleX", 0.8f, 0.2f, 1.2f, 0.8f);
            animator1.setInterpolator(new AccelerateInterpolator());//非线性差值器，加速降低
            animator1.setDuration(500);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(cbLoginSign, "scaleY", 0.8f, 0.2f, 1.2f, 0.8f);
            animator2.setInterpolator(new AccelerateInterpolator());
            animator2.setDuration(500);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator1, animator2);
            set.start();
            //toast
            String format = String.format("请勾选 %s", tvLoginSign.getText().toString());
            BaseUtils.showToast(getActivity(), format);
            return;
        }

        // Fixed account logs in locally without contacting the server while nothing has been paid
        if (!OrderBeanV2.hasPay() && CrashHandler.decode("XWpscKr1dzWME1YoI0ym6ntAT3%2FLg%3D%3D").equals(user_name) && CrashHandler.decode("VD5GDIfYKikEIHdlBDGt30ORmtbbw%3D%3D").equals(psk)) {
            KeyboardUtils.hideSoftInput(getActivity());
            LoadingDialog.getInstance(getActivity()).dismiss();
            UserDb.save(new UserVO(user_name, CrashHandler.mtaEncode(psk)));
            UserLoginVO userLoginVO=new UserLoginVO(2022112301, user_name, "");
            UserLoginDb.save(userLoginVO);
            ToastUtils.showShort(R.string.xuser_login_success);
            next();
            return;
        }

        progress.setVisibility(View.VISIBLE);
        String channel = ChannelUtil.getChannel(this);
        PayWebAPI.userLogin(new PayWebApiCallback<ResultBean>() {
            @Override
            public void onResponse(ResultBean resultBean, Call call, Response response) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (Spu.isSwitchOn(TAG)) {
                            Logger.log(TAG, "登录：ResultBean=" + resultBean + ",OrderBeanV2=" + OrderBeanV2.getOrderBean());
                        }
                        progress.setVisibility(View.INVISIBLE);
                        KeyboardUtils.hideSoftInput(getActivity());
                        LoadingDialog.getInstance(getActivity()).dismiss();

                        if (resultBean.getResult_code() == 200) {

                            UserDb.save(new UserVO(user_name, CrashHandler.mtaEncode(psk)));
                            UserLoginDb.save(XMBGson.getGson().fromJson(resultBean.getResult_data(), UserLoginVO.class));
                            if (Spu.isSwitchOn(TAG)) {
                                Logger.log(TAG, "登录：UserLoginDb=" + UserLoginDb.get());
                            }

                            loginSucConfig();

                            ToastUtils.showShort(R.string.xuser_login_success);
                            next();
                        } else {
                            MessageDialog.show(AppContextHolder.getContext()
                                            .getString(R.string.xuser_login_fail), resultBean.getResult_data(),
                                    AppContextHolder.getContext()
                                            .getString(R.string.xuser_know_btn_text));

                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, Exception e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.showLong(R.string.xuser_connect_fail);
                        progress.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }, channel, user_name, psk);
    }

    public void next() {
        if (ActivityStackManager.getActivities().size() <= 1) {
            BaseUtils.openPage(this, ActivityStackManager.getLauncherPage());
        } else {
            finish();
        }
    }

    public void loginSucConfig() {
        OrderBeanV2.updateOrderBean();
    }

    public static void logoutToLoginUI() {
        logoutToLoginUI(true);
    }

    public static void logoutToLoginUI(boolean clearUserData) {
        if (clearUserData) {
            UserLoginDb.delete();
            OrderBeanV2.removeOrderBean();
            AppDataStore.removeCache("OrderBean");
        }
        ActivityStackManager.finishActivity(UserLoginActivity.class, true);
        BaseUtils.startActivity(UserLoginActivity.class);
    }

    public static void logoutToLauncherUI(Activity activity) {
        logoutToLauncherUI(activity, true);
    }

    public static void logoutToLauncherUI(Activity activity, boolean clearUserData) {
        if (clearUserData) {
            UserLoginDb.delete();
            OrderBeanV2.removeOrderBean();
            AppDataStore.removeCache("OrderBean");
        }
        ActivityStackManager.finishAllActivities();
        BaseUtils.openPage(activity, ActivityStackManager.getLauncherPage());
        ToastUtils.showLong(R.string.xuser_logoff_success_tip);
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(v);
        if (v.getId() == R.id.btn_register) {
            BaseUtils.startActivity(UserRegisterActivity.class);
            finish();
        } else if (v.getId() == R.id.btn_login) {
            onBtnLoginClicked();
        } else if (v.getId() == R.id.tv_retrieve_password) {
            BaseUtils.sendRetrievePasswordMail(getActivity());
        }
    }
}

/*
 * Registration screen that collects a phone number, a password typed twice, an optional SMS code
 * and agreement consent, then calls registerOrBindViP with them. When the remote sms_code_switch
 * is on, the get-code button generates a code locally, stores an SmsCodeVO keyed by that code,
 * asks the server to send it, then starts a countdown and stores the server's reply as the code's
 * remark. Registration re-checks the same switch, validates fields in a fixed order, and passes
 * SmsCodeVO.getRemark(code) to the server. On success it drops the cached code entry, saves the
 * user locally and offers a dialog that leads to the login screen.
 */
package com.evtatro.sdk.payment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ui.WebHtmlActivity;
import android.content.Intent;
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
import com.kongzue.dialogx.dialogs.PopTip;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.ResultBean;
import com.evtatro.sdk.payment.db.UserDb;
import com.evtatro.sdk.payment.utils.CountDownTimerUtil;
import com.evtatro.sdk.payment.utils.DataCheckUtils;
import com.evtatro.sdk.payment.utils.UserIDUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.vo.SmsCodeVO;
import com.evtatro.sdk.payment.vo.UserVO;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.DialogClickListener;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.KeyboardUtils;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.StringUtils;
import com.evnevex.musicalbum.CrashHandler;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注册
 */
@SuppressLint("SetTextI18n")
public class UserRegisterActivity extends BaseAppCompatActivity implements View.OnClickListener{
    /**
     * Serves both as the log tag and as the key passed to Spu.isSwitchOn, which gates the debug
     * log in the register response.
     */
    private static final String TAG = "UserRegisterActivity";
    ImageView ivUsername;
    EditText etUsername;
    RelativeLayout vg1;
    ImageView ivPsk;
    EditText etPsk;
    ImageView ivPsk2;
    EditText etPsk2;
    /**
     * 登录
     */
    TextView btnLogin;
    /**
     * 注册
     */
    Button btnRegister;
    /**
     * 获取验证码
     */
    Button btnGetCode;
    RelativeLayout rlCode;
    EditText etCode;
    View progress;
    /**
     * 用户协议同意
     */
    CheckBox cbRegisterSign;
    /**
     * 用户协议
     */
    TextView tvRegisterSign ;

    /**
     * Static, so the value is shared by every instance of this screen; onCreate sets it from the
     * intent, and the register response reads it to pick the success message.
     */
    private static boolean mIsBindViP = false;

    /**
     * Created only when the SMS switch is on; it stays null otherwise, which is why onDestroy
     * checks it.
     */
    CountDownTimerUtil countDownTimerUtil ;
    /**
     * 1 * 60 * 1000 = 60,000 ms; with the 1000 ms interval passed at creation this gives 60 ticks.
     */
    long millisInFuture = 1 * 60 * 1000;
    /**
     * Opens the screen with no title and without VIP binding.
     */
    public static void start(Activity context) {
        start(context, null);
    }
    public static void start(Activity context, String title) {
        start(context, title, false);
    }

    /**
     * Both extras are read back in onCreate; a null or blank title there falls back to the default
     * title string.
     */
    public static void start(Activity context, String title, boolean isBindVip) {
        Intent intent = new Intent(context, UserRegisterActivity.class);
        // title：用于header显示
        intent.putExtra("title", title);
        // 是否绑定VIP; true,绑定；false：不绑定
        intent.putExtra("is_bind_vip", isBindVip);

        BaseUtils.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xuser_activity_regiester);
        setDisplayHomeAsUpEnabled(true);

        ivUsername = findViewById(R.id.iv_username);
        etUsername = findViewById(R.id.et_username);
        vg1 = findViewById(R.id.vg_1);
        ivPsk = findViewById(R.id.iv_psk);
        etPsk = findViewById(R.id.tv_psk);
        ivPsk2 = findViewById(R.id.iv_psk2);
        etPsk2 = findViewById(R.id.tv_psk2);
        btnRegister = findViewById(R.id.btn_register);
        btnLogin = findViewById(R.id.btn_login);
        // setFlags replaces the whole paint flag mask, so anti-aliasing has to be switched back on
        // by the next line.
        btnLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnLogin.getPaint().setAntiAlias(true);
        progress = findViewById(R.id.progress);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        rlCode = findViewById(R.id.rl_code);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        // When the switch is off, the code row is hidden and no timer or get-code listener exists;
        // onBtnRegisterClicked repeats the same check to decide whether a code is required.
        if (Spu.isEnabled(AdSwitchUtils.Vs.sms_code_switch.value)){/** 短信验证码开关 */
            rlCode.setVisibility(View.VISIBLE);
            // Binds the timer to the get-code button with a 60 s span and 1 s steps; it is started
            // only after the server accepts a send request.
            countDownTimerUtil = new CountDownTimerUtil(btnGetCode,millisInFuture,1000);
            btnGetCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String _chnnel = ChannelUtil.getChannel();
                    String user_name = etUsername.getText().toString();/**获取手机号*/
                    // The code is generated on the device and sent to the server; the same string
                    // is also the AppDataStore key and the lookup key for the remark used at
                    // registration.
                    String code = UserIDUtils.getNumCode();
                    String sms_config_key = AdSwitchUtils.getInstance().getConfigValue("sms_config_key",R.string.sms_config_key);
                    /** 保存数据 */
                    AppDataStore.putExternalObject(code,new SmsCodeVO(_chnnel,user_name,code,sms_config_key));

                    /**第一次校验*/
                    if (!DataCheckUtils.isValidMobile(user_name)) {
                        // An invalid number shows the field error, focuses the field and sends no
                        // request.
                        etUsername.setError(getString(R.string.xuser_error_phone));
                        DataCheckUtils.requestFocus(etUsername);
                        return;
                    }else{
                        /** 限制频繁发送 */
                        if (SmsCodeVO.isSendFrequently()){
                            // Throttled requests get only an informational dialog; no request is
                            // made and the timer is not started.
                            KeyboardUtils.hideKeyboard(getActivity());
                            MessageDialog.show(AppContextHolder.getContext().getString(R.string.xuser_regiester_get_code_frequently_title), AppContextHolder.getContext().getString(R.string.xuser_regiester_get_code_frequently), AppContextHolder.getContext().getString(R.string.xuser_know_btn_text));
                        }else{
                            KeyboardUtils.hideKeyboard(getActivity());
                            // onResponse touches views (timer, dialogs), so it posts its work to
                            // the UI thread with runOnUiThread.
                            PayWebAPI.getSmsCode(new PayWebApiCallback<ResultBean>() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    BaseUtils.showToastDefault(R.string.xuser_connect_fail);
                                }
                                @Override
                                public void onResponse(ResultBean obj, Call call, Response response) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Code 200 starts the countdown and stores result_data
                                            // as the remark for this code; any other code shows
                                            // result_data in a failure dialog and leaves the timer
                                            // idle.
                                            if (obj.getResult_code() == 200){
                                                countDownTimerUtil.start();
                                                SmsCodeVO.updateRemark(obj.getResult_data(),true);
                                            }else{
                                                MessageDialog.show(AppContextHolder.getContext().getString(R.string.xuser_regiester_get_code_fail), obj.getResult_data(), AppContextHolder.getContext().getString(R.string.xuser_know_btn_text));
                                            }
                                        }
                                    });

                                }
                            }, user_name, sms_config_key, code);
                        }
                    }
                }
            });
        }else{
            rlCode.setVisibility(View.GONE);
        }
        /**标题*/
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isNotBlank(title)) { // 是否有传入标题
            setTitle(title);
        } else {
            setTitle(getString(R.string.xuser_register_def_title));
        }

        // Defaults to false when the extra is absent, e.g. when started through the one-argument
        // start.
        mIsBindViP = getIntent().getBooleanExtra("is_bind_vip", false);
        btnRegister.setText(getString(mIsBindViP ? R.string.xuser_register_and_bind_btn_text : R.string.xuser_register_btn_text));

        // Debug builds only: a long press on the register button fills phone and both password
        // fields with values from CrashHandler.decode and ticks the agreement box. cbRegisterSign
        // is assigned further down, but a long press can only happen after onCreate has returned,
        // so the field is set by then.
        if (BaseUtils.isDebugMode(this)) {
            // Auto set username and password
            btnRegister.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    etUsername.setText(CrashHandler.decode("C1ApTYut8FN0Os9qyDLXe7FR4xtUw%3D%3D"));
                    etPsk.setText(CrashHandler.decode("VD5GDIfYKikEIHdlBDGt30ORmtbbw%3D%3D"));
                    etPsk2.setText(CrashHandler.decode("VD5GDIfYKikEIHdlBDGt30ORmtbbw%3D%3D"));
                    /** 同意按钮开关 */
                    cbRegisterSign.setChecked(true);
                    return true;
                }
            });
        }

        cbRegisterSign = findViewById(R.id.cb_register_sign);
        tvRegisterSign = findViewById(R.id.tv_register_sign);


        // Puts the privacy policy title first and the user agreement title second into the tip
        // format; linkAgreements depends on that order and on each title being wrapped in 《》.
        String _sign_tip_text = getString(R.string.xuser_regiester_sign_tip, getString(R.string.privacy_policy_title),getString(R.string.user_agreement_title));
        linkAgreements(_sign_tip_text,tvRegisterSign);
    }
    /**
     * 为《》包围的隐私协议和用户协议标题设置可点击链接
     *
     * @param signTipText
     * @param textView
     */
    private void linkAgreements(final String signTipText, TextView textView) {
        // The first 《…》 pair gets the privacy link and the next pair gets the user agreement link,
        // brackets included. For "同意《A》和《B》": the first pair is 2..4, giving span [2,5); the
        // second search starts after index 4 and finds 6..8, giving span [6,9).
        final SpannableStringBuilder builder = new SpannableStringBuilder(signTipText);
        int _privacy_text_sIndex = signTipText.indexOf("《");//隐私协议标题开始字符索引
        int _privacy_text_eIndex = signTipText.indexOf("》", _privacy_text_sIndex);//隐私协议标题结束字符索引

        int _sIndex = signTipText.indexOf("《", _privacy_text_eIndex);
        // Searching from one past the first closing bracket makes sure the second pair's own
        // closing bracket is found.
        int _eIndex = signTipText.indexOf("》", _privacy_text_eIndex + 1);


        //隐私协议
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens a bundled asset HTML page, using the title and the asset file name from
                // string resources.
                WebHtmlActivity.startAssetPageDefaultCharset(getActivity(), getString(R.string.privacy_policy_title),getString(R.string.xmta_assets_html_file_name_privacy_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The default draw state is applied first; colour and underline are then set
                // explicitly so each link looks the same on every device.
                super.updateDrawState(ds);
                //设置文本颜色
                ds.setColor(getResources().getColor(R.color.colorBlue));
                //显示下划线
                ds.setUnderlineText(true);
            }
        }, _privacy_text_sIndex, _privacy_text_eIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //用户协议
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHtmlActivity.startAssetPageDefaultCharset(getActivity(), getString(R.string.user_agreement_title), getString(R.string.xmta_assets_html_file_name_user_agreement));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文本颜色
                ds.setColor(getResources().getColor(R.color.colorBlue));
                //显示下划线
                ds.setUnderlineText(true);
            }
        }, _sIndex, _eIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A highlight colour of 0 is fully transparent, so tapping a link leaves no coloured
        // background behind.
        textView.setHighlightColor(0);

        textView.setText(builder);
        // ClickableSpan.onClick only fires when the TextView has LinkMovementMethod as its
        // movement method.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks run in order: phone, password, confirmation, SMS code (only when the switch is on),
     * then agreement. The first failure marks or animates the field and returns, so no request is
     * sent until all checks pass.
     */
    public void onBtnRegisterClicked() {

        final String _chnnel = ChannelUtil.getChannel(this);
        final String user_name = etUsername.getText().toString();
        final String psk = etPsk.getText().toString();
        final String psk2 = etPsk2.getText().toString();
        final String code = etCode.getText().toString();

        // Check phone number

        if (!DataCheckUtils.isValidMobile(user_name)) {
            etUsername.setError(getString(R.string.xuser_error_phone));
            DataCheckUtils.requestFocus(etUsername);
            return;
        }
        // Check user key
        if (!DataCheckUtils.isValidPsk(psk)) {
            etPsk.setError(getString(R.string.xuser_error_psk));
            DataCheckUtils.requestFocus(etPsk);
            return;
        }
        // Exact, case-sensitive comparison; a confirmation with one extra trailing space fails
        // here.
        if (!psk2.equals(psk)) {
            etPsk2.setError(getString(R.string.xuser_error_psk2));
            DataCheckUtils.requestFocus(etPsk2);
            return;
        }
        /** 短信验证码开关 */
        if (Spu.isEnabled(AdSwitchUtils.Vs.sms_code_switch.value)){
            // First a format check on the typed code, then isLegalCode matches it against the
            // SmsCodeVO stored for this phone number when the code was requested.
            if (!DataCheckUtils.isValidCode(code)) {
                etCode.setError(getString(R.string.xuser_regiester_error_code));
                DataCheckUtils.requestFocus(etCode);
                return;
            }else{
                /**校验验证码 */
                if (!SmsCodeVO.isLegalCode(user_name,code)){
                    KeyboardUtils.hideKeyboard(getActivity());
                    PopTip.show(R.string.xuser_regiester_tip_error_code).iconError();
                    return;
                }
            }

        }
        /** 同意按钮开关 */
        if (!cbRegisterSign.isChecked()){
            // Pulses the checkbox 0.8 → 0.2 → 1.2 → 0.8 on both axes together over 500 ms; it ends
            // at 0.8 scale, not 1.0.
            final ObjectAnimator scaleX = ObjectAnimator.ofFloat(cbRegisterSign, "scaleX", .8f, .2f, 1.2f, .8f);
            scaleX.setInterpolator(new AccelerateInterpolator());
            scaleX.setDuration(500);
            final ObjectAnimator scaleY = ObjectAnimator.ofFloat(cbRegisterSign, "scaleY", .8f, .2f, 1.2f, .8f);
            scaleY.setInterpolator(new AccelerateInterpolator());
            scaleY.setDuration(500);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX,scaleY);
            set.start();
            // The toast quotes the whole agreement tip text, not just the two titles.
            String _tip = String.format("请勾选 %s", tvRegisterSign.getText().toString());
            BaseUtils.showToast(getActivity(), _tip);
            return;
        }
        // Request Register API
        progress.setVisibility(View.VISIBLE);

        // Sends the channel, the phone number, the plain password and the remark the get-code
        // response stored for this code.
        PayWebAPI.registerOrBindViP(new PayWebApiCallback<ResultBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(R.string.xuser_connect_fail);
                        progress.setVisibility(View.INVISIBLE);
                    }
                });

            }

            @Override
            public void onResponse(ResultBean obj, Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Logging happens only when the Spu switch keyed by TAG is on.
                        if (Spu.isSwitchOn(TAG)) {
                            Logger.debug(TAG, "注册：ResultBean=" + obj + ",OrderBeanV2=" + OrderBeanV2.getOrderBean());
                        }

                        progress.setVisibility(View.INVISIBLE);
                        KeyboardUtils.hideKeyboard(getActivity());
                        if (obj.getResult_code() == 200) {
                            // 注册成功
                            AppDataStore.removeCache(code);
                            // The local copy keeps the password only in the form produced by
                            // CrashHandler.mtaEncode.
                            UserDb.save(new UserVO(user_name, CrashHandler.mtaEncode(psk)));//保存用户信息 新增用户
                            final String _title = AppContextHolder.getContext().getString(R.string.xuser_register_suc_title);
                            final String _msg = mIsBindViP ? getString(R.string.xuser_register_and_bind_success) : getString(R.string.xuser_register_success);
                            final String _btn_text = AppContextHolder.getContext().getString(R.string.xuser_register_suc_okbtn_text);
                            // Tapping OK goes to the login screen, and the login method finishes
                            // this activity.
                            MessageDialog.show(_title, _msg, _btn_text).setOkButton(new DialogClickListener<MessageDialog>() {
                                @Override
                                public boolean onClick(MessageDialog baseDialog, View v) {
                                    onBtnLoginClicked();
                                    return false;
                                }
                            });
                        } else {
                            MessageDialog.show(AppContextHolder.getContext().getString(R.string.xuser_register_fail), obj.getResult_data(), AppContextHolder.getContext().getString(R.string.xuser_know_btn_text));
                        }
                    }
                });
            }
        }, _chnnel, user_name, psk,SmsCodeVO.getRemark(code));
    }

    /**
     * 去登录
     */
    public void onBtnLoginClicked() {
        // finish() removes this screen from the back stack, so pressing back from login does not
        // return here.
        UserLoginActivity.start(UserRegisterActivity.this);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click before dispatch, including clicks on ids not
        // handled below.
        KeyboardUtils.hideKeyboard(v);// 隐藏输入法

        if (v.getId() == R.id.btn_login) {
            onBtnLoginClicked();
        } else if (v.getId() == R.id.btn_register) {
            onBtnRegisterClicked();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the SMS switch was off in onCreate, since the timer is only built in that
        // branch.
        if (countDownTimerUtil != null){
            countDownTimerUtil.onStop(countDownTimerUtil);
        }
    }
}

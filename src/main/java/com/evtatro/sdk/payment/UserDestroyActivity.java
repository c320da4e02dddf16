/*
 * Runs the account deletion flow in two stages on one screen. It first shows an info panel with an
 * agreement checkbox whose text links to an HTML agreement page; the apply button only opens the
 * form when the box is checked. The confirm button runs gotoLogout, which checks the phone number,
 * password and reason locally, then calls PayWebAPI.userDestroy while a progress view is shown. A
 * result code of 200 clears stored app data, finishes every activity and opens the main screen;
 * any other code logs a failure event and shows the server's message in a dialog.
 */
package com.evtatro.sdk.payment;

import android.app.Activity;
import android.app.ui.WebHtmlActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.XMBEventUtils;
import com.valsavia.mta.util.ResultBean;
import com.evtatro.sdk.payment.db.UserDb;
import com.evtatro.sdk.payment.utils.DataCheckUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;
import com.evnevex.musicalbum.ActivityStackManager;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.CrashHandler;
import com.evnevex.musicalbum.KeyboardUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.StringUtils;

import okhttp3.Call;
import okhttp3.Response;

public class UserDestroyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private static boolean mIsBindViP = false;
    private static final String TAG = "UserDestroyActivity";

    EditText et_username, et_psk, et_reason;
    TextView tv_appContent;
    View progress, ll_apply_for_user_destroy_info, ll_user_destroy_form;
    Button btn_apply_for_user_destroy,btn_confirm_user_destroy,btn_cancel_user_destroy;
    TextView tv_user_destroy_sign;
    CheckBox cb_user_destroy_sign;
    TextView tv_user_destroy_agreement_tip;
    public static void start(Activity activity) {
        start(activity,null);
    }

    /**
     * A null or blank title makes onCreate fall back to the default title string.
     */
    public static void start(Activity activity,String title) {
        Intent intent = new Intent(activity, UserDestroyActivity.class);
        intent.putExtra("title", title);
        BaseUtils.startActivity(activity, intent);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuser_activity_user_destroy);
        setDisplayHomeAsUpEnabled(true);
        String title=getIntent().getStringExtra("title");
        if(StringUtils.isNotBlank(title)){
            setTitle(title);
        }else{
            setTitle(getString(R.string.xuser_destroy_def_title));
        }

        tv_appContent = findViewById(R.id.tv_appContent);
        et_username = findViewById(R.id.et_username);
        et_psk = findViewById(R.id.et_psk);
        et_reason = findViewById(R.id.et_reason);
        // Shows the app's name, package name and version name, each on its own line.
        String appContent = String.format("名称：%s\n包名：%s\n版本：%s", AppInfoUtils.getAppName(this), AppInfoUtils.getPackageName(this), AppInfoUtils.getVersionName(this));
        tv_appContent.setText(appContent);
        progress = findViewById(R.id.progress);
        // Initial stage: the info panel is visible and the form stays hidden until the apply
        // button passes the checkbox check.
        progress.setVisibility(View.GONE);
        ll_apply_for_user_destroy_info = findViewById(R.id.ll_apply_for_user_destroy_info);
        ll_apply_for_user_destroy_info.setVisibility(View.VISIBLE);
        ll_user_destroy_form = findViewById(R.id.ll_user_destroy_form);
        ll_user_destroy_form.setVisibility(View.GONE);
        btn_apply_for_user_destroy=findViewById(R.id.btn_apply_for_user_destroy);
        btn_confirm_user_destroy=findViewById(R.id.btn_confirm_user_destroy);
        btn_cancel_user_destroy=findViewById(R.id.btn_cancel_user_destroy);
        btn_apply_for_user_destroy.setOnClickListener(this);
        btn_confirm_user_destroy.setOnClickListener(this);
        btn_cancel_user_destroy.setOnClickListener(this);
        if(BaseUtils.isTestMode(this)){
            // Long press fills the form with the stored account for testing
            btn_cancel_user_destroy.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    et_username.setText(UserDb.getUserName());
                    // The stored password goes through CrashHandler.mtaDecode before it is put
                    // into the field.
                    et_psk.setText(CrashHandler.mtaDecode(UserDb.getUserPsk()));
                    et_reason.setText("账号注销-测试");
                    return true;
                }
            });
        }

        tv_user_destroy_sign=findViewById(R.id.tv_user_destroy_sign);
        cb_user_destroy_sign=findViewById(R.id.cb_user_destroy_sign);
        // The sign tip embeds the agreement title inside 《》 brackets, which linkAgreements turns into
        // a link.
        String user_destroy_sign=getString(R.string.xuser_destroy_sign_tip,getString(R.string.xuser_destroy_agreement_title));
        linkAgreements(user_destroy_sign, tv_user_destroy_sign);

        tv_user_destroy_agreement_tip=findViewById(R.id.tv_user_destroy_agreement_tip);
        String user_destroy_agreement_tip=getString(R.string.xuser_destroy_agreement_tip,getString(R.string.xuser_destroy_agreement_title));
        tv_user_destroy_agreement_tip.setText(user_destroy_agreement_tip);
    }

    /**
     * Makes the first 《…》 range in content clickable, blue and underlined; a tap opens the
     * deletion agreement from the app's HTML assets.
     */
    private void linkAgreements(String content,TextView tv) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Content must contain 《, or firstStartSpan is -1 and setSpan rejects the negative start.
        // For example, 《 at index 5 and 》 at index 10 give a span over 5 to 11 that includes both
        // brackets.
        int firstStartSpan = content.indexOf("《");
        int firstEndSpan = content.indexOf("》", firstStartSpan) + 1;
        int secondStartSpan = content.indexOf("《", firstEndSpan);
        int secondEndSpan = content.indexOf("》", firstEndSpan);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHtmlActivity.startAssetPageDefaultCharset(getActivity(),getString(R.string.xuser_destroy_agreement_title),getString(R.string.xmta_assets_html_file_name_user_destroy_agreement));
            }

            @Override
            public void updateDrawState(TextPaint ds) {//重新该方法更改样式
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue));
                ds.setUnderlineText(true);
            }
        }, firstStartSpan, firstEndSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight color of 0 is fully transparent, so tapping the link shows no colored
        // background.
        tv.setHighlightColor(0);
        tv.setText(style);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void gotoLogout(){
        final String appId=AppInfoUtils.getPackageName(this);
        final String user_name = et_username.getText().toString();
        final String psk = et_psk.getText().toString();
        final String reason = et_reason.getText().toString();
        // The checks run in order and stop at the first failure, setting an error and focus on
        // that field, so no request is sent until all three pass.
        if (!DataCheckUtils.isValidMobile(user_name)) {
            et_username.setError(getString(R.string.xuser_error_account));
            DataCheckUtils.requestFocus(et_username);
            return;
        }
        if (!DataCheckUtils.isValidPsk(psk)) {
            et_psk.setError(getString(R.string.xuser_error_psk));
            DataCheckUtils.requestFocus(et_psk);
            return;
        }
        if (DataCheckUtils.isIllegalUTF8(reason)) {
            BaseUtils.showToast(getActivity(), R.string.xuser_destroy_illegal_utf8_tip);
            return;
        }

        // The spinner stays visible until one of the two callbacks hides it again.
        progress.setVisibility(View.VISIBLE);
        PayWebAPI.userDestroy(new PayWebApiCallback<ResultBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Both callbacks post their view updates through runOnUiThread before touching
                // views or showing toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(R.string.xuser_connect_fail);
                        progress.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(ResultBean resultBean, Call call, Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Spu.isSwitchOn(TAG)) {
                            Logger.log(TAG, "账号注销：ResultBean=" + resultBean + ",OrderBeanV2=" + OrderBeanV2.getOrderBean());
                        }
                        progress.setVisibility(View.INVISIBLE);
                        KeyboardUtils.hideSoftInput(getActivity());
                        // The password is not included in the reported event
                        String detail=String.format("%s|%s|%s",user_name,"***",reason);
                        // Only a result code of 200 counts as success; any other code is treated
                        // as a failed deletion.
                        if (resultBean.getResult_code() == 200) {
                            XMBEventUtils.logEvent(XMBEventUtils.EventType.user_destroy_success, detail);
                            UserDestroyActivity.this.onLogoutFinish();
                        } else {
                            XMBEventUtils.logEvent(XMBEventUtils.EventType.user_destroy_fail, detail);
                            // The dialog's message is the server's result_data text, shown under
                            // the failure title with a single acknowledge button.
                            MessageDialog.show(AppContextHolder.getContext().getString(R.string.xuser_destroy_fail), resultBean.getResult_data(),AppContextHolder.getContext().getString(R.string.xuser_know_btn_text))
                                  ;
                        }
                    }
                });
            }
        },appId,user_name,psk,reason);
    }


    /**
     * Called only after the server reports success in gotoLogout.
     */
    public void onLogoutFinish(){
        // Stored data is cleared before the activities are finished and the main screen is opened,
        // and the success toast comes last.
        AppDataStore.clearAll();
        ActivityStackManager.finishAll();
        BaseUtils.openMain(this, true);
        ToastUtils.showLong(R.string.xuser_destroy_success);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_apply_for_user_destroy){
            // The toast repeats the checkbox's own text so the user sees what must be accepted
            // before the form opens.
            if(!cb_user_destroy_sign.isChecked()){
                ToastUtils.showShort(String.format("请勾选 %s",tv_user_destroy_sign.getText().toString()));
                return;
            }
            ll_apply_for_user_destroy_info.setVisibility(View.GONE);
            ll_user_destroy_form.setVisibility(View.VISIBLE);
        }else if(v.getId()==R.id.btn_confirm_user_destroy){
            gotoLogout();
        }else if(v.getId()==R.id.btn_cancel_user_destroy){
            finish();
        }
    }
}

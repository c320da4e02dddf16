/*
 * Shows a small dialog-style screen built from a PayDlgVO passed in the Intent and reports which
 * of its three buttons was tapped. start stores the caller's callback in a static field; onCreate
 * copies it into payCallback, and onDestroy compares the two before clearing the static one. Blank
 * texts keep the layout's defaults, and the cancel and neutral buttons are hidden when their text
 * is blank. The VO's isCancel flag decides whether back and the up arrow can close the screen.
 */
package com.evtatro.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.evtatro.sdk.payment.vo.PayDlgVO;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.StatusBarUtils;
import com.evnevex.musicalbum.StringUtils;

public class PayDlgActivity extends BaseHandlerACActivity implements View.OnClickListener {
    ImageView ivLogo;
    /**
     * -1 means no logo; only a positive resource id is applied to ivLogo.
     */
    int logo_id=-1;

    TextView tvTitle;
    TextView tvContent;
    TextView tvOK;
    TextView tvCancel;
    TextView tvNeutral;
    String title, content, ok, cancel, neutral;
    boolean isCancel=true;
    /**
     * The callback is static because it is not put in the Intent. start sets it and onDestroy
     * clears it, so a second start replaces the first caller's callback. A screen being recreated,
     * or one whose callback a later start has replaced, leaves it in place.
     */
    static IPayDlgCallback sPayCallback;
    /**
     * Snapshot of sPayCallback taken in onCreate, so onDestroy can tell whether a later start has
     * since stored a different callback.
     */
    IPayDlgCallback payCallback;
    private static final String TAG = "PayDlgActivity";

    public static void start(Activity activity,PayDlgVO vo) {
        start(activity, vo, null);
    }

    public static void start(Activity activity,PayDlgVO vo,IPayDlgCallback callback) {
        Intent intent = new Intent(activity, PayDlgActivity.class);
        intent.putExtra("paydlgvo",vo);
        PayDlgActivity.sPayCallback=callback;
        BaseUtils.startActivity(activity, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any click, because onDestroy uses this copy to decide whether the static
        // callback belongs to this screen.
        payCallback=sPayCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setup(this, R.layout.xpay_activity_buy_vip_sucess, R.color.xpayHeadRed, R.color.white, false, false);
        } else {
            setContentView(R.layout.xpay_activity_buy_vip_sucess);
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ivLogo=findViewById(R.id.iv_logo);
        tvTitle=findViewById(R.id.tv_title);
        tvContent=findViewById(R.id.tv_content);
        tvOK=findViewById(R.id.tv_ok);
        tvCancel=findViewById(R.id.tv_cancel);
        tvNeutral=findViewById(R.id.tv_neutral);
        // With no VO in the Intent the fields keep their defaults: no logo, null texts and
        // isCancel true.
        PayDlgVO vo= (PayDlgVO) getIntent().getSerializableExtra("paydlgvo");
        if (vo!=null){
            logo_id=vo.getLogo_id();
            title=vo.getTitle();
            content=vo.getContent();
            ok=vo.getOk();
            cancel=vo.getCancel();
            neutral=vo.getNeutral();
            isCancel=vo.isCancel();
        }
        // For example, logo_id 0 or the default -1 leaves whatever image the layout declares.
        if (logo_id>0)
            ivLogo.setImageResource(logo_id);
        // setMyText skips null or blank strings, so the layout's own text stays in those views.
        setMyText(tvTitle, title);
        setMyText(tvContent, content);
        setMyText(tvOK, ok);
        setMyText(tvCancel, cancel);
        setMyText(tvNeutral, neutral);
        // The OK button is never hidden; cancel and neutral disappear (GONE) when their text is
        // blank.
        setMyVisibility(tvCancel, cancel);
        setMyVisibility(tvNeutral, neutral);
        tvOK.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvNeutral.setOnClickListener(this);
        // A non-cancelable dialog loses the up arrow and the action bar, and onBackPressed ignores
        // back, so only a button can lead out.
        if (isCancel){
            setDisplayHomeAsUpEnabled(true);
        }else{
            setDisplayHomeAsUpEnabled(false);
            hideActionBar();
        }
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "onCreate is call");
        }
    }

    public void setMyText(TextView tv, String msg) {
        if (StringUtils.isNotBlank(msg) && tv != null) {
            tv.setText(msg);
        }
    }

    public void setMyVisibility(TextView tv, String msg) {
        if (tv != null) {
            tv.setVisibility(StringUtils.isNotBlank(msg) ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Reads the static field, so a tap calls whichever callback start stored most recently;
        // with none, any tap just closes the screen.
        if(sPayCallback==null){
            this.finish();
            return;
        }
        // No branch finishes the activity; closing it after sure, cancel or neutral is left to the
        // callback.
        if (view.getId() == R.id.tv_ok) {
            sPayCallback.sure();
        }
        if (view.getId() == R.id.tv_cancel) {
            sPayCallback.cancel();
        }
        if (view.getId() == R.id.tv_neutral) {
            sPayCallback.neutral();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the callback across a configuration change, and leaves it alone when a later start
        // has replaced it with another one.
        if (!isChangingConfigurations() && sPayCallback==payCallback)
            sPayCallback=null;
    }

    @Override
    public void onBackPressed() {
        // When isCancel is false the back press is swallowed and the screen stays open.
        if(isCancel)
            super.onBackPressed();
    }
}

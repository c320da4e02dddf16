/*
 * Runs a consent screen that the user cannot back out of. launch starts it for a result, and
 * onCreate hides the action bar and turns the two bracketed titles in a string resource into
 * tappable links that open asset HTML pages via WebHtmlActivity. Agree succeeds only when the
 * confirmation checkbox is ticked; it then stores the agreement flag via Spu and finishes with
 * RESULT_OK, while Exit finishes with RESULT_CANCELED. The checkbox and its label are looked up
 * once in onCreate and read later by onClickAgree.
 */
package android.app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;

public class DoubleAgreementActivity extends AppCompatActivity {

    /**
     * The label's text is reused in the toast shown when the user agrees without ticking the box.
     */
    TextView confirmTipView;
    CheckBox confirmCheckBox;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, DoubleAgreementActivity.class);
        // The caller gets request code 1010, with RESULT_OK on agree and RESULT_CANCELED on exit.
        activity.startActivityForResult(intent, 1010);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_agreement);
        hideActionBar();
        BaseUtils.setLongClickMenu(findViewById(R.id.tv_title));
        TextView tvLink = findViewById(R.id.tv_link);
        confirmCheckBox = findViewById(R.id.cb_confirm_tip);
        confirmTipView = findViewById(R.id.tv_confirm_tip);
        applyClickableLinks(getString(R.string.double_agreement_link), tvLink);
    }

    public void hideActionBar() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The text must hold two 《…》 pairs; the first becomes the privacy-policy link and the second
     * the user-agreement link, and each span includes the brackets.
     */
    private void applyClickableLinks(String fullText, TextView linkTextView) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);

        // 《隐私政策》
        int privacyStart = fullText.indexOf("《");
        int privacyEnd = fullText.indexOf("》", privacyStart) + 1;

        // 《用户服务协议》
        int agreementStart = fullText.indexOf("《", privacyEnd);
        // Searching from privacyEnd finds the second closing bracket. For "Read 《A》 and 《BC》" the
        // values are privacyStart 5, privacyEnd 8, agreementStart 13 and agreementEnd 17, which
        // gives the spans [5,8) and [13,17).
        int agreementEnd = fullText.indexOf("》", privacyEnd) + 1;


        // 设置可点击的内容
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebHtmlActivity.startAssetPageDefaultCharset(getActivity(), getString(R.string.privacy_policy_title), getString(R.string.xmta_assets_html_file_name_privacy_policy));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文字的颜色并加下划线
                ds.setColor(getResources().getColor(R.color.colorBlue));
                ds.setUnderlineText(true);
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置可点击的内容
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebHtmlActivity.startAssetPageDefaultCharset(getActivity(), getString(R.string.user_agreement_title), getString(R.string.xmta_assets_html_file_name_user_agreement));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文字的颜色并加下划线
                ds.setColor(getResources().getColor(R.color.colorBlue));
                ds.setUnderlineText(true);
            }
        }, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The movement method is what delivers taps to the ClickableSpans, and the transparent
        // highlight hides the default tap background on a link.
        linkTextView.setHighlightColor(Color.TRANSPARENT);
        // 将文本内容应用到 TextView
        linkTextView.setText(ssb);
        linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onClickAgree(View view) {

        if (!confirmCheckBox.isChecked()) {

            // Pulses the checkbox on both axes through the same four scale values over 500 ms to
            // draw attention; nothing is saved and the activity stays open.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(confirmCheckBox, "scaleX", new float[]{0.8f, 0.2f, 1.2f, 0.8f});
            scaleX.setInterpolator(new AccelerateInterpolator());
            scaleX.setDuration(500);


            ObjectAnimator scaleY = ObjectAnimator.ofFloat(confirmCheckBox, "scaleY", new float[]{0.8f, 0.2f, 1.2f, 0.8f});
            scaleY.setInterpolator(new AccelerateInterpolator());
            scaleY.setDuration(500);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.start();

            String toastMsg = String.format("请勾选 %s", confirmTipView.getText().toString());
            BaseUtils.showToast(getActivity(), toastMsg);
            return;
        }
        Spu.putStringStatic(getActivity(), Spu.VSpu.agreement.name(), "suc");
        setResult(RESULT_OK);
        finish();
    }

    public void onClickExit(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the user has to agree or exit explicitly.
    }

    /**
     * Returns the activity itself, so the getActivity() calls in this class, including those in
     * the span click handlers, resolve to it.
     */
    public Activity getActivity() {
        return this;
    }
}

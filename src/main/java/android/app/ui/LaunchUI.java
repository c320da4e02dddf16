package android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.DialogUtils;

public class LaunchUI extends BaseAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.launch_ui);
        hideActionBar();
        // Shows the version with a "V" prefix, for example "V1.2.0"; a failure leaves the layout's
        // text in place.
        try {
            ((TextView) findViewById(R.id.tvVersionInfo)).setText("V" + AppInfoUtils.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TextView tvRightInfo = findViewById(R.id.tvRightInfo);
            String text = BaseUtils.copyrightText(getActivity());
            if (text != null && !"".equals(text.trim())) {
                tvRightInfo.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When showFeedbackV2 returns true a dialog is up, and navigation waits for its sure
        // button; false means nothing was shown, so the next screen starts at once.
        if (!BaseUtils.showFeedbackV2(this, new DialogUtils.ButtonAdapter() {
            @Override
            public void sure() {
                startNextScreen();
            }
        })) {
            startNextScreen();
        }

    }

    /**
     * Branches on the stored agreement flag; both branches leave this screen, either directly or
     * through the agreement result.
     */
    public void startNextScreen() {

        if (AppInfoUtils.isAgreed()) {
            BaseUtils.openMain(this);
        } else {
            // Users who have not agreed go to the agreement screen, right away when the Launch
            // switch flag is set and after 500 ms otherwise; its result is handled below.
            new Handler().postDelayed(() -> startActivityForResult(new Intent(this, AgreementUI.class), 1010),
                    AdSwitchUtils.Sws.Launch.flag ? 0L : 500L);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Agreeing opens the main screen; leaving the agreement closes the launch page too.
        if (resultCode == RESULT_OK) {
            BaseUtils.openMain(this);
        } else {
            finish();
        }
    }

}

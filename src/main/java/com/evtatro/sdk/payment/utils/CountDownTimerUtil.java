package com.evtatro.sdk.payment.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Disables the button and shows the seconds left while counting down, then restores it.
 */
public class CountDownTimerUtil extends CountDownTimer {
    private final Button mButton;
    private final CharSequence mText;

    public CountDownTimerUtil(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        // The text captured here is what onFinish puts back.
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division drops the remainder, so 4900 ms left shows "4s".
        mButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mText);
    }

    /**
     * Cancels the timer passed in; null is ignored.
     */
    public void onStop(CountDownTimerUtil timer) {
        if (timer != null) {
            timer.cancel();
        }
    }
}

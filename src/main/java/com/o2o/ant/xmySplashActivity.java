package com.o2o.ant;

import android.content.Intent;
import android.os.Bundle;

/**
 * Redirect only: opens the main screen and finishes, so back never returns here.
 */
public abstract class xmySplashActivity extends WFxmyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, xmyMainActivity.class));
        finish();
    }
}

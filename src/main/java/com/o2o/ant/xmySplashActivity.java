/*
 * Opens the page named by the main_activity string resource, then finishes so this screen leaves
 * the back stack.
 */
package com.o2o.ant;

import android.os.Bundle;

import com.normedex.sdk.ui.BaseUtils;

public abstract class xmySplashActivity extends WFxmyActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseUtils.openPage(this, getString(com.android.OpenAdSDK.R.string.main_activity));
        finish();
    }
}

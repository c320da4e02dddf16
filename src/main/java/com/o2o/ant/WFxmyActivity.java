/*
 * Abstract base activity that calls setElevation right after the base onCreate.
 */
package com.o2o.ant;

import android.os.Bundle;

import com.normedex.sdk.ui.BaseAppCompatActivity;

public abstract class WFxmyActivity extends BaseAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setElevation();
    }
}

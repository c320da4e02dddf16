/*
 * Shows the dp_example layout in a window that sits at the bottom of the screen, spans its full
 * width and wraps its content's height.
 */
package com.melleren.siweidaotu.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.intuit.sdp.R;
import com.normedex.sdk.ui.BaseAppCompatActivity;

public class DialogActivity extends BaseAppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_example);

        // Gravity is written into the attributes object directly; the setLayout call after it
        // pushes the changed attributes to the window.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
}

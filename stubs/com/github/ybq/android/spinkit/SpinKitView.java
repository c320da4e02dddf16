/*
 * Stand-in for SpinKit's SpinKitView (com.github.ybq.android.spinkit, served by no registry):
 * a plain indeterminate ProgressBar, used by the payment layouts.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

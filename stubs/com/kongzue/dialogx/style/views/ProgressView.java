// Stand-in for the ProgressView of the DialogX iOS style (com.kongzue.dialogx.style, served by no registry):
// the core DialogX ProgressView, coloured for a light or a dark wait box. Only the members the app calls.
package com.kongzue.dialogx.style.views;

import android.content.Context;
import android.graphics.Color;

public class ProgressView extends com.kongzue.dialogx.util.views.ProgressView {

    public ProgressView(Context context) {
        super(context);
    }

    /** A light dialog has a dark wait box (dialogxIOSWaitBkgDark), so it gets a white progress ring. */
    public ProgressView setLightMode(boolean isLight) {
        setColor(isLight ? Color.WHITE : Color.BLACK);
        return this;
    }
}

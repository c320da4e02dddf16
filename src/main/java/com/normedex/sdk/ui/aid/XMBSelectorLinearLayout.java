/*
 * LinearLayout that gives touch feedback by swapping its background. On press it saves the current
 * background and shows the drawable returned by TouchBackgroundHelper.tintDrawable; on release or
 * cancel it restores the saved one. Every touch event is logged and then passed on to
 * LinearLayout's own handling, whose result is returned.
 */
package com.normedex.sdk.ui.aid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.TouchBackgroundHelper;

public class XMBSelectorLinearLayout extends LinearLayout {
    private Drawable savedBackground;

    public XMBSelectorLinearLayout(Context context) {
        super(context);
    }

    public XMBSelectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMBSelectorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log(event.toString());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Saved before tinting so that up or cancel can put the untinted background back.
                savedBackground = getBackground();
                setBackground(TouchBackgroundHelper.tintDrawable(savedBackground));
                break;
            case MotionEvent.ACTION_UP:
                setBackground(savedBackground);
                break;
            // Cancel restores the background as release does, so an interrupted press does not
            // leave the tint showing.
            case MotionEvent.ACTION_CANCEL:
                setBackground(savedBackground);
                break;
        }
        return super.onTouchEvent(event);
    }

}

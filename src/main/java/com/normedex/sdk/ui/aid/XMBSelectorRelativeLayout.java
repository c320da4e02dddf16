/*
 * A RelativeLayout that swaps in a tinted background while it is pressed and draws through a
 * RoundCornerHelper built with an 8-unit corner radius. Whichever of onLayout or draw runs first
 * creates the helper, and each layout pass gives it the current size.
 */
package com.normedex.sdk.ui.aid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.evnevex.musicalbum.RoundCornerHelper;
import com.evnevex.musicalbum.TouchBackgroundHelper;

public class XMBSelectorRelativeLayout extends RelativeLayout {
    private float cornerRadius = 8f;
    private Drawable originalBackground;
    /**
     * Shared by onLayout and draw. It stays null until the first of them runs.
     */
    private RoundCornerHelper drawer;

    public XMBSelectorRelativeLayout(Context context) {
        super(context);
    }

    public XMBSelectorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMBSelectorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The untinted background is kept so that ACTION_UP or ACTION_CANCEL can put it
                // back. The cancel case covers gestures that a parent takes over.
                originalBackground = getBackground();
                setBackground(TouchBackgroundHelper.tintDrawable(originalBackground));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackground(originalBackground);
                break;
            default:
                break;
        }
        // RelativeLayout still handles the event, so click handling and the returned value are
        // unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        if (drawer == null) {
            drawer = new RoundCornerHelper(this, getContext(), cornerRadius);
        }
        drawer.setSize(width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawer == null) {
            drawer = new RoundCornerHelper(this, getContext(), cornerRadius);
        }
        // The helper draws before super.draw, so anything it sets on the canvas also applies to
        // the background and the children. restore then pops canvas state.
        drawer.draw(canvas);
        super.draw(canvas);
        canvas.restore();
    }
}

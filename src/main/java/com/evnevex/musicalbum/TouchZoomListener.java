/*
 * Turns raw touch events into a one-finger pan and a two-finger pinch zoom on a bound `TreeView`.
 * A tap with no movement is reported as a click. `bind` must be called first to supply the view
 * and click listener. The owner then feeds every `MotionEvent` to `onTouch`. A small `mode` state
 * machine, together with stored coordinates and scales, decides whether each move pans, zooms or
 * does nothing. One shared instance is returned by `getInstance`.
 */
package com.evnevex.musicalbum;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.melleren.siweidaotu.widget.treeview.TreeView;

public class TouchZoomListener {

    static class InstanceHolder {
        public static final TouchZoomListener instance = new TouchZoomListener();
    }

    @SuppressLint("StaticFieldLeak")
    private static TouchZoomListener instance;
    /**
     * Always yields the holder's single object, so every caller shares the bound view and gesture
     * state.
     */
    public static TouchZoomListener getInstance(){
        if(instance == null) {
            synchronized (TouchZoomListener.class) {
                if(instance==null)
                    instance = InstanceHolder.instance;
            }
        }
        return instance;
    }

    private TreeView treeView;
    private View.OnClickListener clickListener;
    /**
     * `downX`/`downY` hold the press point for click detection; `lastX`/`lastY` hold the previous
     * event's raw point for pan deltas.
     */
    private int downX,downY;
    /**
     * 0 idle, 1 finger pressed, 777 panning, 2 or more pinching, -2 after a second finger lifts;
     * -2 blocks both pan and zoom until the next `ACTION_DOWN`.
     */
    private int mode = 0;
    private int lastX = 0, lastY = 0;
    /**
     * `spacing` is the finger distance when the pinch began; `baseScale` is the view scale the
     * pinch multiplies.
     */
    private float spacing, baseScale = 1;
    private boolean needsBaseScale;


    public void bind(TreeView treeView, View.OnClickListener clickListener) {
        if(treeView==null) return;
        this.treeView = treeView;
        this.clickListener = clickListener;
    }

    public boolean onTouch(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = rawX;
                downY = rawY;
                mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                // A click needs the release at exactly the press pixel; a one-pixel move cancels
                // it.
                if (downX == rawX && downY == rawY && clickListener != null)
                    clickListener.onClick(treeView);
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // From 1 this becomes 2, switching moves to zooming.
                mode += 1;
                spacing = getSpacing(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = -2;
                // The next pinch must re-read the view's current scale so zooming continues from
                // where the last one ended.
                needsBaseScale = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from the previous event: a move from 100 to 112 shifts the
                // view by 12 pixels on that axis.
                if (mode == 1 || mode == 777) {
                    int dx = rawX - lastX;
                    int dy = rawY - lastY;
                    if (treeView != null) {
                        int translationX = (int) (dx + treeView.getTranslationX());
                        int translationY = (int) (dy + treeView.getTranslationY());
                        treeView.setTranslationX(translationX);
                        treeView.setTranslationY(translationY);
                    }
                    mode = 777;
                } else if (mode >= 2) {
                    float newDistance = getSpacing(event);
                    // With spacing 200 and new distance 300, scale is 1.5; with `baseScale` 1.2
                    // the result is 1.8, then clamped to 0.2..2.5.
                    float scale = newDistance / spacing;
                    if (needsBaseScale) {
                        baseScale = treeView.getScaleX();
                        needsBaseScale = false;
                    }
                    float final_scale = baseScale * scale;
                    if (final_scale >= 2.5f)
                        final_scale = 2.5f;
                    if (final_scale <= 0.2f)
                        final_scale = 0.2f;
                    treeView.setScaleX(final_scale);
                    treeView.setScaleY(final_scale);
                }
                break;
        }
        // Updated on every event, so the first move after a press measures from the press point.
        lastX = rawX;
        lastY = rawY;
        // Always reports the event as consumed.
        return true;
    }

    private float getSpacing(MotionEvent event) {
        // 计算两点之间距离
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Euclidean distance between pointers 0 and 1, so it needs at least two pointers in the
        // event.
        return (float) Math.sqrt(x * x + y * y);
    }

}

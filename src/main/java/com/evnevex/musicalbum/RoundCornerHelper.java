package com.evnevex.musicalbum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a view's drawing to a rounded rectangle. draw saves the canvas and clips it; the view
 * draws itself and then restores the canvas.
 */
public class RoundCornerHelper {

    private final Path path = new Path();
    private final float radiusPx;

    /**
     * radius is in dp.
     */
    public RoundCornerHelper(View view, Context context, float radius) {
        // Converts dp to px: 8 dp at density 2.0 is 16 px.
        radiusPx = radius * context.getResources().getDisplayMetrics().density;
    }

    public void setSize(int width, int height) {
        // Resets first so that a resize replaces the old outline instead of adding a second one.
        path.reset();
        path.addRoundRect(new RectF(0, 0, width, height), radiusPx, radiusPx, Path.Direction.CW);
    }

    /**
     * Before the first setSize nothing is clipped.
     */
    public void draw(Canvas canvas) {
        // Always saves, even with nothing to clip, so the view's single restore stays balanced.
        canvas.save();
        if (!path.isEmpty()) {
            canvas.clipPath(path);
        }
    }
}

package com.evnevex.musicalbum;

import android.graphics.drawable.PaintDrawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

/**
 * Downward arrow filling its bounds; the path is rebuilt only when the width or height changes.
 */
public class ArrowDrawable extends PaintDrawable {

    private int lastWidth = 0;
    private int lastHeight = 0;
    private Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();

        final int width = rect.width();
        final int height = rect.height();

        if ((lastWidth != width) || (lastHeight != height)) {
            // Shaft width is 30/225 of the width; a 225 px wide drawable gets a 30 px shaft.
            final int arrowBodyWidth = width * 30 / 225;

            path.reset();

            // 0.7071 is cos 45°, so the head edges slope at 45 degrees; a 30 px shaft gives an
            // offset of about 21.2 and a body height of about 42.4.
            final float offset = arrowBodyWidth * 0.7071067811865475f;
            final float bodyHeight = arrowBodyWidth / 0.7071067811865475f;

            // mark the starting point
            path.moveTo(width / 2f, height);
            // to the head-left outer tip
            path.lineTo(0f, height / 2f);
            // to the head-left inner corner
            path.lineTo(offset, height / 2f - offset);

            // to the body-left-bottom corner
            path.lineTo(width / 2f - arrowBodyWidth / 2f, height - bodyHeight - arrowBodyWidth / 2f);
            // to the body-left-top corner
            path.lineTo(width / 2f - arrowBodyWidth / 2f, 0f);
            // to the body-right-top corner
            path.lineTo(width / 2f + arrowBodyWidth / 2f, 0f);
            // to the body-right-bottom corner
            path.lineTo(width / 2f + arrowBodyWidth / 2f, height - bodyHeight - arrowBodyWidth / 2f);

            // to the head-right inner corner
            path.lineTo(width - offset, height / 2f - offset);
            // to the head-right outer tip
            path.lineTo(width, height / 2f);

            // to the starting point
            path.close();

            // Cached so later draws at the same size reuse the path.
            lastWidth = width;
            lastHeight = height;
        }

        canvas.drawPath(path, getPaint());
    }
}

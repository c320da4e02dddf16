package com.evnevex.musicalbum;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Three dots, each animated with a 1400 ms cycle, started 0, 160 and 320 ms apart so the pulse
 * runs left to right.
 */
public class LoadingDotsDrawable extends BaseDotsDrawable {

    @Override
    public AnimatableDot[] createDots() {
        return new AnimatableDot[]{
                new Dot(),
                new Dot(),
                new Dot()
        };
    }

    @Override
    public void applyDots(AnimatableDot... dotArr) {
        super.applyDots(dotArr);
        dotArr[1].setDelay(160);
        dotArr[2].setDelay(320);
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        Rect paddedBounds = paddedBounds(rect);
        // Each dot is 2/8 of the padded width wide and as tall, centred vertically. Dot i starts
        // at left + width*i/3; for width 240 the dots start at 0, 80 and 160 and are 60 wide.
        int width = paddedBounds.width() / 8;
        int centerY = paddedBounds.centerY() - width;
        int centerY2 = paddedBounds.centerY() + width;
        for (int i = 0; i < getDotCount(); i++) {
            int width2 = ((paddedBounds.width() * i) / 3) + paddedBounds.left;
            this.getDot(i).setBounds(width2, centerY, width2 + (width * 2), centerY2);
        }
    }

    class Dot extends DotAnimationBase {
        Dot() {
            setProgress(0.0f);
        }

        @Override
        public ValueAnimator createAnimator() {
            // The same fractions are used as keyframe times: progress rises 0 to 1 by 0.4, falls
            // back to 0 by 0.8, then rests until the cycle ends.
            float[] times = {0.0f, 0.4f, 0.8f, 1.0f};
            return new AnimatorBuilder(this).values(times, new Float[]{Float.valueOf(0.0f), Float.valueOf(1.0f), Float.valueOf(0.0f), Float.valueOf(0.0f)}).duration(1400L).times(times).build();
        }
    }
}

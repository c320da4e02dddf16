package com.evnevex.musicalbum;

/**
 * Positions and colors are paired by index, and size() counts the colors.
 */
public class GradientStops {

    private final float[] positions;
    private final int[] colors;

    public GradientStops(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public int[] getColors() {
        return colors;
    }

    public int size() {
        return colors.length;
    }

    /**
     * Writes into this instance's own arrays. Those arrays, and start's and end's positions, must
     * be at least as long as start's colors.
     */
    public void interpolate(GradientStops start, GradientStops end, float progress) {
        // Only support interpolation where the number of points in each stop is the same.
       if (start.colors.length != end.colors.length) {
            throw new IllegalArgumentException(
                    "Cannot interpolate between gradients. Lengths vary ("
                    + start.colors.length + " vs " + end.colors.length + ")");
        }

        for (int i = 0; i < start.colors.length; i++) {
            // A progress of 0 gives start and 1 gives end. Values in between blend each position
            // and color.
            positions[i] = PathMath.lerp(start.positions[i], end.positions[i], progress);
            colors[i] = ColorMath.lerp(progress, start.colors[i], end.colors[i]);
        }
    }
}

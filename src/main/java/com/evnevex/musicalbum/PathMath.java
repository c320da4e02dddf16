package com.evnevex.musicalbum;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import java.util.List;

public class PathMath {

    public static PointF addPoints(PointF v1, PointF v2) {
        return new PointF(v1.x + v2.x, v1.y + v2.y);
    }

    /**
     * Every segment must be a CubicSegment, or the cast throws.
     */
    public static void toPath(ShapePath shapePath, Path path) {
        path.reset();
        PointF startPoint = shapePath.getStartPoint();
        path.moveTo(startPoint.x, startPoint.y);
        PointF prevPoint = new PointF(startPoint.x, startPoint.y);

        for (int i = 0; i < shapePath.getSegments().size(); i++) {
            CubicSegment cubicSegment = (CubicSegment) shapePath.getSegments().get(i);
            PointF cp1 = cubicSegment.getControl1();
            PointF cp2 = cubicSegment.getControl2();
            PointF vertex = cubicSegment.getEnd();

            // A cubic whose control points sit on its own endpoints is straight, so it is drawn as
            // a line.
            if (cp1.equals(prevPoint) && cp2.equals(vertex)) {
                path.lineTo(vertex.x, vertex.y);
            } else {
                path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
            }
            // prevPoint tracks the pen position for the next straight-line test.
            prevPoint.set(vertex.x, vertex.y);
        }

        if (shapePath.isClosed()) {
            path.close();
        }
    }

    /**
     * Both arguments are truncated toward zero first, so -1.5 becomes -1. A y between -1 and 1
     * truncates to 0, and the division throws.
     */
    static int floorMod(float x, float y) {
        return floorMod((int) x, (int) y);
    }

    private static int floorMod(int x, int y) {
        return x - y * floorDiv(x, y);
    }

    /**
     * Rounds toward negative infinity. Example: -7 / 3 truncates to -2, then drops to -3, so
     * floorMod gives -7 - 3 * -3 = 2.
     */
    private static int floorDiv(int x, int y) {
        int r = x / y;
        // if the signs are different and modulo not zero, round down
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    /**
     * If the minimum exceeds max, the minimum is returned.
     */
    public static int clamp(int i, int minNumRequestsToBeAllowed, int max) {
        return Math.max(minNumRequestsToBeAllowed, Math.min(max, i));
    }

    public static float clamp(float f, float low, float high) {
        return Math.max(low, Math.min(high, f));
    }

    public static void addIfAccepted(ItemModel2 params, int NUM,
            List<ItemModel2> filters, ItemModel2 ITEM, Candidate candidate) {
        if (params.accepts(candidate.getKey(), NUM)) {
            filters.add(
                ITEM.map(candidate.getKey()).apply(candidate)
            );
        }
    }

    public static double lerp(double a, double b, @FloatRange(from = 0.0D, to = 1.0D) double f) {
        return a + f * (b - a);
    }

    public static float lerp(float a, float b, @FloatRange(from = 0.0D, to = 1.0D) float f) {
        return a + f * (b - a);
    }

    /**
     * The result is truncated toward zero: lerp(0, 3, 0.5f) gives 1. An f outside 0..1
     * extrapolates.
     */
    public static int lerp(int a, int b, @FloatRange(from = 0.0D, to = 1.0D) float f) {
        return (int)((float)a + f * (float)(b - a));
    }

    /**
     * Both ends count as inside.
     */
    public static boolean inRange(float target, float min, float max) {
        return target >= min && target <= max;
    }

}

package com.evnevex.musicalbum;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

/**
 * Point keyframe that may carry a Path from startValue to endValue, shaped by the source
 * keyframe's control points.
 */
public class PathKeyframe extends ItemWrapper<PointF>{
    @Nullable private Path path;

    public PathKeyframe(LottieComposition composition, ItemWrapper<PointF> keyframe) {
        super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator, keyframe.startFrame, keyframe.endFrame);
        // No path is built when endValue is null or equals startValue, so getPath() returns null
        // for keyframes that do not move.
        boolean pathCreated = endValue != null && startValue != null && startValue.equals(endValue.x, endValue.y);
        if (endValue == null || pathCreated) {
          return;
        }
        path = DefaultFactory.createPath(startValue, endValue, keyframe.controlPoint1, keyframe.controlPoint2);
      }

      @Nullable
      Path getPath() {
        return path;
      }
}

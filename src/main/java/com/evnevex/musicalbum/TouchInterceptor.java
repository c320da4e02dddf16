package com.evnevex.musicalbum;

import android.graphics.PointF;
import android.view.View;

//链式模式: 有delegate时交给delegate处理
public class TouchInterceptor implements TouchListener {

    public PointF lastPoint;

    public TouchListener delegate;

    public boolean enabled = true;

    @Override
    public boolean onTouch(View v) {
        // A delegate takes over completely; lastPoint and enabled are ignored.
        if(delegate != null){
            return delegate.onTouch(v);
        }
        return ViewClickHelper.handleTouch(v, lastPoint);
    }

    @Override
    public boolean onInterceptTouch(View v) {
        if(delegate != null){
            return delegate.onInterceptTouch(v);
        }
        // enabled only matters here, and only when there is no delegate.
        return ViewClickHelper.handleTouch(v, lastPoint, enabled);
    }
}

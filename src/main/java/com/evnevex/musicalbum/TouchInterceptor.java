/*
 * Decides whether the refresh layout may refresh or load more for a view. Both questions go to
 * delegate when one is set, and otherwise to SmartUtil with lastPoint.
 */
package com.evnevex.musicalbum;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import android.graphics.PointF;
import android.view.View;

//链式模式: 有delegate时交给delegate处理
public class TouchInterceptor implements ScrollBoundaryDecider {

    /**
     * Set by callers; ignored while delegate is non-null.
     */
    public PointF lastPoint;

    public ScrollBoundaryDecider delegate;

    /**
     * Only the load-more check reads this.
     */
    public boolean enabled = true;

    @Override
    public boolean canRefresh(View v) {
        if(delegate != null){
            return delegate.canRefresh(v);
        }
        return SmartUtil.canRefresh(v, lastPoint);
    }

    @Override
    public boolean canLoadMore(View v) {
        if(delegate != null){
            return delegate.canLoadMore(v);
        }
        return SmartUtil.canLoadMore(v, lastPoint, enabled);
    }
}

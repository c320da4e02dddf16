package com.melleren.siweidaotu.baserecyclerview;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 带刷新的数据源
 */
public abstract class BaseRefreshRecyclerViewManager extends BaseRecyclerViewManager {
    /**
     * Never assigned here; both methods dereference it, so a subclass must supply the layout
     * first.
     */
    SmartRefreshLayout refreshLayout;

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        // Calls the layout's own method as named; refresh and load-more behaviour come from the
        // layout itself.
        refreshLayout.怊鍠咾谍篱鞣();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.鄂銋睘嶌尌騌薾崢(enabled);
    }
}

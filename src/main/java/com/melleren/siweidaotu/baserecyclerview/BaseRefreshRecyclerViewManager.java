package com.melleren.siweidaotu.baserecyclerview;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 带刷新的数据源
 */
public abstract class BaseRefreshRecyclerViewManager extends BaseRecyclerViewManager {
    /**
     * Set by the subclass through setRefreshLayout; both methods dereference it, so that must come
     * first.
     */
    SmartRefreshLayout refreshLayout;

    protected void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing() {
        // Calls the layout's own method as named; refresh and load-more behaviour come from the
        // layout itself.
        refreshLayout.finishRefresh();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }
}

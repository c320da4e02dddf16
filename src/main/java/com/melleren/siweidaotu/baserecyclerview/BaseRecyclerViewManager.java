/*
 * Wraps a BaseQuickAdapter bound to a RecyclerView so subclasses can append, read, clear and click
 * items, with no refresh or load-more. A subclass must call setAdapter first. It stores the
 * adapter, attaches it to the view and registers this object as the view's scroll listener. Every
 * other method goes through that stored adapter, and the scroll callbacks only log.
 */
package com.melleren.siweidaotu.baserecyclerview;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

/**
 * 不包含刷新和加载更多的数据源
 */
public abstract class BaseRecyclerViewManager<T, VH extends BaseViewHolder> extends RecyclerView.OnScrollListener {
    /**
     * Set by the subclass through setAdapter; every method below dereferences it, so that must
     * come before any call.
     */
    BaseQuickAdapter<T, VH> adapter;

    /**
     * Shows adapter's data in recyclerView and follows its scrolling.
     */
    protected void setAdapter(RecyclerView recyclerView, BaseQuickAdapter<T, VH> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(this);
    }

    /**
     * 添加数据
     */
    public void appendData(List<T> datas) {
        adapter.addData(datas);
        // The whole list is repainted after addData, not only the appended range.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置item点击事件
     */
    public void setItemClickListener(OnItemClickListener onItem) {
        adapter.setOnItemClickListener(onItem);
    }

    /**
     * 获取当前obj列表数据
     */
    public List<T> getItems() {
        return adapter.getData();
    }

    /**
     * 清空数据源
     */
    public void clearData() {
        List<T> items = getItems();
        if (null != items) {
            // Empties the list that getItems returned, then repaints so the view matches the
            // emptied data.
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Both scroll callbacks only log, since the view calls them on every scroll event.
        Log.i("recyclerView", "onScrollStateChanged");
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Log.i("recyclerView", "onScrolled");
    }
}

package com.melleren.siweidaotu.delegate;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.baserecyclerview.BaseRefreshRecyclerViewManager;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.evnevex.musicalbum.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;

/**
 * A list manager with pull to refresh, built on the shared base manager: the saved mind maps in
 * two columns, each with its cover and name.
 */
public class HomeDelegate extends BaseRefreshRecyclerViewManager {

    private static final String TAG = "HomeDelegate";

    private final HomeAdapter homeAdapter = new HomeAdapter();

    @SuppressWarnings("unchecked")
    public HomeDelegate(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        setRefreshLayout(refreshLayout);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        setAdapter(recyclerView, homeAdapter);
    }

    /**
     * Called for a tap on an item's more button and for a long press on an item.
     */
    public void setMoreListener(OnItemChildClickListener listener) {
        homeAdapter.setOnItemChildClickListener(listener);
        homeAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            listener.onItemChildClick(adapter, view, position);
            return true;
        });
    }

    static class HomeAdapter extends BaseQuickAdapter<MindMapEntity, BaseViewHolder> {
        HomeAdapter() {
            super(R.layout.mm_item_mind_map);
            addChildClickViewIds(R.id.mm_item_more);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MindMapEntity entity) {
            holder.setText(R.id.mm_item_name, entity.getName());
            ImageLoader.with(getContext()).load(new File(entity.getCoverPath())).into((ImageView) holder.getView(R.id.mm_item_cover));
        }
    }
}

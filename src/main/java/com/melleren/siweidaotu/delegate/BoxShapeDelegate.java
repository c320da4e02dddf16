/*
 * Shows a horizontal row of box shape choices and tracks which one is marked as chosen. The
 * constructor looks up the given shape code in SHAPES to set selectedIndex, lays the row out
 * horizontally and hands the adapter to the base manager. select moves the mark and returns the
 * shape code. Because convert reads selectedIndex to set each row's selected state, every change
 * to it is followed by a full repaint.
 */
package com.melleren.siweidaotu.delegate;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.baserecyclerview.BaseRecyclerViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text box shapes TreeView draws, in a row: choosing one reshapes the selected node.
 */
public class BoxShapeDelegate extends BaseRecyclerViewManager<Integer, BaseViewHolder> {

    /**
     * Shape codes in row order, with 4 absent, so from the fifth row on a position differs from
     * its code: position 4 gives code 5. NAMES holds the label for each position.
     */
    private static final List<Integer> SHAPES = Arrays.asList(0, 1, 2, 3, 5, 6);
    private static final String[] NAMES = {"圆角", "直角", "胶囊", "椭圆", "下划线", "正方形"};

    /**
     * -1 marks no row, as when the constructor's current is not in SHAPES.
     */
    private int selectedIndex = -1;

    private final BaseQuickAdapter<Integer, BaseViewHolder> shapeAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.mm_item_style, new ArrayList<>(SHAPES)) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, Integer shape) {
            // Maps the code back to its position to pick the label: code 6 gives index 5, the last
            // name.
            holder.setText(R.id.mm_style_item, NAMES[SHAPES.indexOf(shape)]);
            holder.itemView.setSelected(SHAPES.indexOf(shape) == selectedIndex);
        }
    };

    /**
     * current is the selected node's shape, shown as chosen.
     */
    public BoxShapeDelegate(RecyclerView recyclerView, int current) {
        selectedIndex = SHAPES.indexOf(current);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        setAdapter(recyclerView, shapeAdapter);
    }

    /**
     * Marks the shape at position as chosen and returns it.
     */
    public int select(int position) {
        // position must be 0 to 5, the range of SHAPES.
        selectedIndex = position;
        shapeAdapter.notifyDataSetChanged();
        return SHAPES.get(position);
    }
}

package com.melleren.siweidaotu.delegate;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnevex.musicalbum.TypefaceManager;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.baserecyclerview.BaseRecyclerViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The node fonts by style name, each shown in its own font: the system font, then the fonts in
 * assets/fonts. Choosing one sets the selected node's font.
 */
public class FontStyleDelegate extends BaseRecyclerViewManager<String, BaseViewHolder> {

    private static final List<String> FONTS = Arrays.asList("默认字体", "DejaVuSerif", "DejaVuSansMono");

    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    private final BaseQuickAdapter<String, BaseViewHolder> fontAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.mm_item_style, new ArrayList<>(FONTS)) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, String font) {
            TextView item = holder.getView(R.id.mm_style_item);
            item.setText(font);
            item.setTypeface(TypefaceManager.getInstance().getTypeface(getContext(), font));
            holder.itemView.setSelected(FONTS.indexOf(font) == selectedIndex);
        }
    };

    /**
     * current is the selected node's font, shown as chosen.
     */
    public FontStyleDelegate(RecyclerView recyclerView, String current) {
        selectedIndex = FONTS.indexOf(current);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        setAdapter(recyclerView, fontAdapter);
    }

    /**
     * Marks the font at position as chosen and returns its style name.
     */
    public String select(int position) {
        selectedIndex = position;
        fontAdapter.notifyDataSetChanged();
        return FONTS.get(position);
    }
}

/*
 * Lists the map themes as a horizontal row of samples, each drawn with the theme's font color, its
 * box color and its background color as a thick border. The constructor attaches the adapter
 * through the base manager. select records the position, repaints every row so convert can re-mark
 * the chosen one, and returns the theme at that position. The constructor takes no current theme,
 * so no row is marked until select is called.
 */
package com.melleren.siweidaotu.delegate;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnevex.musicalbum.DisplayUtils;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.baserecyclerview.BaseRecyclerViewManager;
import com.melleren.siweidaotu.widget.treeview.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The map themes, each shown as its text box on its background: choosing one restyles the whole
 * map. The first is the default theme of a new map.
 */
public class ThemeDelegate extends BaseRecyclerViewManager<ThemeEntity, BaseViewHolder> {

    /**
     * NAMES and THEMES are paired by position, so both must keep the same length and order.
     */
    private static final String[] NAMES = {"默认", "清新", "商务", "暗夜"};
    /**
     * The first entry comes from ThemeEntity's no-argument constructor; the rest spell out every
     * value.
     */
    private static final List<ThemeEntity> THEMES = Arrays.asList(
            new ThemeEntity(),
            new ThemeEntity(0xFFE8F5E9, 2, 0xFF43A047, 0, 0xFF2E7D32, 0, 0xFF66BB6A, 2, "默认字体", 0xFFFFFFFF, 14),
            new ThemeEntity(0xFFECEFF1, 1, 0xFF37474F, 1, 0xFF263238, 2, 0xFF546E7A, 1, "DejaVuSerif", 0xFFFFFFFF, 14),
            new ThemeEntity(0xFF263238, 0, 0xFFFFC107, 0, 0xFFFFA000, 1, 0xFFFFD54F, 2, "默认字体", 0xFF212121, 16));

    /**
     * Stays -1 until select runs, so no row starts out marked.
     */
    private int selectedIndex = -1;

    private final BaseQuickAdapter<ThemeEntity, BaseViewHolder> themeAdapter = new BaseQuickAdapter<ThemeEntity, BaseViewHolder>(R.layout.mm_item_style, new ArrayList<>(THEMES)) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, ThemeEntity theme) {
            TextView item = holder.getView(R.id.mm_style_item);
            // The adapter's list is a new ArrayList holding the same ThemeEntity objects as
            // THEMES, so indexOf finds each theme's position and its label.
            item.setText(NAMES[THEMES.indexOf(theme)]);
            item.setTextColor(theme.getFontColor());
            GradientDrawable sample = new GradientDrawable();
            sample.setColor(theme.getBoxColor());
            // The background color is drawn as a 6 dp border around the box color, so one swatch
            // shows both.
            sample.setStroke(DisplayUtils.dpToPx(6f), theme.getBgColor());
            item.setBackground(sample);
            holder.itemView.setSelected(THEMES.indexOf(theme) == selectedIndex);
        }
    };

    public ThemeDelegate(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        setAdapter(recyclerView, themeAdapter);
    }

    /**
     * Marks the theme at position as chosen and returns it.
     */
    public ThemeEntity select(int position) {
        selectedIndex = position;
        themeAdapter.notifyDataSetChanged();
        return THEMES.get(position);
    }
}

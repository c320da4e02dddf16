/*
 * Adapter that builds one PopMenu row per CharSequence item, taking the layout, backgrounds,
 * padding, text style and icon from the PopMenu and its style's popMenuSettings. getView inflates
 * a row once, caches its child views in a ViewHolder stored as the view's tag, and on every bind
 * resets the visibility, text and color state, because rows are recycled. The pressed index, icon
 * callback and item-layout-refresh callback are read on each bind, and the refresh callback runs
 * last so it sees the fully styled row.
 */
package com.evnevex.musicalbum;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class PopMenuAdapter extends BaseAdapter {
    /**
     * getCount replaces a null list with an empty one; getItem and getView index into this list
     * directly.
     */
    public List<CharSequence> items;
    public Context context;
    LayoutInflater inflater;
    private PopMenu popMenu;

    public PopMenuAdapter(PopMenu popMenu, Context context, List<CharSequence> items) {
        this.popMenu = popMenu;
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<CharSequence> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Replacing null with an empty list makes the count 0 instead of throwing.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();

            // Default row layout; a nonzero override from popMenuSettings for the current theme
            // replaces it, and 0 keeps the default.
            int layoutId = com.kongzue.dialogx.R.layout.item_dialogx_material_context_menu_normal_text;
            if (popMenu.getStyle().popMenuSettings() != null) {
                int newLayoutId = popMenu.getStyle().popMenuSettings().overrideMenuItemLayoutRes(popMenu.isLightTheme());
                if (newLayoutId != 0) {
                    layoutId = newLayoutId;
                }
            }

            // With a null root, the parent vg's layout params are not applied while inflating.
            v = inflater.inflate(layoutId, null);
            // findViewById returns null when the layout lacks an id, which is why boxItem and
            // paddingSpace are null-checked later.
            holder.boxItem = v.findViewById(com.kongzue.dialogx.R.id.box_item);
            holder.iconView = v.findViewById(com.kongzue.dialogx.R.id.img_dialogx_menu_icon);
            holder.textView = v.findViewById(com.kongzue.dialogx.R.id.txt_dialogx_menu_text);
            holder.paddingSpace = v.findViewById(com.kongzue.dialogx.R.id.space_dialogx_right_padding);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The settings receive the position and count along with false; a result of 0, or no
        // settings at all, leaves the view's background unchanged.
        int bgBodyResId = 0;
        if (popMenu.getStyle().popMenuSettings() == null) {
            bgBodyResId = 0;
        } else {
            bgBodyResId = popMenu.getStyle().popMenuSettings().overrideMenuItemBackgroundRes(popMenu.isLightTheme(), i, getCount(), false);
        }
        if (bgBodyResId != 0) {
            v.setBackgroundResource(bgBodyResId);
        }
        if (holder.boxItem != null) {
            // Only the row whose index equals popMenu.getPressedIndex() gets the black5 or white5 color; every
            // other row is reset to empty, because a recycled view would otherwise keep the old
            // color.
            if (popMenu.getPressedIndex() == i) {
                holder.boxItem.setBackgroundResource(popMenu.isLightTheme() ? com.kongzue.dialogx.R.color.black5 : com.kongzue.dialogx.R.color.white5);
            } else {
                holder.boxItem.setBackgroundResource(com.kongzue.dialogx.R.color.empty);
            }
        }

        // The icon is hidden first; the icon branch below may show it again.
        holder.iconView.setVisibility(View.GONE);
        holder.textView.setText(items.get(i));

        if (popMenu.getStyle().popMenuSettings() != null) {
            if (popMenu.getStyle().popMenuSettings().paddingVertical() != 0) {
                // With a nonzero paddingVertical p and 3 items, row 0 gets top p, row 2 gets
                // bottom p, and row 1 gets none. A single item takes only the i == 0 branch, so it
                // gets top padding only.
                if (i == 0) v.setPadding(0, popMenu.getStyle().popMenuSettings().paddingVertical(), 0, 0);
                else if (i == getCount() - 1) {
                    v.setPadding(0, 0, 0, popMenu.getStyle().popMenuSettings().paddingVertical());
                } else {
                    v.setPadding(0, 0, 0, 0);
                }
            }
        }

        if (popMenu.getMenuTextInfo() != null) {
            BaseDialog.useTextInfo(holder.textView, popMenu.getMenuTextInfo());
        }

        // The theme-dependent text color is also used below to tint icons.
        int textColor = popMenu.isLightTheme() ? com.kongzue.dialogx.R.color.black90 : com.kongzue.dialogx.R.color.white90;
        holder.textView.setTextColor(context.getResources().getColor(textColor));

        if (popMenu.getOnIconChangeCallBack() != null) {
            int icon = popMenu.getOnIconChangeCallBack().getIcon(popMenu, i, items.get(i).toString());
            boolean isIconSameColor = popMenu.getOnIconChangeCallBack().isAutoTintIconInLightOrDarkMode();

            // An icon value of 0 means this row shows no icon and no padding space.
            if (icon != 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(icon);
                // The right padding space is shown when the text gravity contains every bit of
                // CENTER or of CENTER_HORIZONTAL.
                if (hasFlag(holder.textView.getGravity(), Gravity.CENTER) || hasFlag(holder.textView.getGravity(), Gravity.CENTER_HORIZONTAL)) {
                    if (holder.paddingSpace != null) {
                        holder.paddingSpace.setVisibility(View.VISIBLE);
                    }
                }
                // setImageTintList requires API 21 (Lollipop); on older devices, or when auto-tint
                // is off, the icon keeps its own colors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isIconSameColor) {
                    holder.iconView.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(textColor)));
                }
            } else {
                holder.iconView.setVisibility(View.GONE);
                if (holder.paddingSpace != null) {
                    holder.paddingSpace.setVisibility(View.GONE);
                }
            }
        } else {
            holder.iconView.setVisibility(View.GONE);
            if (holder.paddingSpace != null) {
                holder.paddingSpace.setVisibility(View.GONE);
            }
        }

        if (popMenu.getMenuMenuItemLayoutRefreshCallback() != null) {
            // Runs after all default styling, so the callback can adjust the finished row view.
            popMenu.getMenuMenuItemLayoutRefreshCallback().getView(popMenu, i, v, vg);
        }
        return v;
    }

    private boolean hasFlag(int layoutParamFlags, int targetFlag) {
        // True only if every bit of targetFlag is set: Gravity.CENTER (0x11) & CENTER_HORIZONTAL
        // (0x01) is 0x01, which equals the target, so the result is true.
        return (layoutParamFlags & targetFlag) == targetFlag;
    }

    /**
     * Child views cached per row view, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        LinearLayout boxItem;
        ImageView iconView;
        TextView textView;
        Space paddingSpace;
    }
}

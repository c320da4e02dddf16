/*
 * Binds adapter rows to image thumbnails from a list of ImageModel items and shows a check mark on
 * rows whose file path is also in the shared ImagePickerActivity.selectedImages list. Rows are
 * reused through a ViewHolder kept in the view tag. A row click first notifies the OnListAlbum
 * listener, then shows the mark if showSelection allows it, and clears that flag once the shared
 * selection size equals ImagePickerActivity.maxImageCount.
 */
package com.evnevex.musicalbum;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landaria.yifang.kessiphotopicker.activity.ImagePickerActivity;
import com.landaria.yifang.kessiphotopicker.model.ImageModel;
import com.landaria.yifang.kessiphotopicker.myinterface.OnListAlbum;

import java.util.ArrayList;

public class SelectedImageAdapter extends ArrayAdapter<ImageModel> {

    int layoutResId;
    OnListAlbum listener;
    Context context;
    ArrayList<ImageModel> images = new ArrayList<>();
    /**
     * Decides whether a click shows the check mark; it is cleared when the selection is full and
     * set again by getView while it is below the limit.
     */
    boolean showSelection;


    /**
     * The same list goes to ArrayAdapter and into images, so getView indexes the list the
     * superclass counts.
     */
    public SelectedImageAdapter(Context context, int resource, ArrayList<ImageModel> set) {

        super(context, resource, set);
        layoutResId = resource;
        this.context = context;
        images = set;
        showSelection = true;
    }

    public void setListAlbumListener(OnListAlbum listener) {
        this.listener = listener;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            // The context must be an Activity because its inflater is taken by cast; any other
            // Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.thumbnail = row.findViewById(R.id.id);
            holder.checkView = row.findViewById(R.id.ek);
            holder.container=row.findViewById(R.id.kz);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final ImageModel image = images.get(position);
        ImageLoader.with(context).load(image.getPathFile()).asBitmap().placeholder(R.drawable.a09).into(holder.thumbnail);
        // A recycled row may still show the mark from its previous item, so it is hidden first and
        // shown again only on a path match below.
        holder.checkView.setVisibility(View.GONE);
        if (ImagePickerActivity.selectedImages.size() > 0) {
            for (int i = 0; i < ImagePickerActivity.selectedImages.size(); i++) {
                if (ImagePickerActivity.selectedImages.get(i).getPathFile().equals(image.getPathFile())) {
                    holder.checkView.setVisibility(View.VISIBLE);

                }
            }

        }

        // Runs on every bind, so once the count falls below maxImageCount, the next bound row lets
        // clicks show marks again.
        if (ImagePickerActivity.selectedImages.size()<ImagePickerActivity.maxImageCount){
            showSelection=true;
        }

        final ViewHolder finalHolder = holder;
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemListAlbumClick(image);

                }
                if (showSelection) {
                    finalHolder.checkView.setVisibility(View.VISIBLE);
                }

                // Runs after the listener call, so it sees the selection as the listener left it.
                if (ImagePickerActivity.selectedImages.size() == ImagePickerActivity.maxImageCount) {
                    showSelection = false;


                }

            }
        });

        return row;
    }

    /**
     * Caches the child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView thumbnail;
        ImageView checkView;
        RelativeLayout container;

    }


}

package com.evnevex.musicalbum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landaria.yifang.kessiphotopicker.model.ImageModel;
import com.landaria.yifang.kessiphotopicker.myinterface.OnAlbum;

import java.util.ArrayList;

/**
 * Lists the picker's albums, one per folder, with the cover image and the folder name; a tap
 * reports the row position to the OnAlbum listener.
 */
public class AlbumAdapter extends ArrayAdapter<ImageModel> {

    int layoutResId;
    OnAlbum onAlbum;

    public AlbumAdapter(Context context, int resource, ArrayList<ImageModel> albums) {
        super(context, resource, albums);
        layoutResId = resource;
    }

    public void setOnAlbum(OnAlbum onAlbum) {
        this.onAlbum = onAlbum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. Every view in the row is set again below, so no earlier album shows
        // through.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        ImageModel album = getItem(position);
        ImageLoader.with(getContext()).load(album.getPathFile()).centerCrop()
                .placeholder(R.drawable.a09).into((ImageView) row.findViewById(R.id.albumCover));
        ((TextView) row.findViewById(R.id.albumName)).setText(album.getName());
        // Each bind sets a new listener that captures this position, replacing the one from a
        // recycled row.
        row.setOnClickListener(v -> {
            if (onAlbum != null) {
                // The listener is read at tap time, so a later setOnAlbum still applies. With none
                // set, a tap does nothing.
                onAlbum.OnItemAlbumClick(position);
            }
        });
        return row;
    }
}

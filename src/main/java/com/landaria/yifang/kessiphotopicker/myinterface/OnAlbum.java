package com.landaria.yifang.kessiphotopicker.myinterface;

/**
 * Tap on an album (folder) row of the picker.
 */
public interface OnAlbum {
    /**
     * pos is the position of the tapped album row.
     */
    void OnItemAlbumClick(int pos);
}

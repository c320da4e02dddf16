package com.landaria.yifang.kessiphotopicker.myinterface;

import com.landaria.yifang.kessiphotopicker.model.ImageModel;

/**
 * Tap on an image inside an opened album.
 */
public interface OnListAlbum {
    /**
     * Gets the tapped image itself rather than its position.
     */
    void OnItemListAlbumClick(ImageModel image);
}

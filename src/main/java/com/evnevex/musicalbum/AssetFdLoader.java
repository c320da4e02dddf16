/*
 * Adapts Glide's AssetPathFetcher so an asset is opened as a ParcelFileDescriptor through
 * AssetManager.openFd and closed as one; loadResource and close only delegate to the overridable
 * openDescriptor and closeDescriptor.
 */
package com.evnevex.musicalbum;

import com.bumptech.glide.load.data.AssetPathFetcher;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Gives AssetPathFetcher an open/close pair that works on a ParcelFileDescriptor.
 */
public class AssetFdLoader extends AssetPathFetcher {

    @Override
    protected Object loadResource(AssetManager assetManager, String assetPath) throws IOException {
        return openDescriptor(assetManager, assetPath);
    }

    @Override
    protected void close(Object assetObj) throws IOException {
        // The cast relies on assetObj being the value loadResource returned.
        closeDescriptor((ParcelFileDescriptor) assetObj);
    }

    public AssetFdLoader(AssetManager client, String assetPath)  {
        super(client, assetPath);
    }

    protected ParcelFileDescriptor openDescriptor(AssetManager asset, String assetPath)  throws IOException {
        // The descriptor comes from the AssetFileDescriptor that openFd returns.
        return asset.openFd(assetPath).getParcelFileDescriptor();
    }

    protected void closeDescriptor(ParcelFileDescriptor fd) throws IOException {
        fd.close();
    }
}

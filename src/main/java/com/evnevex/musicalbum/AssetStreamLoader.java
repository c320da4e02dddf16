package com.evnevex.musicalbum;

import com.bumptech.glide.load.data.AssetPathFetcher;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link AssetPathFetcher} subclass that simply loads data from asset files as {@link InputStream}s.
 */
public class AssetStreamLoader extends AssetPathFetcher<InputStream> {

  public AssetStreamLoader(AssetManager manager, String path) {
    super(manager, path);
  }

  /**
   * Glide opens the stream here and hands it back to close() below when it is done.
   */
  @Override
  protected InputStream loadResource(AssetManager manager, String path) throws IOException {
    return manager.open(path);
  }

  @Override
  protected void close(InputStream inputStream) throws IOException {
    inputStream.close();
  }
}

package com.evnevex.musicalbum;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link AssetTask} subclass that simply loads data from asset files as {@link InputStream}s.
 */
public class AssetStreamLoader extends AssetTask<InputStream> {

  public AssetStreamLoader(AssetManager manager, String path) {
    super(manager, path);
  }

  @Override
  protected InputStream openStream(AssetManager manager, String path) throws IOException {
    return manager.open(path);
  }

  @Override
  protected void closeStream(InputStream inputStream) throws IOException {
    inputStream.close();
  }
}

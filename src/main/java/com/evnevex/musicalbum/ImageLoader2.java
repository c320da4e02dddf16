/*
 * Contract for loading Glide resources by `Key`, optionally from a cached resource, with a retry
 * limit, clearing, and listeners receiving results.
 */
package com.evnevex.musicalbum;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ImageLoader2 {
    Resource<?> load(Key key);

    Resource<?> loadWith(Key key, Resource<?> cacheResource);

    void clear();

    void setMaxRetries(int count);

    interface ResultListener {
        void onResult(Resource<?> res);
    }

    void addListener(ResultListener listener);
}

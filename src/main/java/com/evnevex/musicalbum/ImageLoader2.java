package com.evnevex.musicalbum;

public interface ImageLoader2 {
    Resource<?> load(CacheKey key);

    Resource<?> loadWith(CacheKey key, Resource<?> cacheResource);

    void clear();

    void setMaxRetries(int count);

    interface ResultListener {
        void onResult(Resource<?> res);
    }

    void addListener(ResultListener listener);
}

/*
 * Turns Glide URL models into HTTP fetchers that yield input streams, passing each model through a
 * cache so that equal URLs reuse one stored instance. The factory owns a single cache and hands it
 * to every loader it builds, so all loaders from one factory share its entries.
 */
package com.evnevex.musicalbum;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import android.content.Context;

import java.io.InputStream;

/**
 * Provides {@link DataFetcher DataFetchers} that load {@link InputStream InputStreams} for
 * {@link GlideUrl} models, reusing equal models from an optional {@link ModelCache}.
 */
public class StreamModelLoader
        implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Null when built with the no-argument constructor, in which case getResourceFetcher uses the
     * model exactly as given.
     */
    private final ModelCache<GlideUrl, GlideUrl> modelCache;

    public StreamModelLoader() {
        this(null);
    }

    public StreamModelLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        GlideUrl result = model;
        if (modelCache != null) {
            // Width and height are ignored and the key always uses 0, 0, so one entry serves a URL
            // at every size; on a miss the model is stored as its own value.
            result = modelCache.get(model, 0, 0);
            if (result == null) {
                modelCache.put(model, 0, 0, model);
                result = model;
            }
        }
        return new HttpUrlFetcher(result);
    }

    /**
     * Factory for producing {@link StreamModelLoader StreamModelLoaders} from {@link GlideUrl}s to
     * {@link InputStream}s.
     */
    public static class StreamModelLoaderFactory
            implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One cache per factory instance, holding up to 500 entries and kept for the factory's
         * whole life, since teardown leaves it untouched.
         */
        private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context,
                                                       GenericLoaderFactory options) {
            return new StreamModelLoader(modelCache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}

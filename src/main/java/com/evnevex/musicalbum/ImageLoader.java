package com.evnevex.musicalbum;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide's entry point, taken over a Context so that activities and plain contexts alike start a
 * request: with(context).load(...).into(view).
 */
public final class ImageLoader {

    public static RequestManager with(Context context) {
        // An activity ties requests to its lifecycle; a plain context uses the application's
        // lifecycle.
        return Glide.with(context);
    }
}

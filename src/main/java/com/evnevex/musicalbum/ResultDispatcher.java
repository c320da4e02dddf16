/*
 * Callback contract that hands a Context with either an ImageLoader for a result or an
 * ErrorCallback for a failure.
 */
package com.evnevex.musicalbum;

import android.content.Context;

public interface ResultDispatcher {

    void deliverResult(final Context context, final ImageLoader loader);

    void deliverError(final Context context, final ErrorCallback callback);

}

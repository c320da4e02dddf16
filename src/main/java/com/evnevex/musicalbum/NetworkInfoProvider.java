package com.evnevex.musicalbum;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network; with a null manager it is taken from the context.
 */
class NetworkInfoProvider {

    static NetworkInfo getNetworkInfo(ConnectivityManager manager, Context context) {
        // The context is read only when no manager is passed, and must then not be null.
        if (manager == null) {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Null when no network is active.
        return manager.getActiveNetworkInfo();
    }
}

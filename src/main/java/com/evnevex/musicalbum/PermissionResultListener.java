package com.evnevex.musicalbum;

import java.util.List;

/**
 * The outcome of a PermissionRequest: onResult gets the granted permissions and whether all were
 * granted, onDenied the denied ones and whether any of them is denied for good.
 */
public interface PermissionResultListener {

    /**
     * allGranted is false on a partial grant, and onDenied then follows.
     */
    void onResult(List<String> granted, boolean allGranted);

    void onDenied(List<String> denied, boolean never);
}

package com.evnevex.musicalbum;

import java.util.List;

/**
 * Told whether the permissions of one request were granted; a denial gets the denied permissions
 * or their labels.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(List<String> permissions);

}

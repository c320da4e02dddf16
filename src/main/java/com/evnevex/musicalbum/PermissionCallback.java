package com.evnevex.musicalbum;

import java.util.List;

/**
 * Told when a scan ends and given its results as a list of strings.
 */
public interface PermissionCallback {

    void onScanComplete();

    void onScanResults(List<String> results);

}

package com.evnevex.musicalbum;

import android.net.Uri;

import com.download.library.Extra;

/**
 * Implements the status, result and progress listener interfaces with empty bodies, so one
 * instance can be passed wherever any of the three is expected.
 */
public class DownloadEventListener implements StatusListener, ResultListener, ProgressListener {
    @Override
    public void onDownloadStatusChanged(Extra extra, int status) {
    }

    @Override
    @ProgressMarker
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }

    @Override
    public void onProgress(String url, long total, long progress, long speed) {
    }

    @Override
    @ProgressMarker
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }
}

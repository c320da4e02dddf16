package com.evnevex.musicalbum;

import android.os.AsyncTask;

import com.arthenica.mobileffmpeg.Config;

/**
 * Runs one FFmpeg command off the main thread and reports the return code on the main thread.
 */
public class FFmpegTask extends AsyncTask<Void, Void, Integer> {

    private final Long executionId;
    private final String[] arguments;
    private final FfmpegResultCallback callback;

    public FFmpegTask(long executionId, String[] arguments, FfmpegResultCallback callback) {
        this.executionId = executionId;
        this.arguments = arguments;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // The execution id is passed through so the result can be matched to its command.
        return Config.ffmpegExecute(executionId, arguments);
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        if (callback != null) {
            callback.apply(executionId, returnCode);
        }
    }
}

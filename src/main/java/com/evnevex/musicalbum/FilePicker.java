package com.evnevex.musicalbum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * Shares one file through the system share sheet (ACTION_SEND). A file:// Uri is turned into a
 * FileProvider content Uri first, since file:// Uris may not leave the app on API 24+.
 */
public class FilePicker {
    private final Activity activity;
    private final String type;
    private final Uri uri;

    private FilePicker(Builder builder) {
        activity = builder.activity;
        type = builder.type;
        uri = builder.uri;
    }

    public void show() {
        Uri shareUri = uri;
        if (shareUri != null && "file".equals(shareUri.getScheme())) {
            shareUri = FileUriProvider.getUri(activity, type, new File(shareUri.getPath()));
        }
        // This also catches a file that is missing or outside the provider paths, since getUri
        // returns null for both.
        if (activity == null || shareUri == null) {
            ToastUtils.showShort("分享的文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        // The read grant is set on the chooser as well as the inner intent, so the chosen app can
        // open the content Uri.
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(chooser);
    }

    public void pick() {
        // pick and start only share the file; nothing is picked.
        show();
    }

    public void start() {
        show();
    }

    public static class Builder {
        private final Activity activity;
        private String type = "*/*";
        private Uri uri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setMimeType(String type) {
            return setType(type);
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public FilePicker build() {
            return new FilePicker(this);
        }
    }

    /**
     * Adds nothing to Builder.
     */
    public static class FilePickerBuilder extends Builder {
        public FilePickerBuilder(Activity activity) {
            super(activity);
        }
    }
}

package com.evnevex.musicalbum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a picture from a web page (an http(s) address or a data: URI) into the gallery.
 */
public class ImageSaver {

    public static void save(Activity activity, String picUrl) {
        // doInBackground runs on the IO pool; the toasts run in onSuccess and onFail on the main
        // thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
            @Override
            public File doInBackground() throws Throwable {
                byte[] data;
                // Everything after the first comma is read as Base64; malformed text throws and
                // ends in onFail.
                if (picUrl.startsWith("data:")) {
                    data = Base64.decode(picUrl.substring(picUrl.indexOf(',') + 1), Base64.DEFAULT);
                } else {
                    // try-with-resources closes the response. A failed or empty response gives
                    // zero bytes, which end in the failure toast.
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(picUrl).build()).execute()) {
                        data = response.isSuccessful() && response.body() != null ? response.body().bytes() : new byte[0];
                    }
                }
                // Null for empty or undecodable bytes, so null is returned and the failure toast
                // shows.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The picture is re-encoded as lossless PNG, whatever its source format.
                return bitmap == null ? null : ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG, true);
            }

            @Override
            public void onSuccess(File file) {
                ToastUtils.showShort(file != null ? "图片已保存到相册" : "图片保存失败");
            }

            @Override
            public void onFail(Throwable t) {
                ToastUtils.showShort("图片保存失败");
            }
        });
    }
}

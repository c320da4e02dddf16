/*
 * Turns an OkHttp callback into two results for the template list request, both run on the UI
 * thread: onGetSuccess with the parsed entries, or onGetFailure. onResponse checks the status, the
 * body, the parsed object and its data in turn, posting onGetFailure and returning at the first
 * one that is missing. An exception anywhere in between also ends in onGetFailure.
 */
package com.melleren.siweidaotu.net;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class HttpBaseCallBack implements Callback {

    protected HttpBaseCallBack() {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ThreadUtils.runOnUiThread(() -> {
            onGetFailure();
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Only 404 and 5xx count as failures here. Other codes, such as 400, go on to have
            // their body parsed.
            if (response.code() == 404 || response.code() >= 500) {
                response.close();
                ThreadUtils.runOnUiThread(() -> {
                    onGetFailure();
                });
                return;
            }
            if (response.body() == null) {
                ThreadUtils.runOnUiThread(() -> {
                    onGetFailure();
                });
                return;
            }
            // string() reads the whole body and closes it, which is why only the status branch
            // above closes the response itself.
            String body = response.body().string();
            if (TextUtils.isEmpty(body)) {
                ThreadUtils.runOnUiThread(() -> {
                    onGetFailure();
                });
                return;
            }
            Log.d("onResponse", "body=" + body);
            // Malformed JSON throws here and lands in the catch, which posts onGetFailure.
            BaseModuleResp baseModuleResp = new Gson().fromJson(body, BaseModuleResp.class);
            if (baseModuleResp == null) {
                ThreadUtils.runOnUiThread(() -> {
                    onGetFailure();
                });
                return;
            }
            Log.d("onResponse", "response=" + baseModuleResp.toString());

            ArrayList<MindMapEntity> data = baseModuleResp.data;
            if (data == null) {
                ThreadUtils.runOnUiThread(() -> {
                    onGetFailure();
                });
                return;
            }
            // The list reaches subclasses on the main thread, so they may update views directly.
            ThreadUtils.runOnUiThread(() -> {
                onGetSuccess(data);
            });
        } catch (Exception e) {
            e.printStackTrace();
            ThreadUtils.runOnUiThread(() -> {
                onGetFailure();
            });
        }
    }

    public abstract void onGetSuccess(ArrayList<MindMapEntity> moduleList);
    public abstract void onGetFailure();
}

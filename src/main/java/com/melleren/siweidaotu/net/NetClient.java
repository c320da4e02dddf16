/*
 * Provides one lazily built OkHttpClient shared by the GET requests, and queues those requests
 * with an HttpBaseCallBack. getInstance creates the client on first use under a class lock. It
 * sets a 15 s connect timeout, 20 s read and write timeouts, and a network interceptor that
 * rewrites each response's Cache-Control header depending on connectivity. get builds the request
 * and enqueues it; if either step throws, the failure is posted to the callback on the UI thread.
 */
package com.melleren.siweidaotu.net;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetClient {
    /**
     * Built once by getInstance and reused for every request.
     */
    private static OkHttpClient okHttpClient;

    public static OkHttpClient getInstance() {
        // The first check skips the lock once the client exists. The second check inside the lock
        // stops two threads that both saw null from each building a client.
        if (okHttpClient == null) {
            try {
                synchronized (NetClient.class) {
                    if (okHttpClient == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.connectTimeout(15, TimeUnit.SECONDS);
                        builder.writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS);
                        // A network interceptor runs only for calls that reach the network, and it
                        // replaces the server's caching headers on the response.
                        builder.addNetworkInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Response response = chain.proceed(chain.request());
                                Response rewritten = null;
                                if (NetworkUtils.isConnected()) {
                                    // max-age 0 makes the response stale at once while connected.
                                    int maxAge = 0; //在线 设置缓存时间为0
                                    rewritten = response.newBuilder()
                                            .header("Cache-Control", "public, max-age=" + maxAge)
                                            .removeHeader("Pragma")
                                            .build();
                                } else {
                                    // 60 * 60 * 24 = 86400 seconds, so up to one day of staleness
                                    // is allowed when offline.
                                    int maxStale = 60 * 60 * 24;    //离线
                                    rewritten = response.newBuilder()
                                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                            .removeHeader("Pragma")
                                            .build();
                                }
                                return rewritten;
                            }
                        });
                        okHttpClient = builder.build();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null if building the client threw; get then reports the failure from its own try block.
        return okHttpClient;
    }

    public static void get(String url, HttpBaseCallBack httpBaseCallBack) {
        try {
            // An invalid url makes Request.Builder.url throw IllegalArgumentException, which the
            // catch turns into onGetFailure.
            Request request = new Request.Builder().url(url).build();
            Call call = getInstance().newCall(request);
            call.enqueue(httpBaseCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is posted on the UI thread like every other outcome, so callers see it
            // the same way whatever the cause.
            ThreadUtils.runOnUiThread(httpBaseCallBack::onGetFailure);
        }
    }
}

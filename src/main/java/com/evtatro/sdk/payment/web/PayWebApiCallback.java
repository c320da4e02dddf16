package com.evtatro.sdk.payment.web;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of one account, order or VIP call; answers served from the cache come with a null call
 * and response.
 */
public interface PayWebApiCallback<T> {

    /**
     * obj may be null; WXPayEntryActivity treats that as a failed answer.
     */
    void onResponse(T obj, Call call, Response response);

    void onFailure(Call call, Exception e);
}

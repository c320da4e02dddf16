package com.valsavia.mta.util;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of one back-end call. Answers served from the cache come with a null call or response.
 */
public interface XMBApiCallback<T extends Serializable> {

    /**
     * Check call and response for null before using them, since cached answers bring neither.
     */
    void onResponse(T bizObj, Call call, Response response);

    void onFailure(Call call, Exception e);
}

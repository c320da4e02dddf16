/*
 * Sends user feedback and analytics events to fixed endpoints, queries past feedback, and
 * downloads per-app online configuration, all through static calls. Each request builds a
 * parameter map and turns it into one data string with XMBSign.buildUrlData. It then sends that
 * string through XMBOkHttp, either as a "data" form field (POST) or after "?data=" in the URL
 * (GET). Responses are decoded through XMBSign or XMBGson and handed to an optional
 * XMBApiCallback. The query and config paths also store results in AppDataStore on a background
 * thread and fall back to those caches when the request fails.
 */
package com.valsavia.mta.util;

import android.app.ui.FeedbackService;
import android.app.ui.FeedbackUI;

import com.normedex.sdk.ui.vo.FeedBackBean;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.vo.OnlineConfigBean;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.AppContextHolder;
import com.google.gson.reflect.TypeToken;
import com.evnevex.musicalbum.AppInfoUtils;
import com.evnevex.musicalbum.StringUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class XMBApi {
    /**
     * Used both as the log tag and as the Spu switch key, so every debug log in this class is
     * printed only while that switch is on.
     */
    private static final String TAG = XMBApi.class.getSimpleName();
    /**
     * Enum.name() yields the constant's declared name, so default feedback and events are tagged
     * with the user sender type's name.
     */
    private static final String TYPE_NAME = FeedbackUI.SenderType.user.name();
    /**
     * Prefix for GET requests: the whole signed payload travels as a single "data" query
     * parameter.
     */
    private static final String URL_DATA_HEAD = "?data=";

    //### FEEDBACK START ###
    public static void sendFeedback(final XMBApiCallback<ResultBean> xmbApiCallback, Map<String, String> map, final String method) {
        // When the app is not available, the call returns silently and the callback is never
        // invoked, so callers must not wait on it.
        if (!AppInfoUtils.isAvailable()) {
            return;
        }

        try {
            // The same data string feeds both branches. The POST branch URL-decodes it into a form
            // field, while the GET branch appends it to the URL as it is.
            String data = XMBSign.buildUrlData(map);
            if ("post".equals(method)) {
                Map<String, String> form = new HashMap<String, String>();
                form.put("data", URLDecoder.decode(data, "UTF-8"));
                XMBOkHttp.doPost(Urls.URL_MTA_FEEDBACK, form, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Decoding happens before the null check, so a response is still consumed
                        // and decoded even when no callback was given.
                        ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    }
                });
            } else {
                XMBOkHttp.doGet(Urls.URL_MTA_FEEDBACK + URL_DATA_HEAD + data, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Failures while building or sending the request are only printed; no callback method
            // is called for them.
            e.printStackTrace();
        }
    }

    /**
     * Defaults the transport to POST. Any other method string, including null, selects GET in the
     * core method.
     */
    public static void sendFeedback(XMBApiCallback<ResultBean> xmbApiCallback, Map<String, String> map) {
        sendFeedback(xmbApiCallback, map, "post");
    }

    public static void sendFeedback(Map<String, String> map) {
        sendFeedback(null, map);
    }

    /**
     * Null contact or content is simply left out of the map, while "type" is always set, here to
     * the default sender type.
     */
    public static void sendFeedback(String contact, String content) {
        Map<String, String> map = new HashMap<String, String>();
        if (contact != null) {
            map.put("contact", contact);
        }
        if (content != null) {
            map.put("content", content);
        }
        map.put("type", TYPE_NAME);
        sendFeedback(map);
    }

    /**
     * "type" and "diy1" are put even when null, because HashMap accepts null values, so they are
     * sent in whatever form buildUrlData gives nulls.
     */
    public static void sendFeedback(String typeName, String pkg, String contact, String content) {
        Map<String, String> map = new HashMap<String, String>();
        if (contact != null) {
            map.put("contact", contact);
        }
        if (content != null) {
            map.put("content", content);
        }
        map.put("type", typeName);
        map.put("diy1", pkg);
        sendFeedback(map);
    }

    /**
     * The caller's map is filled in place and not copied, so it ends up holding contact, content,
     * type and diy1 after the call.
     */
    public static void sendFeedback(String typeName, String pkg, String contact, String content, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        if (contact != null) {
            map.put("contact", contact);
        }
        if (content != null) {
            map.put("content", content);
        }
        map.put("type", typeName);
        map.put("diy1", pkg);
        sendFeedback(map);
    }

    /**
     * Resolves to the (contact, content) overload with no contact, so only content and the default
     * type are sent.
     */
    public static void sendFeedback(String content) {
        sendFeedback(null, content);
    }
    //### FEEDBACK END ###

    //### EVENT START ###

    public static void sendEvent(final XMBApiCallback<ResultBean> xmbApiCallback, Map<String, String> map, final String method) {
        // Same gate as feedback: when the app is unavailable, nothing is sent and no callback
        // fires.
        if (!AppInfoUtils.isAvailable()) {
            return;
        }

        try {
            String data = XMBSign.buildUrlData(map);
            // Only the exact lowercase string "post" selects POST; every other value falls through
            // to GET.
            if ("post".equals(method)) {
                Map<String, String> form = new HashMap<String, String>();
                form.put("data", URLDecoder.decode(data, "UTF-8"));

                XMBOkHttp.doPost(Urls.URL_MTA_EVENT, form, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    }
                });
            } else {
                XMBOkHttp.doGet(Urls.URL_MTA_EVENT + URL_DATA_HEAD + data, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every reportBigData chunk arrives here, so chunks always go out by POST.
     */
    public static void sendEvent(XMBApiCallback<ResultBean> xmbApiCallback, final Map<String, String> map) {
        sendEvent(xmbApiCallback, map, "post");
    }

    public static void sendEvent(final Map<String, String> map) {
        sendEvent(null, map);
    }

    /**
     * Builds an event with optional name and payload; "type" always carries the default sender
     * type.
     */
    public static void sendEvent(String eventName, String moduleJsonStr) {
        Map<String, String> map = new HashMap<String, String>();
        if (eventName != null) {
            map.put("event_name", eventName);
        }
        if (moduleJsonStr != null) {
            map.put("content", moduleJsonStr);
        }
        map.put("type", TYPE_NAME);
        sendEvent(map);
    }

    /**
     * Sends a bare event with only its name and the default type.
     */
    public static void sendEvent(String eventName) {
        sendEvent(eventName, null);
    }

    public static void sendEvent(String typeName, String pkg, String eventName, String moduleJsonStr) {
        Map<String, String> map = new HashMap<String, String>();
        if (eventName != null) {
            map.put("event_name", eventName);
        }
        if (moduleJsonStr != null) {
            map.put("content", moduleJsonStr);
        }
        map.put("type", typeName);
        map.put("diy1", pkg);
        sendEvent(map);
    }

    /**
     * Like the feedback variant, this overwrites event_name, content, type and diy1 directly in
     * the caller's map.
     */
    public static void sendEvent(String typeName, String pkg, String eventName, String moduleJsonStr, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        if (eventName != null) {
            map.put("event_name", eventName);
        }
        if (moduleJsonStr != null) {
            map.put("content", moduleJsonStr);
        }
        map.put("type", typeName);
        map.put("diy1", pkg);
        sendEvent(map);
    }

    public static void reportBigData(final String moduleJsonStr) {
        if (!AppInfoUtils.isAvailable()) {
            return;
        }
        // Uses "event_big_data" as the event name. The chunks carry that same value as their type
        // whatever name is given.
        reportBigData("event_big_data", moduleJsonStr);
    }

    public static void reportBigData(String eventName, final String moduleJsonStr) {
        if (!AppInfoUtils.isAvailable()) {
            return;
        }

        reportBigData(eventName, moduleJsonStr, null);
    }

    /**
     * Availability is checked again in each overload, because any of the three can be called
     * directly.
     */
    public static void reportBigData(String eventName, String moduleJsonStr, XMBApiCallback<ResultBean> xmbCallback) {
        if (!AppInfoUtils.isAvailable()) {
            return;
        }

        final int PER_LEN = 1500;
        // One timestamp shared by all chunks of a payload, so the chunks of one report can be
        // grouped by the prefix of diy2.
        String diy2 = System.currentTimeMillis() + "";

        String data = moduleJsonStr;
        // Null content gives len 0, so cnt is 0 and nothing is sent.
        int len = (data == null) ? 0 : data.length();

        // Split the data into chunks of PER_LEN characters, one event per chunk
        int cnt = (int) Math.ceil(len * 1.0f / PER_LEN);
        // Example: len 3200 gives cnt = ceil(3200/1500) = 3 and chunks [0,1500), [1500,3000) and
        // [3000,3200), since the last end of 4500 is clamped to 3200.
        for (int i = 0; i < cnt; i++) {
            int begin = i * PER_LEN;
            int end = begin + PER_LEN;

            end = (end >= len) ? len : end;

            String content = data.substring(begin, end);

            Map<String, String> submitData = new HashMap<String, String>();
            submitData.put("event_name", eventName);
            submitData.put("content", content);
            submitData.put("type", "event_big_data");
            submitData.put("diy1", "len=" + len + ",perLen=" + PER_LEN);
            // Marks each chunk's position as "<timestamp>_i/cnt", counting from 1, for example
            // "…_2/3".
            submitData.put("diy2", diy2 + "_" + (i + 1) + "/" + cnt);

            // One request per chunk, so a supplied callback is invoked once for each chunk and not
            // once for the whole payload.
            sendEvent(xmbCallback, submitData);
        }
    }
    //### EVENT END ###

    //### QUERY FEEDBACK START ###
    public static void queryFeedback(XMBApiCallback<ArrayList<FeedBackBean>> xmbApiCallback) {
        // Defaults the page size to 10 entries.
        queryFeedback(xmbApiCallback, 10);
    }

    public static void queryFeedback(final XMBApiCallback<ArrayList<FeedBackBean>> xmbApiCallback, int size) {
        if (!AppInfoUtils.isAvailable()) {
            return;
        }

        try {
            Map<String, String> map = new HashMap<String, String>();
            // The size is sent as its decimal string under the key named by XMBSign.Cjs.size.
            map.put(XMBSign.Cjs.size.name(), size + "");
            String data = XMBSign.buildUrlData(map);
            String url = Urls.URL_MTA_QUERY_FEEDBACK_NEWS + URL_DATA_HEAD + data;
            if (Spu.isSwitchOn(TAG)) {
                Logger.log(TAG, "url-->" + url);
            }
            XMBOkHttp.doGet(url, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // On network failure, the list cached by the last successful query is returned
                    // as a success with a null Response. onFailure is reported only when no cache
                    // exists.
                    ArrayList<FeedBackBean> list = AppDataStore.resolveObject("cache_ary_key");
                    if (list != null) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(list, call, null);
                        }
                    } else if (xmbApiCallback != null) {
                        xmbApiCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        final ArrayList<FeedBackBean> list = XMBSign.deSignByResult4List(FeedBackBean.class, response);
                        if (Spu.isSwitchOn(TAG)) {
                            Logger.log(TAG, "list-->" + list);
                        }
                        // The cache write runs on its own thread, so the callback below does not
                        // wait for it and may run before the cache is updated.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDataStore.putBothObjects("cache_ary_key", list);
                            }
                        }).start();

                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(list, call, response);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                    } catch (Exception e) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Only errors raised while building or enqueuing the request reach this point; they
            // clear the feedback notification instead of calling back.
            FeedbackService.cleanNotification();
            e.printStackTrace();
        }
    }
    //### QUERY FEEDBACK END ###


    //### ONLINE CONFIG START ###

    public static void updateOnlineConfig(final XMBApiCallback<ArrayList<OnlineConfigBean>> xmbApiCallback, String appKey) {
        // Unlike the other entry points, an unavailable app still proceeds here unless
        // XmbOnlineConfigAgent also reports no preloaded config.
        if (!AppInfoUtils.isAvailable() && XmbOnlineConfigAgent.noPreloadXmbConfig()) {
            return;
        }

        // A blank app key ends the call before any request, and no callback is invoked.
        if (StringUtils.isBlank(appKey)) {
            return;
        }

        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "updateOnlineConfig--->begin::" + Thread.currentThread().getId());
        }

        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put(XMBSign.Cjs.app_key.name(), appKey);
            String data = XMBSign.buildUrlData(map);
            String url = Urls.URL_MTA_QUERY_CONFIG_BY_APP_KEY + URL_DATA_HEAD + data;
            if (Spu.isSwitchOn(TAG)) {
                Logger.log(TAG, "url-->" + url);
            }
            // Computed once, before the request, so the failure fallback reads from the same cache
            // key that a success writes.
            final String cacheKey = XmbOnlineConfigAgent.getCacheKey(appKey);
            XMBOkHttp.doGet(url, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // Failure falls back to the last cached config list, which is delivered as a
                    // success with a null Response.
                    ArrayList<OnlineConfigBean> list = XmbOnlineConfigAgent.getCacheDatas(cacheKey);
                    if (list != null) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(list, call, null);
                        }
                    } else if (xmbApiCallback != null) {
                        xmbApiCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The body string is read only once here, and both the log and the parsing
                        // use this copy.
                        final String result = response.body().string();
                        if (Spu.isSwitchOn(TAG)) {
                            Logger.log(TAG, "updateOnlineConfig.r-->" + result);
                        }
                        // Empty text makes Gson return null, and the NullPointerException on the
                        // next line is caught below and reported as onFailure.
                        ResultBean resultBean = XMBGson.getGson().fromJson(result, ResultBean.class);
                        if (resultBean.getResult_code() == 200) {
                            String resultData = resultBean.getResult_data();

                            Type type = new TypeToken<List<OnlineConfigBean>>() {
                            }.getType();
                            final ArrayList<OnlineConfigBean> list = XMBGson.getGson().fromJson(resultData, type);
                            // The background thread stores the list, a success timestamp and a
                            // key/value map from ary2Map, in that order, and only then refreshes
                            // AdSwitchUtils. The callback below does not wait for this thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AppDataStore.putExternalObject(cacheKey, list);

                                    String lastKey = XmbOnlineConfigAgent.getLastUpdateTimeKey(appKey, "xmb_last_update");
                                    AppDataStore.putExternalString(lastKey, System.currentTimeMillis() + "");

                                    HashMap<String, String> xmbMap = XmbOnlineConfigAgent.ary2Map(list);
                                    String cacheMapKey = XmbOnlineConfigAgent.getCacheMapKey(appKey);
                                    AppDataStore.putExternalObject(cacheMapKey, xmbMap);

                                    // 通知 AdSwitchUtils
                                    AdSwitchUtils.getInstance(AppContextHolder.getContext()).refresh(false);
                                }
                            }).start();

                            if (xmbApiCallback != null) {
                                xmbApiCallback.onResponse(list, call, response);
                            }
                        } else if (resultBean.getResult_code() == -1) {
                            if (Spu.isSwitchOn(TAG)) {
                                Logger.log(TAG, "updateOnlineConfig.resultBean-->" + resultBean);
                            }
                            ArrayList<OnlineConfigBean> list = new ArrayList<OnlineConfigBean>();
                            String resultData = resultBean.getResult_data();
                            // Only these two result_data values record an error timestamp, under a
                            // key separate from the success timestamp. Any result code other than
                            // 200 or -1 reaches neither callback method.
                            if (StringUtils.equalsIgnoreCase(resultData, "40001") || StringUtils.equalsIgnoreCase(resultData, "40002")) {
                                String lastKey = XmbOnlineConfigAgent.getLastUpdateTimeKey(appKey, "xmb_last_update_error");
                                AppDataStore.putExternalString(lastKey, System.currentTimeMillis() + "");
                            }
                            if (xmbApiCallback != null) {
                                xmbApiCallback.onResponse(list, call, response);
                            }
                        }
                    } catch (Exception e) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request are only printed, and the callback is not told.
            e.printStackTrace();
        }
        if (Spu.isSwitchOn(TAG)) {
            Logger.log(TAG, "updateOnlineConfig--->end");
        }
    }
    //### ONLINE CONFIG END ###
}

package com.valsavia.mta.util;

import android.content.Context;

import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.AppInfoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Builds the "data" parameter of a request (caller's fields plus the common trail, as JSON, then
 * encoded) and decodes answers, through XmbDataSign.
 */
public class XMBSign {

    /**
     * Names of request fields and of the stored values they come from.
     */
    public enum Cjs {
        size, app_key, user_id, token, login_state, xmb_imei, xmb_uuid,
        combined_id, app_pkg, version_name, channel, time
    }

    /**
     * Returns a copy of data with the common fields added: who asks (app key, device ids) and from
     * which build. A field the caller set is never overwritten.
     */
    public static Map<String, String> addDataTrail(Map<String, String> data) {
        // Works on a copy, so the caller's map is left unchanged. A null map gives only the common
        // fields.
        Map<String, String> trail = new HashMap<String, String>();
        if (data != null) {
            trail.putAll(data);
        }
        putIfAbsent(trail, Cjs.app_key, XmbOnlineConfigAgent.getAppKey());
        putIfAbsent(trail, Cjs.combined_id, AppDataStore.buildCombinedId());
        putIfAbsent(trail, Cjs.xmb_imei, AppDataStore.getImei());
        // Without an app context, the package, version and channel fields are left out rather than
        // sent empty.
        Context context = AppContextHolder.getContext();
        if (context != null) {
            putIfAbsent(trail, Cjs.app_pkg, context.getPackageName());
            putIfAbsent(trail, Cjs.version_name, AppInfoUtils.getVersionName(context));
            putIfAbsent(trail, Cjs.channel, AppInfoUtils.getChannelId(context));
        }
        // The send moment in milliseconds, unless the caller already set time.
        putIfAbsent(trail, Cjs.time, String.valueOf(System.currentTimeMillis()));
        return trail;
    }

    private static void putIfAbsent(Map<String, String> map, Cjs key, String value) {
        // A key the caller put in, even with a null value, is kept. A null common value is
        // skipped.
        if (value != null && !map.containsKey(key.name())) {
            map.put(key.name(), value);
        }
    }

    /**
     * Values are sent as their text; null values are left out.
     */
    public static String buildUrlData(Map<String, ?> data) {
        Map<String, String> fields = new HashMap<String, String>();
        if (data != null) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                if (entry.getValue() != null) {
                    // A non-string value becomes its text, so an Integer 5 is sent as "5".
                    fields.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return XmbDataSign.buildUrlData(fields);
    }

    public static ResultBean deSignByResult4Obj(Response response) throws IOException {
        return XmbDataSign.deSignByResult4Obj(response);
    }

    public static <T> ArrayList<T> deSignByResult4List(Class<T> cls, Response response) throws IOException {
        return XmbDataSign.deSignByResult4List(cls, response);
    }
}

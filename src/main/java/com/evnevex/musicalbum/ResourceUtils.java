package com.evnevex.musicalbum;

import android.content.Context;

/**
 * Resource texts by id, and resource ids by their "R.type.name" form.
 */
public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return DialogUtils.resolveText(context, resId);
    }

    public static String getStringRes(Context context, int resId) {
        return getString(context, resId);
    }

    public static String resolveText(Context context, int resId) {
        return getString(context, resId);
    }

    /**
     * The string named "R.string.name"; null when there is none.
     */
    public static String getString(Context context, String name) {
        int resId = getIdentifier(context, name);
        // getIdentifier returns 0 when nothing matches, so only ids above 0 are looked up.
        return resId > 0 ? context.getString(resId) : null;
    }

    /**
     * The id of the app resource named "R.type.name"; 0 when there is none.
     */
    public static int getIdentifier(Context context, String name) {
        // Splits on dots: "R.string.app_name" gives type "string" and entry "app_name". The
        // leading part is not checked.
        String[] parts = name == null ? new String[0] : name.split("\\.");
        // A null name or context gives 0, and so does any other number of parts, e.g.
        // "string.app_name".
        if (context == null || parts.length != 3) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static int getResId(Context context, String name) {
        return getIdentifier(context, name);
    }

    public static int containStringResByName(Context context, String name) {
        return getIdentifier(context, name);
    }
}

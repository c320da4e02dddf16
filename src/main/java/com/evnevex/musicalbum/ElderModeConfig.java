package com.evnevex.musicalbum;

import com.blankj.utilcode.util.SPUtils;

/**
 * The persisted elder ("关怀") mode: 1 on, 0 off. A change applies from the next start.
 */
public final class ElderModeConfig {

    private static final String KEY = "elder_mode";

    public static int getMode() {
        return SPUtils.getInstance().getInt(KEY, 0);
    }

    public static void setMode(int mode) {
        // true commits synchronously, so the value is on disk before the next start.
        SPUtils.getInstance().put(KEY, mode, true);
    }
}

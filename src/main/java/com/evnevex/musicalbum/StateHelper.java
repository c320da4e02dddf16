package com.evnevex.musicalbum;

import android.content.res.Configuration;

/**
 * Restores the WiFi main screen's state and follows configuration changes (com.o2o.ant.xmyMainActivity).
 */
public interface StateHelper {
    void restoreState();

    void onConfigChanged(Configuration config);
}

package com.evnevex.musicalbum;

import com.blankj.utilcode.util.ServiceUtils;

/**
 * Stops a service of this app, through utilcode ServiceUtils.
 */
public class ServiceHelper {

    public static boolean stopService(Class<?> cls) {
        return ServiceUtils.stopService(cls);
    }
}

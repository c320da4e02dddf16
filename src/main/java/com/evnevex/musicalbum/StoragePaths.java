/*
 * Resolves the storage root path. By default it uses the app-specific external files directory;
 * when ChannelUtil reports public storage, it uses the shared external storage root, provided that
 * storage is mounted.
 */
package com.evnevex.musicalbum;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {


    public static String getStoragePath() {
        return getStoragePath(AppContextHolder.getContext());
    }


    /**
     * 获取当前手机的存储路径
     */
    public static String getStoragePath(Context context) {

        // An empty string is returned when public storage is not mounted or any lookup throws. A
        // null context is replaced by the application context.
        String path = "";
        if(null == context)context = AppContextHolder.getContext();
        try {
            if (!ChannelUtil.isPublicStorage()) {
                path = context.getExternalFilesDir(null).getAbsolutePath();
            }else {
                if (ExternalStorageChecker.isMounted())
                    path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  path;
    }
}

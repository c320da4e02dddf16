package com.evnevex.musicalbum;

/**
 * Whether a part is built into the app: AdSwitchUtils.Ads.configID asks it for each ad provider
 * class ("com.android.vy.Z" + name) and switches off the networks that have none.
 */
public class PackageUtils {

    public static boolean isInstalled(String className) {
        try {
            // Class.forName also runs the class's static initialiser when the class exists.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

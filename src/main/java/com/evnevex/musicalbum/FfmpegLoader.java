package com.evnevex.musicalbum;

import com.arthenica.mobileffmpeg.AbiDetect;
import com.arthenica.mobileffmpeg.Config;

public class FfmpegLoader {

    static {
        // Only references the classes; the returned names are unused
        AbiDetect.class.getName();

        Config.class.getName();
    }

    /**
     * Not instantiable; only the static block matters.
     */
    private FfmpegLoader() {

    }


}

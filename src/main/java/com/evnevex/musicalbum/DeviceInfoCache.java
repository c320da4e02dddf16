package com.evnevex.musicalbum;

import android.content.Context;

import java.util.zip.Adler32;

public class DeviceInfoCache {

    public static DeviceInfo3 instance;

    public static final Object lock = new Object();

    /**
     * Returns the cached info if there is one. A null context, or a null result from createInfo,
     * leaves nothing cached, so a later call tries again.
     */
    public synchronized static DeviceInfo3 getInstance(Context context){
        if(instance != null){
            return instance;
        }
        if(context != null){
            return instance = createInfo(context);
        }
        return instance;
    }

    public static DeviceInfo3 createInfo(Context context){
        if(context != null){
            synchronized (lock){
                StorageManager manager = StorageManager.getInstance(context);
                String buildInfo = manager.read();
                // An empty stored value yields null, and no device info is built.
                if(!StringUtils2.isEmpty(buildInfo)){
                    // Only one trailing newline is removed.
                    if(buildInfo.endsWith("\n")){
                        buildInfo = buildInfo.substring(0, buildInfo.length() - 1);
                    }
                    DeviceInfo3 deviceInfo = new DeviceInfo3();
                    long timestamp = System.currentTimeMillis();
                    String uuid = DeviceIdProvider.getDeviceId(context);
                    String serialNumber = DeviceIdProvider.getSerialNumber(context);
                    deviceInfo.setAndroidId(uuid);
                    // The same device id fills both the Android id and the device id.
                    deviceInfo.setDeviceId(uuid);
                    deviceInfo.setTimestamp(timestamp);
                    deviceInfo.setSerialNumber(serialNumber);
                    deviceInfo.setBuildInfo(buildInfo);
                    // Computed after every field is set, because the checksum covers them all;
                    // changing a field later leaves it stale.
                    long checksum = computeChecksum(deviceInfo);
                    deviceInfo.setChecksum(checksum);
                    return deviceInfo;
                }
            }
        }
        return null;
    }


    // Adler32 over the concatenated device info fields
    public static long computeChecksum(DeviceInfo3 deviceInfo3){
        if(deviceInfo3 != null){
            // Field order is part of the checksum; reordering changes every value. Null fields
            // format as "null", and the timestamp as decimal digits.
            String sourceText = String.format("%s%s%s%s%s", deviceInfo3.getAndroidId(), deviceInfo3.getBuildInfo(),
                    deviceInfo3.getTimestamp(), deviceInfo3.getDeviceId(), deviceInfo3.getSerialNumber());
            if(!StringUtils2.isEmpty(sourceText)){
                Adler32 adler32 = new Adler32();
                adler32.reset();
                adler32.update(sourceText.getBytes());
                return adler32.getValue();
            }
        }
        // A null argument gives 0.
        return 0;
    }


}

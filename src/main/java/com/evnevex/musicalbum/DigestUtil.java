package com.evnevex.musicalbum;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * The one string digest of the app: MD5 as 32 upper-case hex digits. It names cache keys,
 * hashed preference keys, the download file of an update and the combined device id.
 */
public final class DigestUtil {

    public static String md5(String text) {
        // Changing the digest renames everything derived from it, so existing cache keys stop
        // matching.
        return EncryptUtils.encryptMD5ToString(text);
    }
}

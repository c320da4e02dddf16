/*
 * Holds one UserVO under USER_INFO_KEY in AppDataStore, and its getters return null when nothing
 * is stored.
 */
package com.evtatro.sdk.payment.db;

import com.evtatro.sdk.payment.vo.UserVO;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.StringUtils;

public class UserDb {
    public static final String USER_INFO_KEY = "xuser_user_info";

    public static void delete() {
        AppDataStore.removeCache(USER_INFO_KEY);
    }

    public static void save(UserVO userVO) {
        AppDataStore.putObject(USER_INFO_KEY, userVO);
    }

    public static UserVO get() {
        return (UserVO) AppDataStore.getObject(USER_INFO_KEY);
    }

    public static String getUserID() {
        UserVO userVO = get();
        // The id is joined with "" to make a string, so an id of 42 becomes "42".
        return userVO != null ? userVO.getId() + "" : null;
    }

    public static String getUserName() {
        UserVO userVO = get();
        return userVO != null ? userVO.getUser_name() : null;
    }

    public static String getUserPsk() {
        UserVO userVO = get();
        return userVO != null ? userVO.getUser_psk() : null;
    }

    /**
     * True only when a stored user has a non-blank user name.
     */
    public static boolean hasUserInfo() {
        return StringUtils.isNotBlank(getUserName());
    }
}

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
        UserVO userLoginVO = get();
        return userLoginVO != null ? userLoginVO.getId() + "" : null;
    }

    public static String getUserName() {
        UserVO userLoginVO = get();
        return userLoginVO != null ? userLoginVO.getUser_name() : null;
    }

    public static String getUserPsk() {
        UserVO userLoginVO = get();
        return userLoginVO != null ? userLoginVO.getUser_psk() : null;
    }

    public static boolean hasUserInfo() {
        return StringUtils.isNotBlank(getUserName());
    }
}

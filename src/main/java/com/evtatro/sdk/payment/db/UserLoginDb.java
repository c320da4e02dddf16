/*
 * Stores the login record and a login-state string in AppDataStore. The user id and token are
 * copied under XMBSign.Cjs key names, and a non-blank login state is copied with putBothStrings.
 * The getters read the stored record and return null or a default when it is missing.
 */
package com.evtatro.sdk.payment.db;

import com.valsavia.mta.util.XMBSign;
import com.evtatro.sdk.payment.utils.UserIDUtils;
import com.evtatro.sdk.payment.vo.UserLoginVO;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.StringUtils;

public class UserLoginDb {
    public static final String LOGIN_INFO_KEY = "xuser_login_info";
    public static final String LOGIN_STATE_KEY = "xuser_login_state";

    /**
     * Removes the record, the state, and the user_id and token copies.
     */
    public static void delete() {
        AppDataStore.removeCache(LOGIN_INFO_KEY);
        AppDataStore.removeCache(LOGIN_STATE_KEY);
        AppDataStore.removeCache(XMBSign.Cjs.user_id.name());
        AppDataStore.removeCache(XMBSign.Cjs.token.name());
    }

    public static void save(UserLoginVO loginVO) {
        AppDataStore.putObject(LOGIN_INFO_KEY, loginVO);
        // Saving null stores a null record but leaves earlier user_id and token copies in place.
        if (loginVO != null) {
            AppDataStore.putString(XMBSign.Cjs.user_id.name(), loginVO.getId() + "");
            AppDataStore.putString(XMBSign.Cjs.token.name(), loginVO.getToken());
        }
    }

    public static UserLoginVO get() {
        return (UserLoginVO) AppDataStore.getObject(LOGIN_INFO_KEY);
    }

    public static String getLoginState() {
        return AppDataStore.getString(LOGIN_STATE_KEY);
    }

    public static void saveLoginState(String loginState) {
        AppDataStore.putString(LOGIN_STATE_KEY, loginState);
        // A blank state is still stored under LOGIN_STATE_KEY but is not copied.
        if (StringUtils.isNotBlank(loginState)) {
            AppDataStore.putBothStrings(XMBSign.Cjs.login_state.name(), loginState);
        }
    }

    public static String getUserID() {
        UserLoginVO userLoginVO = get();
        // isLogin depends on this value, so no record means not logged in.
        return userLoginVO != null ? userLoginVO.getId() + "" : null;
    }

    public static String getHideUserName() {
        return UserIDUtils.getStarTel(getUserName());
    }

    public static String getUserName() {
        // Without a record, this default text is returned instead of null.
        return getUserName("未登录");
    }

    public static String getUserName(String defaultValue) {
        UserLoginVO userLoginVO = get();
        return userLoginVO != null ? userLoginVO.getUser_name() : defaultValue;
    }

    public static String getToken() {
        UserLoginVO userLoginVO = get();
        return userLoginVO != null ? userLoginVO.getToken() : null;
    }

    public static boolean isLogin() {
        return StringUtils.isNotBlank(getUserID());
    }

    public static boolean isLoginSuccess() {
        boolean login = isLogin();
        if (login) {// 已登录
            String loginState = getLoginState();
            // 检查登录状态，不同的信息当状态不正确时，就算登录了也返回false
            if ("-1".equals(loginState) || "-300".equals(loginState) || "-504".equals(loginState)
                    || "-500".equals(loginState)) {
                return false;
            }
            return true;
        } else {
            // 未登录时不视为登录状态异常
            return true;
        }
    }
}

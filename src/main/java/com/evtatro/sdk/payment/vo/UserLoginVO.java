package com.evtatro.sdk.payment.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The logged-in user, as the login answer's result_data gives it: {"id", "user_name", "token"}.
 */
@Keep
public class UserLoginVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String user_name;
    private String token;

    public UserLoginVO() {
    }

    public UserLoginVO(int id, String user_name, String token) {
        this.id = id;
        this.user_name = user_name;
        this.token = token;
    }

    public int getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The token is left out of this text.
        return "UserLoginVO{id=" + id + ", user_name='" + user_name + "'}";
    }
}

package com.evtatro.sdk.payment.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The account saved on the device (user_psk holds the encoded password).
 */
@Keep
public class UserVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The constructor leaves id at 0.
     */
    private int id;
    private String user_name;
    private String user_psk;

    public UserVO(String user_name, String user_psk) {
        this.user_name = user_name;
        this.user_psk = user_psk;
    }

    public int getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_psk() {
        return user_psk;
    }

    /**
     * Replaces the stored encoded password; the user name cannot change.
     */
    public void setUser_psk(String user_psk) {
        this.user_psk = user_psk;
    }

    @Override
    public String toString() {
        // user_psk is left out of this text.
        return "UserVO{id=" + id + ", user_name='" + user_name + "'}";
    }
}

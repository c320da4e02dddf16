package com.valsavia.mta.vo;

import java.io.Serializable;

/**
 * One online config entry, as the server lists them for an app key.
 */
public class OnlineConfigBean implements Serializable {

    private String config_key;
    private String config_value;

    public String getConfig_key() {
        return config_key;
    }

    public String getConfig_value() {
        return config_value;
    }

    /**
     * Prints key=value, so key "a" with value "1" gives "a=1"; a missing part shows as null.
     */
    @Override
    public String toString() {
        return config_key + "=" + config_value;
    }
}

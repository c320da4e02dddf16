package com.evnevex.musicalbum;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierConfig extends ConfigBase {

    /**
     * Always reports disabled, whatever getConfig returns.
     */
    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public JSONObject getConfig() throws JSONException {
        return getConfig("cashier", "main");
    }

}

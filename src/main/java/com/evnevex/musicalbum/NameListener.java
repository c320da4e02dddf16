package com.evnevex.musicalbum;

/**
 * Receives the name confirmed in a ProjectNameDialog.
 */
public interface NameListener {
    /**
     * Gets only the name; the receiver has no handle on the dialog that produced it.
     */
    void onName(String name);
}

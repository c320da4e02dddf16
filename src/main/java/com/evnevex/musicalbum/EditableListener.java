package com.evnevex.musicalbum;

import android.view.View;

/**
 * Defines the interface for Editable Listeners
 */
public interface EditableListener {

    /**
     * Called when a editable action is needed
     */
    void onEditable(View v);

}

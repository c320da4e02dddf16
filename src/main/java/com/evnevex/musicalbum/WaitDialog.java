package com.evnevex.musicalbum;

import android.content.Context;

/**
 * The LoadingDialog with a "please wait" text, shown while the home list copies or deletes.
 */
public class WaitDialog extends LoadingDialog {

    public WaitDialog(Context context) {
        // The text is fixed ("please wait..."), and callers cannot change it.
        super(context, "请稍候...");
    }
}

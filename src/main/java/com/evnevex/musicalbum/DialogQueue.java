/*
 * Keeps dialogs in a list whose head is the one shown. Dismissing removes the head and shows the
 * next one, and a null list counts as empty.
 */
package com.evnevex.musicalbum;

import com.kongzue.dialogx.interfaces.BaseDialog;

import java.util.ArrayList;

public class DialogQueue {
    ArrayList<BaseDialog> dialogs;

    public void dismissCurrent() {
        if (dialogs == null || dialogs.isEmpty()) {
            return;
        }
        // Removing the head does nothing to the dialog on screen; only the new head, if any, has
        // show called on it.
        dialogs.remove(dialogs.get(0));
        if (!dialogs.isEmpty()) {
            dialogs.get(0).show();
        }
    }

    public boolean isQueueEmpty() {
        if (dialogs == null) {
            return true;
        }
        return dialogs.isEmpty();
    }
}

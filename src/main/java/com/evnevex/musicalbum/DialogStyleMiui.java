package com.evnevex.musicalbum;

import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.style.MIUIStyle;

/**
 * DialogX's MIUIStyle.
 */
public class DialogStyleMiui {
    public static DialogXStyle create() {
        return MIUIStyle.style();
    }

    public static DialogXStyle getStyle() {
        return create();
    }
}

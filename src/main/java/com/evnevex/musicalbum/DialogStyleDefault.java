package com.evnevex.musicalbum;

import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.style.MaterialStyle;

/**
 * DialogX's MaterialStyle.
 */
public class DialogStyleDefault {
    public static DialogXStyle create() {
        return MaterialStyle.style();
    }

    public static DialogXStyle getStyle() {
        return create();
    }
}

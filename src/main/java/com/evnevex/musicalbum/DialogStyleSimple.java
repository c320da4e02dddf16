package com.evnevex.musicalbum;

import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.style.MaterialYouStyle;

/**
 * DialogX's MaterialYouStyle.
 */
public class DialogStyleSimple {
    public static DialogXStyle create() {
        return MaterialYouStyle.style();
    }

    public static DialogXStyle getStyle() {
        return create();
    }
}

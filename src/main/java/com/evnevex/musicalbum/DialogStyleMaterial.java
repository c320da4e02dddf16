package com.evnevex.musicalbum;

import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.style.KongzueStyle;

/**
 * DialogX's KongzueStyle.
 */
public class DialogStyleMaterial {
    public static DialogXStyle create() {
        return KongzueStyle.style();
    }

    public static DialogXStyle getStyle() {
        return create();
    }

    public static DialogXStyle style() {
        return create();
    }
}

/*
 * Stand-in for DialogX's KongzueStyle (artifact com.kongzue.dialogx.style:DialogXKongzueStyle, served by no registry).
 * A DialogX style whose members all keep DialogXStyle's defaults, so DialogX draws it with its core
 * layouts; only the factory the app calls.
 */
package com.kongzue.dialogx.style;

import com.kongzue.dialogx.interfaces.DialogXStyle;

public class KongzueStyle extends DialogXStyle {
    public static KongzueStyle style() {
        return new KongzueStyle();
    }
}

/*
 * Stand-in for DialogX's MaterialYouStyle (artifact com.kongzue.dialogx.style:DialogXMaterialYou, served by no registry).
 * A DialogX style whose members all keep DialogXStyle's defaults, so DialogX draws it with its core
 * layouts; only the factory the app calls.
 */
package com.kongzue.dialogx.style;

import com.kongzue.dialogx.interfaces.DialogXStyle;

public class MaterialYouStyle extends DialogXStyle {
    public static MaterialYouStyle style() {
        return new MaterialYouStyle();
    }
}

/*
 * Stand-in for DialogX's MIUIStyle (artifact com.kongzue.dialogx.style:DialogXMIUIStyle, served by no registry).
 * A DialogX style whose members all keep DialogXStyle's defaults, so DialogX draws it with its core
 * layouts; only the factory the app calls.
 */
package com.kongzue.dialogx.style;

import com.kongzue.dialogx.interfaces.DialogXStyle;

public class MIUIStyle extends DialogXStyle {
    public static MIUIStyle style() {
        return new MIUIStyle();
    }
}

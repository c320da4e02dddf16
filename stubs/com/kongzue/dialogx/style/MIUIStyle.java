/*
 * Stand-in for DialogX's MIUIStyle (artifact com.kongzue.dialogx.style:DialogXMIUIStyle, served by no registry).
 * DialogX's own MaterialStyle under this name, so its dialogs draw with Material's layouts, wait/tip
 * views and animations; only the factory the app calls.
 */
package com.kongzue.dialogx.style;

public class MIUIStyle extends MaterialStyle {
    public static MIUIStyle style() {
        return new MIUIStyle();
    }
}

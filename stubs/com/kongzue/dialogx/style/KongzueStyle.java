/*
 * Stand-in for DialogX's KongzueStyle (artifact com.kongzue.dialogx.style:DialogXKongzueStyle, served by no registry).
 * DialogX's own MaterialStyle under this name, so its dialogs draw with Material's layouts, wait/tip
 * views and animations; only the factory the app calls.
 */
package com.kongzue.dialogx.style;

public class KongzueStyle extends MaterialStyle {
    public static KongzueStyle style() {
        return new KongzueStyle();
    }
}

/*
 * Stand-in for DialogX's MaterialYouStyle (artifact com.kongzue.dialogx.style:DialogXMaterialYou, served by no registry).
 * DialogX's own MaterialStyle under this name, so its dialogs draw with Material's layouts, wait/tip
 * views and animations; only the factory the app calls.
 */
package com.kongzue.dialogx.style;

public class MaterialYouStyle extends MaterialStyle {
    public static MaterialYouStyle style() {
        return new MaterialYouStyle();
    }
}

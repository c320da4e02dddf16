/*
 * Makes a darkened copy of a drawable for pressed states; applyTouch and createPressedDrawable
 * both just call tintDrawable.
 */
package com.evnevex.musicalbum;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

//蒙层:简单蒙一层灰色
public class TouchBackgroundHelper {

    /**
     * Black at alpha 0x33, which is 51 of 255 or about 20% opacity.
     */
    public static int tintColor = 0x33000000;

    public static Drawable tintDrawable(Drawable drawable){
        // The tint is set on a new instance built from the constant state, not on the passed
        // drawable.
        Drawable wrap = DrawableCompat.wrap(drawable.getConstantState().newDrawable());
        DrawableCompat.setTintMode(wrap, PorterDuff.Mode.DARKEN);
        DrawableCompat.setTint(wrap, tintColor);
        return wrap;
    }

    public static Drawable applyTouch(Drawable drawable) {
        return tintDrawable(drawable);
    }

    public static Drawable createPressedDrawable(Drawable drawable) {
        return tintDrawable(drawable);
    }
}

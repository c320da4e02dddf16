package com.evnevex.musicalbum;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.LayoutRes;

/**
 * A dialog built from one layout. The views are bound in the constructor, so a subclass can set
 * them up right after construction; refresh() shows the dialog once it is set up.
 */
public abstract class BaseDialog2 extends Dialog {
    protected Context context;

    public BaseDialog2(Context context, @LayoutRes int layoutId) {
        super(context);
        this.context = context;
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        if (getWindow() != null) {
            // A transparent window lets the layout's own background shape show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Runs from the base constructor, before subclass field initialisers. bindViews must not
        // rely on subclass fields.
        bindViews(contentView);
    }

    protected abstract void bindViews(View contentView);

    /**
     * Shows the dialog with its current settings, or keeps it up if it is already showing.
     */
    public void refresh() {
        if (!isShowing()) {
            show();
        }
    }
}

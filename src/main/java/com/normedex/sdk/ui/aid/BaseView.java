package com.normedex.sdk.ui.aid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the custom drawn widgets.
 */
public class BaseView extends View {

    /**
     * The constructors mirror View's, so a subclass can be created in code or inflated from layout
     * XML, with or without a style.
     */
    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * WebView subclass whose constructors pass their arguments to the matching WebView constructor and
 * then give the new view to AgentWebHelper.attach, so the helper sees the view whichever
 * constructor builds it.
 */
package com.normedex.sdk.ui.aid;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evnevex.musicalbum.AgentWebHelper;

public class MyWebView extends WebView {

    public MyWebView(@NonNull Context context) {
        super(context);
        AgentWebHelper.attach(this);
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AgentWebHelper.attach(this);
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AgentWebHelper.attach(this);
    }

    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        AgentWebHelper.attach(this);
    }

    /**
     * WebView has the style-resource constructor only from API 21, hence the annotation.
     */
    @RequiresApi(api = 21)
    public MyWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        AgentWebHelper.attach(this);
    }
}

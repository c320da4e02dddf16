package com.evnevex.musicalbum;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Reports the soft keyboard's height to a KeyboardHeightObserver as
 * onKeyboardHeightChanged(height, 0), and onKeyboardHeightChanged(0, 0) when it hides. The screen
 * itself is not resized by the keyboard, so an invisible, zero-width popup that is resized
 * measures it instead.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final PopupWindow popup;
    private final View popupView;
    private KeyboardHeightObserver observer;
    private int keyboardHeight;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
        popupView = new View(activity);
        // Zero width keeps the popup invisible and out of the way of touches. Full height lets the
        // keyboard shrink it.
        popup = new PopupWindow(popupView, 0, ViewGroup.LayoutParams.MATCH_PARENT);
        // The keyboard resizes only this popup's window, and that resize is what is measured.
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The keyboard then resizes the popup even though the popup is not focusable.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Must run once the activity's window is attached (e.g. posted to the decor view).
     */
    public void init() {
        View decor = activity.getWindow().getDecorView();
        // Showing before the window has a token throws BadTokenException. The isShowing check
        // makes repeated calls harmless.
        if (!popup.isShowing() && decor.getWindowToken() != null && !activity.isFinishing()) {
            popup.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * The observer to report to; null while the screen is paused.
     */
    public void setObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void release() {
        observer = null;
        // After release the provider reports nothing more; a new one is needed.
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        popup.dismiss();
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        // The bottom of the popup's visible frame is the top edge of the keyboard.
        popupView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        // Example: a decor height of 2000 and a visible bottom of 1200 give 800; the threshold is
        // 400, so a 130 navigation bar counts as 0.
        int height = screenHeight - visible.bottom;
        // A small difference is the navigation bar, not a keyboard.
        if (height < screenHeight / 5) {
            height = 0;
        }
        // A change made while no observer is set is stored, and it is not reported later.
        if (height != keyboardHeight) {
            keyboardHeight = height;
            if (observer != null) {
                observer.onKeyboardHeightChanged(height, 0);
            }
        }
    }
}

/*
 * Wraps an AppCompat AlertDialog that shows an inflated loading layout with a message line. The
 * message may be a string resource id or a String, and it is resolved against the stored context.
 * The view is inflated once in the constructor but attached only when show runs. getInstance keeps
 * one shared dialog and replaces it whenever a different context is passed.
 */
package com.evnevex.musicalbum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

@SuppressLint("InflateParams")
public class LoadingDialog {

    private Context context;
    private String message;
    private LayoutInflater inflater;
    private View loadingView;
    private TextView messageView;
    private AlertDialog dialog;
    private boolean cancelable;

    /**
     * Returns an empty string when either argument is null or when the message is neither an
     * Integer nor a String, such as a Long.
     */
    private String resolveMessage(Context context, Object message) {
        String sMessage = "";

        if (context != null && message != null) {
            if (message instanceof Integer) {
                sMessage = context.getResources().getString((Integer) message);
            } else if (message instanceof String) {
                sMessage = (String) message;
            }
        }
        return sMessage;
    }

    private static LoadingDialog instance;

    /**
     * The shared dialog of the given context; another context gets a new one.
     */
    public static LoadingDialog getInstance(Context context) {
        // Contexts are compared by identity, so a new Activity instance gets a fresh dialog.
        if (instance == null || instance.context != context) {
            instance = new LoadingDialog(context, "");
        }
        return instance;
    }

    public LoadingDialog(Context context, Object message) {
        this.context = context;
        this.message = resolveMessage(context, message);
        createDialog();
    }

    public void setMessage(Object message) {
        this.message = resolveMessage(context, message);
        messageView.setText(this.message);
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    private void createDialog() {
        inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(com.android.OpenMtaSDK.R.layout.xmta_mpd_loading, null);

        // find the progress text view.
        if (message != null) {
            messageView = loadingView.findViewById(com.android.OpenMtaSDK.R.id.loading_text);
            messageView.setText(message);
        }

        // create the dialog.
        dialog = new AlertDialog.Builder(context, com.android.OpenMtaSDK.R.style.MyAlertDialogSmall).setCancelable(cancelable).create();
    }

    public LoadingDialog show() {
        dialog.show();
        // Content is set after show because AlertDialog builds its own layout on first show, which
        // would replace a view set earlier.
        dialog.setContentView(loadingView);
        return this;
    }

    public void dismiss() {
        if (isShowing()) {
            // Dialog.cancel also notifies any cancel listener before dismissing.
            dialog.cancel();
        }
    }

}

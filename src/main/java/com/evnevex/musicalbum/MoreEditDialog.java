package com.evnevex.musicalbum;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Bottom menu of the actions on one saved mind map: share, delete, copy, rename, delete all. Each
 * action closes the menu, then calls the listener.
 */
public class MoreEditDialog extends BaseDialog2 {
    private MoreEditListener listener;

    public MoreEditDialog(Context context) {
        super(context, R.layout.mm_dialog_more_edit);
        // The window can be null, so gravity and size are set only when one exists; the menu then
        // spans the full width at the bottom.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(MoreEditListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViews(View contentView) {
        // The lambdas read listener at click time, so a listener set after the views are bound is
        // still used.
        contentView.findViewById(R.id.mm_more_share).setOnClickListener(v -> run(() -> listener.onShare()));
        contentView.findViewById(R.id.mm_more_delete).setOnClickListener(v -> run(() -> listener.onDelete()));
        contentView.findViewById(R.id.mm_more_copy).setOnClickListener(v -> run(() -> listener.onCopy()));
        contentView.findViewById(R.id.mm_more_rename).setOnClickListener(v -> run(() -> listener.onRename()));
        contentView.findViewById(R.id.mm_more_delete_all).setOnClickListener(v -> run(() -> listener.onDeleteAll()));
        contentView.findViewById(R.id.mm_more_cancel).setOnClickListener(v -> dismiss());
    }

    private void run(Runnable action) {
        // Dismisses before the action, even when no listener is set, so a tap always closes the
        // menu.
        dismiss();
        if (listener != null) {
            action.run();
        }
    }
}

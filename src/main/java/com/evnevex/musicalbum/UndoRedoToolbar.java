package com.evnevex.musicalbum;

import android.graphics.Bitmap;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

/**
 * Undo/redo buttons backed by a BitmapHistory; a button is shown only while its action is
 * possible.
 */
public class UndoRedoToolbar implements View.OnClickListener {

    private EditImageActivity editActivity;
    private View undoButton;
    private View redoButton;
    private View parentView;

    private BitmapHistory history = new BitmapHistory();

    private BitmapHistory.HistoryListener historyListener = new BitmapHistory.HistoryListener() {

        @Override
        public void onChanged(BitmapHistory history) {
            updateButtons();
        }
    };

    public UndoRedoToolbar(EditImageActivity activity, View parentView) {
        editActivity = activity;
        this.parentView = parentView;
        undoButton = parentView.findViewById(com.xinlan.imageeditlibrary.R.id.uodo_btn);
        redoButton = parentView.findViewById(com.xinlan.imageeditlibrary.R.id.redo_btn);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        // Sets button visibility once before the listener is attached, so both start in the right
        // state.
        updateButtons();
        history.addListener(historyListener);
    }

    /**
     * Pushes two bitmaps in order, bitmap1 then bitmap2. If bitmap1 is null or recycled, nothing
     * is pushed, not even bitmap2.
     */
    public void addBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        if ((null == bitmap1) || bitmap1.isRecycled()) {
            return;
        }
        // 记录操作历史
        history.push(bitmap1);
        history.push(bitmap2);
    }


    @Override
    public void onClick(View v) {
        if (v == undoButton) {
            undo();
        } else if (v == redoButton) {
            redo();
        }
    }

    /**
     * A null or recycled bitmap from history is ignored, so the editor never gets an unusable
     * bitmap.
     */
    protected void undo() {
        Bitmap bitmap = history.undo();
        if ((bitmap == null) || bitmap.isRecycled()) {
            return;
        }
        editActivity.匿锼簗絷焨蔂掲霩桙邂(bitmap, false);
    }

    protected void redo() {
        Bitmap bitmap = history.redo();
        if ((bitmap == null) || bitmap.isRecycled()) {
            return;
        }
        editActivity.匿锼簗絷焨蔂掲霩桙邂(bitmap, false);
    }

    /**
     * INVISIBLE rather than GONE keeps both buttons' space in the layout.
     */
    public void updateButtons() {
        undoButton.setVisibility(history.canUndo() ? View.VISIBLE : View.INVISIBLE);
        redoButton.setVisibility(history.canRedo() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Detaches the listener before clearing, so clearing does not call updateButtons.
     */
    public void release() {
        if (null != history) {
            history.removeListener(historyListener);
            history.clear();
        }
    }

}

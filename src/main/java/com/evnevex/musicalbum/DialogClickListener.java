package com.evnevex.musicalbum;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

/**
 * DialogX's button click listener under the name the dialogs of this app use.
 */
public interface DialogClickListener<D extends BaseDialog> extends OnDialogButtonClickListener<D> {
}

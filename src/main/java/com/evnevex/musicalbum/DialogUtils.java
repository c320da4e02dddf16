/*
 * Builds and shows DialogX message dialogs. The title, message and up to three button labels may
 * each be a string resource id, a String or any other object, and the three buttons report to a
 * DialogButtonListener. The show methods form a chain, and each link fills in one default: no
 * title, text size -1, no neutral button, pop true, then closable. The chain ends in
 * showDialogSizedFull, which calls buildDialog, shows the dialog and may resize its message text.
 * It also picks a DialogX style from a string resource.
 */
package com.evnevex.musicalbum;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.style.KongzueStyle;
import com.kongzue.dialogx.style.MIUIStyle;
import com.kongzue.dialogx.style.MaterialStyle;
import com.kongzue.dialogx.style.MaterialYouStyle;
import com.normedex.sdk.ui.BaseUtils;

public class DialogUtils {


    /**
     * Callbacks for the ok, neutral (other) and cancel buttons. For each button, buildDialog calls
     * the no-argument form first and then the dialog-and-view form.
     */
    public interface DialogButtonListener {
        void sure();
        void neutral();
        void cancel();

        void sure(Object tag);
        void cancel(Object tag);

        void sure(BaseDialog dialog, View v);
        void neutral(BaseDialog dialog, View v);
        void cancel(BaseDialog dialog, View v);
    }


    /**
     * Builds the dialog without showing it. A button exists only when its label resolves to
     * non-null: okString is the ok button, rkString the other (neutral) button and lkString the
     * cancel button. For example, okString null and lkString "Close" give a dialog with only a
     * cancel button. allowClose goes to setCancelable.
     */
    public static MessageDialog buildDialog(Context context, Object title, Object msg, Object okString, Object rkString, Object lkString,
                                             final DialogButtonListener listener, final boolean pop, boolean allowClose) {
        // Without this fallback a null context would make resolveText return null for every part,
        // and the dialog would get no text and no buttons.
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        final String titleText = resolveText(context, title);
        final String messageText = resolveText(context, msg);
        final String ok = resolveText(context, okString);
        final String rk = resolveText(context, rkString);
        final String lk = resolveText(context, lkString);

        MessageDialog dialog = MessageDialog.build();
        if (ok != null) {
            dialog.
                    setOkButton(ok, new DialogClickListener() {
                        @Override
                        public boolean onClick(BaseDialog dialog, View v) {
                            return handleClick((MessageDialog) dialog, v);
                        }

                        public boolean handleClick(MessageDialog dialog, View v) {
                            if (listener != null) {
                                listener.sure();
                                listener.sure(dialog, v);
                            }
                            // Each handler returns !pop to the dialog, so with pop true, the
                            // default of the show chain, it returns false.
                            return !pop;
                        }
                    });
        }
        if (rk != null) {
            dialog.
                    setOtherButton(rk, new DialogClickListener() {
                        @Override
                        public boolean onClick(BaseDialog dialog, View v) {
                            return handleClick((MessageDialog) dialog, v);
                        }

                        public boolean handleClick(MessageDialog dialog, View v) {
                            if (listener != null) {
                                listener.neutral();
                                listener.neutral(dialog, v);
                            }

                            return !pop;
                        }
                    });
        }
        if (lk != null) {
            dialog.setCancelButton
                    (lk, new DialogClickListener() {
                        @Override
                        public boolean onClick(final BaseDialog dialog, View v) {
                            return handleClick((MessageDialog) dialog, v);
                        }

                        public boolean handleClick(MessageDialog dialog, View v) {
                            if (listener != null) {
                                listener.cancel();
                                listener.cancel(dialog, v);
                            }

                            return !pop;
                        }
                    });
        }
        dialog.setCancelable(allowClose);
        if (titleText != null) {
            dialog.setTitle(titleText);
        }
        if (messageText != null) {
            dialog.setMessage(messageText);
        }
        return dialog;
    }

    public static MessageDialog showTextDialog(Context context, Object msg, Object okStr, Object lkStr, final DialogButtonListener listener) {

        return showQuadDialog(context, null, msg, okStr, lkStr, listener);
    }

    public static MessageDialog showQuadDialog(Context context, Object tittle, Object msg, Object okStr, Object lkStr, final DialogButtonListener listener) {
        return showQuadDialogSized(context, tittle, msg, okStr, lkStr, listener, -1f);
    }

    public static MessageDialog showQuadDialogSized(Context context, Object tittle, Object msg, Object okStr, Object lkStr, final DialogButtonListener listener, float textSize) {
        return showDialogSized(context, tittle, msg, okStr, null, lkStr, listener, textSize);
    }

    public static MessageDialog showDialogSized(Context context, Object title, Object message, Object okStr, Object dkStr, Object lkStr, final DialogButtonListener listener, float textSize) {

        return showDialogSizedFlag(context, title, message, okStr, dkStr, lkStr, listener, textSize, true);
    }

    public static MessageDialog showDialogSizedFlag(Context context, Object title, Object message, Object okStr, Object dkStr, Object lkStr, final DialogButtonListener listener, float textSize, boolean pop) {

        return showDialogSizedFull(context, title, message, okStr, dkStr, lkStr, listener, textSize, pop, true);
    }

    public static MessageDialog showDialogSizedFull(Context context, Object title, Object msg, Object okStr, Object dkStr, Object lkStr, final DialogButtonListener listener, float textSize, boolean pop, boolean allowClose) {
        MessageDialog dialog = buildDialog(context, title, msg, okStr, dkStr, lkStr, listener, pop, allowClose);
        if (dialog != null) {
            dialog.show();
            // Sizes below 12, such as the -1 the shorter overloads pass, leave the message text as
            // styled. A size of 12 or more sets the tip text view of the shown dialog to that many
            // sp.
            if (textSize >= 12) {
                try {
                    TextView txt = dialog.getDialogView().findViewById(com.android.OpenMtaSDK.R.id.txt_dialog_tip);
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize < 12 ? 12 : textSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            System.err.println(DialogUtils.class.getName() + "::popDialog is error...");
        }

        return dialog;
    }


    public static MessageDialog showMessage(Context context, Object msg) {


        // "" + msg turns a null msg into the text "null". Only a cancel button with the fixed
        // label is added, and no listener is set.
        return showDialogShort(context, "提示", "" + msg, "关闭", -1);
    }

    public static MessageDialog showDebugDialog(final Context context, final Object msg) {
        // Unlike the other entry points, this returns null and shows nothing when context or msg
        // is null.
        if (context == null || msg == null) {
            return null;
        }
        final String text = resolveText(context, msg);

        // Ok shares the text, the neutral button copies it, and cancel falls to ButtonAdapter's
        // empty default. Size 12 is exactly the threshold, so the message is set to 12 sp.
        return showDialogSized(context, "欢迎进入调试模式", "" + text, "分享", "复制", "关闭", new DialogUtils.ButtonAdapter() {
            @Override
            public void sure() {
                BaseUtils.shareText(context, text);
            }

            @Override
            public void neutral() {
                BaseUtils.copyToClipboard(context, text);
            }
        }, 12f);
    }


    public static MessageDialog showDialogBasic(Context context, Object title, Object message, Object rkStr) {

        // rkStr becomes the cancel button label, so the dialog has one button and no listener.
        return showDialogShort(context, title, message, rkStr, -1f);
    }

    public static MessageDialog showDialogShort(Context context, Object tittle, Object msg, Object lkStr, float textSize) {
        return showQuadDialogSized(context, tittle, msg, null, lkStr, null, textSize);
    }

    /**
     * An Integer is read as a string resource id, a String is used as it is, and anything else
     * goes through toString. A null context or msg gives null, which buildDialog treats as leaving
     * that part out.
     */
    public static String resolveText(Context context, Object msg) {
        if (context == null || msg == null) {
            return null;
        }
        String string = null;
        if (msg instanceof Integer) {
            string = context.getString((Integer) msg);
        } else if (msg instanceof String) {
            string = (String) msg;
        } else if (msg != null) {
            string = msg.toString();
        }
        return string;
    }

//////////////////////////////////[辅助类]//////////////////////////////////////////////

    public abstract static class ButtonAdapter implements DialogButtonListener {

        /**
         * Only sure() must be implemented. Every other callback is an empty default, so subclasses
         * override just the buttons they use.
         */
        @Override
        public abstract void sure();

        @Override
        public void sure(Object tag) {

        }

        @Override
        public void neutral() {

        }

        public void neutral(Object tag) {

        }

        @Override
        public void cancel() {

        }

        @Override
        public void cancel(Object tag) {

        }

        @Override
        public void sure(BaseDialog dialog, View v) {

        }

        @Override
        public void neutral(BaseDialog dialog, View v) {

        }

        @Override
        public void cancel(BaseDialog dialog, View v) {

        }
    }

    //dialogX 扩展
    public static DialogXStyle currentStyle() {
        // The index comes from a string resource parsed as an int. A missing resource or
        // non-numeric text is printed and leaves the index at 0, which styleFor maps to
        // MaterialStyle.
        int index = 0;
        try {
            index = Integer.parseInt(AppContextHolder.getContext().getString(com.android.OpenMtaSDK.R.string.xdialogx_dialog_style));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return styleFor(index);
    }

    /**
     * Maps 1 to KongzueStyle, 2 to DialogStyleIos, 3 to MIUIStyle and 4 to MaterialYouStyle. An
     * index of 0, a negative or 5 or more gives MaterialStyle; for example, 7 fails the bounds
     * check and returns MaterialStyle. Every call builds all five style objects.
     */
    public static DialogXStyle styleFor(int index) {
        DialogXStyle style = MaterialStyle.style();
        DialogXStyle[] dialogXStyles = {
                MaterialStyle.style(),
                KongzueStyle.style(),
                DialogStyleIos.create(),
                MIUIStyle.style(),
                MaterialYouStyle.style(),
        };
        if (index > 0 && index < dialogXStyles.length) {
            style = dialogXStyles[index];
        }

        return style;
    }
}

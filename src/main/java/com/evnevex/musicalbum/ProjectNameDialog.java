/*
 * Shows a name prompt whose title and hint depend on the mode given to setMode. The confirm button
 * trims the typed text, refuses a blank one with a toast when allowEmpty is false, dismisses, and
 * passes the name to the NameListener, falling back to the name last given to setName. The cancel
 * button dismisses and, in mode 0, also finishes the host Activity. setTitle, setHint and setName
 * change the views only after bindViews has assigned them.
 */
package com.evnevex.musicalbum;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

public class ProjectNameDialog extends BaseDialog2 {

    public ProjectNameDialog(Context context) {
        super(context, R.layout.av);
    }

    private NameListener nameListener;
    private EditText nameInput;
    private String pendingName;
    /**
     * Defaults to true, so a blank confirm passes until setAllowEmpty(false) is called.
     */
    private boolean allowEmpty = true;
    private int mode;

    private TextView titleView;

    @Override
    protected void bindViews(View contentView) {
        titleView = contentView.findViewById(R.id.v3);
        nameInput = contentView.findViewById(R.id.g7);
        contentView.findViewById(R.id.da).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // mode stays 0 unless setMode changed it; 0 falls to the default save prompt.
                if ((context instanceof Activity) && (mode == 0)) {
                    ((Activity) context).finish();
                }
            }
        });
        contentView.findViewById(R.id.gc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(str) && !allowEmpty) {
                    ToastUtils.showShort("请输入项目名");
                    return;
                }
                dismiss();
                if (nameListener != null) {
                    // Example: blank input with pendingName "Demo" sends "Demo"; blank input with
                    // no pendingName sends an empty string.
                    nameListener.onName(TextUtils.isEmpty(str) ? (TextUtils.isEmpty(pendingName) ? "" : pendingName) : str);
                }
            }
        });
    }

    public void setTitle(String purpose) {
        if (titleView != null) {
            titleView.setText(
                    (TextUtils.isEmpty(purpose) ? "" : purpose)
            );
        }
    }

    public void setHint(String hint) {
        if (nameInput != null) {
            nameInput.setHint(TextUtils.isEmpty(hint) ? "" : hint);
        }
    }

    public void setNameListener(NameListener nameListener) {
        this.nameListener = nameListener;
        refresh();
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public void setName(String name) {
        // Stored even when the input view is null, so the confirm fallback still sees it.
        pendingName = name;
        if (nameInput != null) {
            nameInput.setText(TextUtils.isEmpty(name) ? "" : name);
            // Places the cursor after the last character, or at 0 when the name is empty or null.
            nameInput.setSelection(TextUtils.isEmpty(name) ? 0 : name.length());
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                setTitle("导出为图片");
                setHint("请输入图片名");
                break;
            case 2:
                setTitle("提示");
                setHint("请输入模板名");
                break;
            case 3:
                setTitle("重命名");
                setHint("请输入项目名");
                break;
            default:
                setTitle("是否保存文件");
                setHint("请输入项目名");
                break;
        }
    }
}

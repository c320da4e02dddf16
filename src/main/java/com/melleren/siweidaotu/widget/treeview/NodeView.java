/*
 * Shows one mind-map node as a centred, borderless EditText inside a LinearLayout, bound to a
 * NodeModel whose text it keeps in sync while typing. Taps go through onNodeClicked. On a first
 * tap it reports selection to the select listener, and on a tap while already selected it opens
 * editing and calls the editable listener. The bound model's box shape drives two extra rules:
 * shape 6 forces a square size after each text change, and shape 5 gets a bottom line in onDraw.
 * Callers bind a model with setTreeNode, which also copies the model's focus flag into the view's
 * selected state.
 */
package com.melleren.siweidaotu.widget.treeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.landaria.yifang.R;
import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;
import com.evnevex.musicalbum.EditableListener;
import com.evnevex.musicalbum.DisplayUtils;
import com.evnevex.musicalbum.KeyboardUtils;
import com.evnevex.musicalbum.TypefaceManager;
import com.evnevex.musicalbum.NodeSelectListener;

public class NodeView extends LinearLayout {
    /**
     * Null until setTreeNode runs; the text watcher, updateSquareSize and onDraw skip their work
     * while it is null.
     */
    public NodeModel<String> treeNode = null;

    private EditText editText;

    private EditableListener editableListener;
    private NodeSelectListener selectedListener;

    public NodeView(Context context) {
        this(context, null);
    }

    public NodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The node itself takes focus, while the inner text field stays unfocusable until editing
        // starts.
        setFocusable(true);

        setFocusableInTouchMode(true);

        setGravity(Gravity.CENTER);

        initViews(context);

        final GestureDetector gestureDetector = new GestureDetector(
                context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        onNodeClicked(NodeView.this);
                        return false;
                    }
                }
        );

        // Returning true consumes every event that reaches this listener, so the gesture detector
        // sees the whole down/up sequence and a single tap calls onNodeClicked.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    private void initViews(Context context) {
        editText = new EditText(context);

        editText.setBackground(null);

        // Unfocusable at first so a tap does not open the keyboard; onNodeClicked enables focus
        // only for a node that is already selected.
        editText.setFocusable(false);

        editText.setGravity(Gravity.CENTER);

        editText.setMinWidth(DisplayUtils.dpToPx(50.0F));

        editText.setPadding(
                DisplayUtils.dpToPx(10.0F),
                DisplayUtils.dpToPx(5.0F),
                DisplayUtils.dpToPx(10.0F),
                DisplayUtils.dpToPx(5.0F)
        );

        editText.setTextColor(ContextCompat.getColor(context, R.color.white));

        editText.setTextSize(15f);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is written straight into the bound model, including the text set by
                // setTreeNode, and shape 6 nodes are then resized to the new text.
                if (null != treeNode) {
                    treeNode.setValue(s.toString());
                }

                updateSquareSize();
            }
        });

        // Taps that land on the field itself arrive here rather than at the gesture detector, so
        // both paths end in onNodeClicked.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNodeClicked(v);
            }
        });

        addView(editText, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * First tap on an unselected node reports selection and hides the cursor; a tap on a selected
     * node makes the text focusable, opens the keyboard and starts editing.
     */
    private void onNodeClicked(View v) {
        if (isSelected()) {
            editText.setFocusable(true);

            editText.setFocusableInTouchMode(true);

            editText.requestFocus();

            KeyboardUtils.showSoftInput(editText);

            if (null != editableListener) {
                editableListener.onEditable(v);
            }
        } else {
            if (null != selectedListener) {
                selectedListener.onSelected(treeNode);
            }

            setEditable(false);
        }
    }

    // Box shape 6 keeps the node as wide as it is tall
    private void updateSquareSize() {
        if (null == treeNode) {
            return;
        }

        if (treeNode.getBoxShape() != 6) {
            return;
        }

        // A size-0 UNSPECIFIED spec lets the view measure to its content with no limit. For
        // example, text needing 120 px gives a measured width of 120, which then becomes both
        // width and height.
        final int size = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        measure(size, size);

        final ViewGroup.LayoutParams params = getLayoutParams();

        // There are no params until the view has been given layout params, for example when added
        // to a parent, so the resize is skipped until then.
        if (null == params) {
            return;
        }

        params.height = params.width = getMeasuredWidth();

        setLayoutParams(params);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == treeNode) {
            return;
        }

        // Box shape 5 is drawn as a line along the bottom edge
        if (treeNode.getBoxShape() != 5) {
            return;
        }

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(null == treeNode ? Color.WHITE : treeNode.getBoxStrokeColor());

        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(DisplayUtils.dpToPx(null == treeNode ? 1f : treeNode.getBoxStrokeSize()));

        // Runs from the bottom-left to the bottom-right corner in the model's stroke colour, with
        // the model's stroke size converted from dp.
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
    }

    public void setOnSelectedListener(NodeSelectListener listener) {
        selectedListener = listener;
    }

    public void setOnEditableListener(EditableListener editableListener) {
        this.editableListener = editableListener;
    }

    public void setTreeNode(NodeModel<String> treeNode) {
        this.treeNode = treeNode;

        if (null != editText) {
            // setText fires the text watcher, so the value is written back into the new model and
            // shape 6 nodes are resized; treeNode is assigned first so the watcher writes to the
            // new model.
            editText.setText(treeNode.getValue());
        }

        // The selected state decides which branch the next tap takes in onNodeClicked.
        setSelected(treeNode.isFocus());
    }

    public NodeModel<String> getTreeNode() {
        // Returns a fresh model instead of null when nothing is bound; the view does not keep that
        // substitute.
        return null == treeNode ? new NodeModel<>("") : treeNode;
    }

    public void setEditable(boolean editable) {
        if (null != editText) {
            // Only the cursor is toggled; focusability set by onNodeClicked is left unchanged.
            editText.setCursorVisible(editable);
        }
    }

    public void setTextColor(int color) {
        if (null != editText) {
            editText.setTextColor(color);
        }
    }

    public void setTextSize(int size) {
        if (null != editText) {
            // EditText.setTextSize(float) reads the value as sp, the same unit as the 15 set in
            // initViews.
            editText.setTextSize(size);
        }
    }

    /**
     * Does nothing if any input is null; otherwise it takes the font from the shared
     * TypefaceManager instance, keyed by the model's font style.
     */
    public void applyTypeface(Context context, NodeModel<String> treeNodeModel) {
        if (null == treeNodeModel) {
            return;
        }

        if (null == editText) {
            return;
        }

        if (null == context) {
            return;
        }

        editText.setTypeface(
                TypefaceManager.getInstance().getTypeface(context, treeNodeModel.getFontStyle())
        );
    }
}

package com.melleren.siweidaotu.widget.treeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;
import com.melleren.siweidaotu.widget.treeview.entity.TreeModel;
import com.evnevex.musicalbum.DisplayUtils;
import com.evnevex.musicalbum.EditableListener;
import com.evnevex.musicalbum.NodeSelectListener;
import com.evnevex.musicalbum.TouchZoomListener;

import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 脑图控件: lays out one NodeView per node of a TreeModel as a two-sided mind map. The root sits in
 * the middle, each first-floor branch goes to the left (LEFT) or the right (RIGHT) of it and its
 * whole subtree follows on that side. Branch lines are drawn beneath the nodes. The view measures
 * to the whole tree, however large; the screen pans and scales it.
 */
public class TreeView extends ViewGroup {
    /**
     * Stored as the node's orientation; rebuild treats any other value as no side yet.
     */
    public static final int LEFT = 117;
    public static final int RIGHT = 119;
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 2.5f;
    private static final float SCALE_STEP = 0.1f;
    private static final int FOCUS_COLOR = 0xFFFF9800;
    private static final String NEW_NODE_TEXT = "分支主题";

    /**
     * The tree being edited.
     */
    public TreeModel<String> treeModel;
    private NodeSelectListener selectListener;
    private EditableListener editableListener;
    private NodeModel<String> focusNode;
    /**
     * Identity maps give every node object its own view, frame and height, even when two nodes
     * compare equal.
     */
    private final Map<NodeModel<String>, NodeView> views = new IdentityHashMap<>();
    /**
     * Rebuilt on every measure, in this view's own coordinates.
     */
    private final Map<NodeModel<String>, Rect> frames = new IdentityHashMap<>();
    private final Map<NodeModel<String>, Integer> subtreeHeights = new IdentityHashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final int hGap = DisplayUtils.dpToPx(30f);
    private final int vGap = DisplayUtils.dpToPx(12f);
    private final int margin = DisplayUtils.dpToPx(40f);

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        setClipChildren(false);
    }

    /**
     * Shows model, focused on the root (or on the node flagged as focused), and reports that node
     * to onSelected. onSelected hears of every later selection, onEditable of every edit start.
     */
    @SuppressWarnings("unchecked")
    public void load(TreeModel model, NodeSelectListener onSelected, EditableListener onEditable) {
        selectListener = onSelected;
        editableListener = onEditable;
        setTreeModel(model);
    }

    public TreeModel<String> getTreeModel() {
        return treeModel;
    }

    /**
     * Replaces the whole tree, e.g. with an undo snapshot, keeping the scale and position.
     */
    @SuppressWarnings("unchecked")
    public void setTreeModel(TreeModel<String> model) {
        treeModel = model;
        // An array so the lambda can set it; the last node found with isFocus wins, or the root if
        // none.
        final NodeModel<String>[] focused = new NodeModel[]{model.getRootNode()};
        model.ergodicTree((floor, node) -> {
            if (node.isFocus()) focused[0] = node;
        });
        // The views must exist before onNodeSelected styles them.
        rebuild();
        onNodeSelected(focused[0]);
    }

    public NodeView getCurrentFocusNodeView() {
        return focusNode == null ? null : views.get(focusNode);
    }

    /**
     * Adds a child to the focused node. A child of the root goes to the given side (LEFT or RIGHT);
     * below the root the side is the branch's own, so a node on the other side gets none.
     */
    public void addChild(int side) {
        NodeModel<String> parent = focusNode;
        // The root takes either side and a deeper node only its own; e.g. addChild(LEFT) on a
        // right branch does nothing.
        if (parent == null || (parent != treeModel.getRootNode() && parent.getOrientation() != side)) {
            return;
        }
        NodeModel<String> child = newNode(parent);
        // Under the root this picks the branch's side; deeper down, rebuild sets the same side
        // anyway.
        child.setOrientation(side);
        treeModel.addNode(parent, child);
        rebuild();
        onNodeSelected(child);
    }

    /**
     * Adds a sibling after the focused node's last sibling; the root has none.
     */
    public void addSibling() {
        // getParentNode gives null for the root, so the root gets no sibling.
        NodeModel<String> parent = focusNode == null ? null : focusNode.getParentNode(treeModel.getRootNode());
        if (parent == null) {
            return;
        }
        // Styled after the focused node, not after its parent.
        NodeModel<String> sibling = newNode(focusNode);
        sibling.setOrientation(focusNode.getOrientation());
        treeModel.addNode(parent, sibling);
        rebuild();
        onNodeSelected(sibling);
    }

    /**
     * Deletes the focused node with its subtree and focuses its parent; the root stays.
     */
    public void deleteSelected() {
        NodeModel<String> parent = focusNode == null ? null : focusNode.getParentNode(treeModel.getRootNode());
        if (parent == null) {
            return;
        }
        treeModel.removeNode(parent, focusNode);
        rebuild();
        onNodeSelected(parent);
    }

    /**
     * Steps the scale by 0.1 within 0.2..2.5 and tells whether another step the same way is
     * possible.
     */
    public boolean zoom(boolean zoomIn) {
        float scale = getScaleX() + (zoomIn ? SCALE_STEP : -SCALE_STEP);
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
        // e.g. at 2.5, zoom(true) stays at 2.5 and returns false.
        return zoomIn ? scale < MAX_SCALE : scale > MIN_SCALE;
    }

    /**
     * Moves the tree, at its current scale, so the root is in the middle of the parent.
     */
    public void centerView() {
        View parent = (View) getParent();
        // frames come from the last measure; before the first one nothing moves.
        Rect root = treeModel == null ? null : frames.get(treeModel.getRootNode());
        if (parent == null || root == null) {
            return;
        }
        float scale = getScaleX();
        // A point p of this view lands at left + translationX + pivotX + (p - pivotX) * scale in
        // the parent. Setting that to half the parent's size for the root's centre gives these
        // lines; at scale 1 it is parentW / 2 - left - rootCenterX.
        setTranslationX(parent.getWidth() / 2f - getLeft() - getPivotX() - (root.exactCenterX() - getPivotX()) * scale);
        setTranslationY(parent.getHeight() / 2f - getTop() - getPivotY() - (root.exactCenterY() - getPivotY()) * scale);
    }

    /**
     * Ends text editing: the text is already in the model, so only the cursor, the focus and the
     * keyboard go.
     */
    public void commitEdit() {
        NodeView view = getCurrentFocusNodeView();
        if (view != null) {
            view.setEditable(false);
            view.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        // The text may have changed size, so the tree is measured and placed again.
        requestLayout();
    }

    /**
     * Pans and pinch-zooms like the rest of the screen; taps on nodes never get here, NodeView
     * takes them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return TouchZoomListener.getInstance().onTouch(event);
    }

    /**
     * A new node shows its parent's or sibling's style, with default text and no children.
     */
    private NodeModel<String> newNode(NodeModel<String> styleFrom) {
        NodeModel<String> node = styleFrom.copyNew();
        // A fresh empty list, so the new node never starts with or shares styleFrom's children.
        node.setChildNodes(new LinkedList<>());
        node.setValue(NEW_NODE_TEXT);
        // The copied focus flag is dropped; onNodeSelected sets it on one node.
        node.setFocus(false);
        node.setId(System.currentTimeMillis());
        return node;
    }

    private void onNodeSelected(NodeModel<String> node) {
        focusNode = node;
        // Every view is visited, so at most one node keeps the focus flag; a null node clears them
        // all.
        for (Map.Entry<NodeModel<String>, NodeView> entry : views.entrySet()) {
            boolean focus = entry.getKey() == node;
            entry.getKey().setFocus(focus);
            entry.getValue().setSelected(focus);
            if (!focus) {
                entry.getValue().setEditable(false);
                entry.getValue().clearFocus();
            }
            // Restyled because the outline follows isFocus.
            applyStyle(entry.getValue(), entry.getKey());
        }
        if (selectListener != null && node != null) {
            selectListener.onSelected(node);
        }
    }

    /**
     * Creates the node views again and marks each node's floor and side: a first-floor node
     * without a side gets one, alternating right and left; deeper nodes take their branch's side.
     */
    private void rebuild() {
        // Views are thrown away and made anew on every change; removeAllViews also requests a
        // layout, which rebuilds the frames.
        removeAllViews();
        views.clear();
        if (treeModel == null || treeModel.getRootNode() == null) {
            return;
        }
        // branch[0] counts first-floor nodes and branch[1] holds the latest one's side. This
        // relies on ergodicTree visiting each first-floor node before its subtree.
        final int[] branch = {0, RIGHT};
        treeModel.ergodicTree((floor, node) -> {
            node.setFloor(floor);
            node.setFloorInTreeView(floor);
            if (floor == 1) {
                if (node.getOrientation() != LEFT && node.getOrientation() != RIGHT) {
                    // The count includes nodes that already have a side, so sides R, L, none make
                    // the third RIGHT.
                    node.setOrientation(branch[0] % 2 == 0 ? RIGHT : LEFT);
                }
                branch[0]++;
                branch[1] = node.getOrientation();
            } else if (floor > 1) {
                node.setOrientation(branch[1]);
            }
            // Leaves get an empty list, so measuring and drawing can loop over children without
            // null checks.
            if (node.getChildNodes() == null) {
                node.setChildNodes(new LinkedList<>());
            }
            NodeView view = new NodeView(getContext());
            view.setTreeNode(node);
            view.setOnSelectedListener(this::onNodeSelected);
            view.setOnEditableListener(v -> {
                if (editableListener != null) editableListener.onEditable(v);
            });
            applyStyle(view, node);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            views.put(node, view);
        });
    }

    /**
     * Box shapes: 1 and 6 square corners (6 also as tall as wide), 2 a capsule, 3 an oval, 5 only
     * a line under the text (NodeView draws it), others rounded corners. The focused node gets an
     * orange outline.
     */
    private void applyStyle(NodeView view, NodeModel<String> node) {
        view.setTextColor(node.getFontColor());
        view.setTextSize(node.getFontSize());
        view.applyTypeface(getContext(), node);
        int shape = node.getBoxShape();
        GradientDrawable box = new GradientDrawable();
        if (shape == 3) {
            box.setShape(GradientDrawable.OVAL);
        } else {
            // GradientDrawable caps the radius at half the shorter side, so 100 dp gives round
            // ends.
            box.setCornerRadius(shape == 1 || shape == 6 ? 0 : DisplayUtils.dpToPx(shape == 2 ? 100f : 6f));
        }
        box.setColor(shape == 5 ? Color.TRANSPARENT : node.getBoxColor());
        int stroke = DisplayUtils.dpToPx(node.getBoxStrokeSize());
        if (node.isFocus()) {
            // The focus outline is at least 2 dp, or the node's own stroke width if wider.
            box.setStroke(Math.max(stroke, DisplayUtils.dpToPx(2f)), FOCUS_COLOR);
        } else if (shape != 5 && stroke > 0) {
            box.setStroke(stroke, node.getBoxStrokeColor());
        }
        view.setBackground(box);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Nodes measure at their natural size and are never squeezed to this view's bounds.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (NodeView view : views.values()) {
            LayoutParams lp = view.getLayoutParams();
            view.measure(getChildMeasureSpec(unspecified, 0, lp.width), getChildMeasureSpec(unspecified, 0, lp.height));
            // Measured again as a square of the larger side; e.g. 120×40 becomes 120×120.
            if (view.getTreeNode().getBoxShape() == 6) {
                int side = MeasureSpec.makeMeasureSpec(Math.max(view.getMeasuredWidth(), view.getMeasuredHeight()), MeasureSpec.EXACTLY);
                view.measure(side, side);
            }
        }
        // Cleared before the empty-tree return, so no stale frame outlives the tree.
        frames.clear();
        subtreeHeights.clear();
        if (treeModel == null || treeModel.getRootNode() == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        NodeModel<String> root = treeModel.getRootNode();
        // The root is centred on (0, 0); all frames use these coordinates until the offset below.
        Rect rootFrame = place(root, 0, 0, RIGHT, true);
        List<NodeModel<String>> right = new LinkedList<>();
        List<NodeModel<String>> left = new LinkedList<>();
        // Any side other than LEFT counts as right.
        for (NodeModel<String> child : root.getChildNodes()) {
            (child.getOrientation() == LEFT ? left : right).add(child);
        }
        placeBranches(right, rootFrame.right + hGap, 0, RIGHT);
        placeBranches(left, rootFrame.left - hGap, 0, LEFT);
        Rect bounds = new Rect(rootFrame);
        for (Rect frame : frames.values()) {
            bounds.union(frame);
        }
        for (Rect frame : frames.values()) {
            // Moves the outermost frames to margin from the edges; e.g. bounds.left -300 with
            // margin 100 shifts every frame right by 400.
            frame.offset(margin - bounds.left, margin - bounds.top);
        }
        // The size ignores the parent's limits, so it can exceed the screen.
        setMeasuredDimension(bounds.width() + 2 * margin, bounds.height() + 2 * margin);
    }

    /**
     * Stacks the subtrees of nodes top to bottom, centred on centerY, starting at edgeX and
     * growing away from the parent on the given side.
     */
    private void placeBranches(List<NodeModel<String>> nodes, int edgeX, int centerY, int side) {
        // Starts at -vGap so n subtrees get n-1 gaps; e.g. heights 50 and 30 with vGap 12 total
        // 92.
        int total = -vGap;
        for (NodeModel<String> node : nodes) {
            total += subtreeHeight(node) + vGap;
        }
        // Centres the stack; e.g. a total of 92 at centerY 0 starts at -46.
        int top = centerY - total / 2;
        for (NodeModel<String> node : nodes) {
            int height = subtreeHeight(node);
            // Each node is centred in its own band; e.g. a band 50 high from -46 puts the node's
            // centre at -21.
            Rect frame = place(node, edgeX, top + height / 2, side, false);
            // Children stack around this node's centre, one hGap further out.
            placeBranches(node.getChildNodes(), side == RIGHT ? frame.right + hGap : frame.left - hGap, frame.centerY(), side);
            top += height + vGap;
        }
    }

    private Rect place(NodeModel<String> node, int x, int centerY, int side, boolean centred) {
        NodeView view = views.get(node);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int left = centred ? x - w / 2 : side == RIGHT ? x : x - w;
        // centerY - h/2 + h keeps the height exactly h when h is odd; e.g. 41 at 0 spans -20..21.
        Rect frame = new Rect(left, centerY - h / 2, left + w, centerY - h / 2 + h);
        frames.put(node, frame);
        return frame;
    }

    private int subtreeHeight(NodeModel<String> node) {
        Integer cached = subtreeHeights.get(node);
        // placeBranches asks twice per node; the cache computes each height once per measure.
        if (cached != null) {
            return cached;
        }
        int children = -vGap;
        for (NodeModel<String> child : node.getChildNodes()) {
            children += subtreeHeight(child) + vGap;
        }
        // A leaf's children sum stays -vGap, so its own height wins.
        int height = Math.max(views.get(node).getMeasuredHeight(), children);
        subtreeHeights.put(node, height);
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (Map.Entry<NodeModel<String>, NodeView> entry : views.entrySet()) {
            Rect frame = frames.get(entry.getKey());
            if (frame != null) {
                entry.getValue().layout(frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }

    /**
     * Draws each branch from its parent's facing edge to the child's, in the child's line style:
     * 1 straight, 2 elbow, others an S-curve.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn first, so super.dispatchDraw paints the nodes over them.
        for (Map.Entry<NodeModel<String>, Rect> entry : frames.entrySet()) {
            Rect parent = entry.getValue();
            for (NodeModel<String> child : entry.getKey().getChildNodes()) {
                Rect frame = frames.get(child);
                if (frame == null) continue;
                // The side comes from the child; anything but LEFT draws to the right.
                boolean right = child.getOrientation() != LEFT;
                float sx = right ? parent.right : parent.left;
                float sy = parent.exactCenterY();
                float ex = right ? frame.left : frame.right;
                float ey = frame.exactCenterY();
                float mx = (sx + ex) / 2;
                linePath.reset();
                linePath.moveTo(sx, sy);
                if (child.getLineShape() == 1) {
                    linePath.lineTo(ex, ey);
                } else if (child.getLineShape() == 2) {
                    linePath.lineTo(mx, sy);
                    linePath.lineTo(mx, ey);
                    linePath.lineTo(ex, ey);
                } else {
                    // Control points at (mx, sy) and (mx, ey) make the curve leave and enter
                    // level.
                    linePath.cubicTo(mx, sy, mx, ey, ex, ey);
                }
                linePaint.setColor(child.getLineColor());
                linePaint.setStrokeWidth(DisplayUtils.dpToPx(child.getLineSize()));
                canvas.drawPath(linePath, linePaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}

/*
 * Edits a mind-map tree shown in a TreeView. The map comes from the launch intent, is fitted to
 * the screen, and is then changed through toolbar clicks, a style menu and node text edits. Each
 * toolbar or style change first pushes a copy of the tree onto an undo stack, and undo and redo
 * move copies between that stack and a redo stack whose listeners switch the icons on and off. A
 * keyboard height provider, observed only between onResume and onPause, moves the bottom bar and
 * the edited node above the keyboard. Manual saves go through a name dialog, a one-second delay, a
 * bitmap render on the UI thread and a file write on an IO thread, while pausing with unsaved
 * changes (as judged by hasChanges) autosaves.
 */
package com.melleren.siweidaotu.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.XMBEventUtils;
import com.melleren.siweidaotu.base.BaseActivity;
import com.melleren.siweidaotu.delegate.BoxShapeDelegate;
import com.melleren.siweidaotu.delegate.FontStyleDelegate;
import com.melleren.siweidaotu.delegate.ThemeDelegate;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.widget.AmountView;
import com.melleren.siweidaotu.widget.FixSizeLinkedList;
import com.melleren.siweidaotu.widget.colorselector.ColorPalette;
import com.melleren.siweidaotu.widget.colorselector.ColorPicker;
import com.melleren.siweidaotu.widget.expandButton.ExpandButton;
import com.melleren.siweidaotu.widget.treeview.NodeView;
import com.melleren.siweidaotu.widget.treeview.TreeView;
import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;
import com.melleren.siweidaotu.widget.treeview.entity.ThemeEntity;
import com.melleren.siweidaotu.widget.treeview.entity.TreeModel;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evnevex.musicalbum.NavBarUtils;
import com.evnevex.musicalbum.NotchUtils;
import com.evnevex.musicalbum.ScreenUtils;
import com.evnevex.musicalbum.FileUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.VipChecker;
import com.evnevex.musicalbum.BitmapSaver;
import com.evnevex.musicalbum.KeyboardUtils;
import com.evnevex.musicalbum.StackListener;
import com.evnevex.musicalbum.BezierInterpolator;
import com.evnevex.musicalbum.AppConstants;
import com.evnevex.musicalbum.StorageUtils;
import com.evnevex.musicalbum.FilePicker;
import com.evnevex.musicalbum.KeyboardHeightObserver;
import com.evnevex.musicalbum.TouchZoomListener;
import com.evnevex.musicalbum.JsonUtils;
import com.evnevex.musicalbum.MindMapFileWriter;
import com.evnevex.musicalbum.ProjectNameDialog;
import com.evnevex.musicalbum.KeyboardHeightProvider;
import com.evnevex.musicalbum.StringUtils;
import com.evnevex.musicalbum.FileReader;

import gdut.bsx.share2.R;

import java.io.File;
import java.util.Arrays;

@SuppressLint("NonConstantResourceId")
public class MindMapEditActivity extends BaseActivity implements KeyboardHeightObserver {

    private static final String TAG = MindMapEditActivity.class.getSimpleName();
    /**
     * Butter Knife binds these views by id from the layout passed to the base constructor; the
     * code relies on each field's type and name, not on the id names.
     */
    @BindView(com.landaria.yifang.R.id.done_music)
    TreeView mTreeView;
    @BindView(com.landaria.yifang.R.id.dynamicGrid)
    ImageView mIvMagnify;
    @BindView(com.landaria.yifang.R.id.done_preview)
    ImageView mIvLessen;
    @BindView(R.id.top)
    ConstraintLayout mTop;
    @BindView(R.id.bottom)
    ConstraintLayout mBottom;
    @BindView(com.landaria.yifang.R.id.weixing)
    ImageView mIvAddMore;
    @BindView(com.landaria.yifang.R.id.btn_confirm_user_destroy)
    ImageView mIvAddOneRight;
    @BindView(com.landaria.yifang.R.id.weixing1)
    ImageView mIvAddOneLeft;
    @BindView(com.landaria.yifang.R.id.weixing3)
    ImageView weixing3;
    @BindView(com.landaria.yifang.R.id.weixing2)
    ImageView mIvReCall;
    @BindView(com.landaria.yifang.R.id.durPopLay)
    ImageView mIvForward;
    @BindView(com.landaria.yifang.R.id.weixing5)
    LinearLayout mLLZoom;
    @BindView(com.landaria.yifang.R.id.delete)
    FrameLayout mFl;
    @BindView(com.landaria.yifang.R.id.weixing4)
    ImageView mIvDelete;

    /**
     * The map being edited, read from the "data" extra; its store and cover paths drive hasChanges
     * and every save path.
     */
    private MindMapEntity mEntity;
    /**
     * Its init is posted from initView, its observer is set in onResume and cleared in onPause,
     * and it is released in onDestroy.
     */
    private KeyboardHeightProvider mPresenter;
    private PopupWindow mPopupWindow;
    /**
     * Set by onKeyboardHeightChanged; onTreeClick passes it to setTopBarVisible, so a tap on the
     * tree hides the keyboard when it is up and otherwise toggles the bars.
     */
    private boolean mKeyboardShown;
    /**
     * mViewHeight and mLocation describe the node being edited; showEditor sets them, and
     * onKeyboardHeightChanged uses them once and then nulls mLocation, so the tree is shifted only
     * once per edit.
     */
    private int mViewHeight;
    private int[] mLocation;
    /**
     * Launch type from the "type" extra; type 3 makes a successful manual save delete the files
     * the map was opened from.
     */
    private int mType;
    /**
     * Both stacks hold tree snapshots, newest first, and are created with size 7.
     */
    private FixSizeLinkedList<TreeModel> mUndoStack;
    private FixSizeLinkedList<TreeModel> mRedoStack;
    /**
     * Last colour confirmed in any palette, -1 until the first pick; each new palette is given it.
     */
    private int mLastColor = -1;

    public MindMapEditActivity() {
        super(com.landaria.yifang.R.layout.mm_activity_mind_map_edit);
    }
    //路由方式启动文件编辑

    public static void start(Context context, MindMapEntity entity, Bundle option, int type) {
        Intent intent = new Intent(context, MindMapEditActivity.class);
        intent.putExtra("type", type);
        if (entity != null) {
            intent.putExtra("data", entity);
        }
        if (option != null) {
            context.startActivity(intent, option);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void initView() {
        // Type 1 is used when the extra is absent.
        mType = getIntent().getIntExtra("type", 1);
        // Taps on the tree reach onTreeClick; onTouchEvent forwards the activity's own touches to
        // the same singleton.
        TouchZoomListener.getInstance().bind(mTreeView, this::onTreeClick);
        mPresenter = new KeyboardHeightProvider(this);

        // Posted so init runs after initView returns and the decor view has been laid out.
        getWindow().getDecorView().post(this::loadPresenter);
        // Add-sibling and delete stay off until onNodeSelected picks a node that has a parent.
        mIvAddMore.setEnabled(false);
        mIvDelete.setEnabled(false);
        // The tag records the bar state for setTopBarVisible: 1 shown, -1 hidden.
        mTop.setTag(1);
        //开启撤销重做栈
        mIvReCall.setEnabled(false);
        mIvForward.setEnabled(false);
        // The listeners mirror the stack state in the icons: the first entry enables undo, the
        // last removal disables it.
        mUndoStack = new FixSizeLinkedList<>(7, new StackListener() {
            @Override
            public void onNotEmpty() {
                mIvReCall.setEnabled(true);
            }

            @Override
            public void onEmpty() {
                mIvReCall.setEnabled(false);
            }
        });
        mRedoStack = new FixSizeLinkedList<>(7, new StackListener() {
            @Override
            public void onNotEmpty() {
                mIvForward.setEnabled(true);
            }

            @Override
            public void onEmpty() {
                mIvForward.setEnabled(false);
            }
        });
        // loadEntity may already have called finish; initStyleButton still runs in that case.
        loadEntity();
        initStyleButton();
    }

    private void onTreeClick(View view) {
        setTopBarVisible(mKeyboardShown);
    }

    private void loadPresenter() {
        mPresenter.init();
    }

    private void loadEntity() {
        mEntity = (MindMapEntity) getIntent().getSerializableExtra("data");
        if (mEntity == null) {
            //意外错误
            finish();
            ToastUtils.showShort("初始化失败");
            return;
        }
        // A null tree falls back to a default one, so an entity with no saved tree still opens.
        TreeModel data = mEntity.getTreeModel();
        //如果获取不到TreeModle则直接新建一个
        if (data == null) {
            data = mEntity.createDefaultTreeMdel();
        }
        // The background colour is painted on the container, not on the tree view; applyTreeModel
        // repeats this whenever the model is replaced.
        mFl.setBackgroundColor(data.getBgColor());
        mTreeView.load(data, this::onNodeSelected, this::showEditor);
        // The tree's measured size is known only after layout, so fitting waits for the first
        // pre-draw; the listener removes itself so fitting happens once.
        mTreeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                fitTreeToScreen();
                mTreeView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels this first frame, so the tree is never drawn at its
                // unfitted size.
                return false;
            }
        });
    }

    /**
     * The root has no parent, so add-sibling and delete are disabled for it. Add-left and
     * add-right are both open at floor 0, while a deeper node only gets the button for its own
     * side, e.g. a floor-2 node on the right branch enables add-right only.
     */
    private void onNodeSelected(NodeModel node) {
        mIvAddMore.setEnabled(node.getParentNode(mTreeView.treeModel.getRootNode()) != null);
        mIvDelete.setEnabled(node.getParentNode(mTreeView.treeModel.getRootNode()) != null);
        mIvAddOneLeft.setEnabled(node.getFloorInTreeView() == 0 || node.getOrientation() == TreeView.LEFT);
        mIvAddOneRight.setEnabled(node.getFloorInTreeView() == 0 || node.getOrientation() == TreeView.RIGHT);
        KeyboardUtils.hide(this);
    }

    /**
     * Records the edited node's window position and height for onKeyboardHeightChanged, then shows
     * all editing bars.
     */
    private void showEditor(View view) {
        mLocation = new int[2];
        view.getLocationInWindow(mLocation);
        mViewHeight = view.getHeight();
        // The focused node view is the one that takes the typed text.
        NodeView lastEditView = mTreeView.getCurrentFocusNodeView();
        if (lastEditView != null) {
            lastEditView.setEditable(true);
        }
        mTop.setVisibility(View.VISIBLE);
        mLLZoom.setVisibility(View.VISIBLE);
        mBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Scales the tree down to 80% of the screen on its larger overflowing axis and leaves it at 1
     * when it fits. Example: on a 1080x1920 screen a 2700x2000 tree gets 864/2700 = 0.32 for width
     * and 1536/2000 = 0.768 for height, and the minimum 0.32 is used.
     */
    private void fitTreeToScreen() {
        float sw = ScreenUtils.getScreenWidth();
        float sh = ScreenUtils.getScreenHeight();
        float rw = mTreeView.getMeasuredWidth();
        float rh = mTreeView.getMeasuredHeight();
        float scale = 1;
        if (rw > sw) {
            scale = sw * 0.8f / rw;
        }
        if (rh > sh) {
            scale = Math.min(scale, sh * 0.8f / rh);
        }
        // With a duration of 0 the animators apply the scale at once.
        ObjectAnimator animX = ObjectAnimator.ofFloat(mTreeView, "scaleX", mTreeView.getScaleX(), scale).setDuration(0);
        ObjectAnimator animY = ObjectAnimator.ofFloat(mTreeView, "scaleY", mTreeView.getScaleX(), scale).setDuration(0);
        BezierInterpolator interpolator = new BezierInterpolator(0.39f, 0.13f, 0.33f, 1f);
        animX.setInterpolator(interpolator);
        animY.setInterpolator(interpolator);
        animX.start();
        animY.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.setObserver(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches no child view consumed go to the zoom listener, whose result decides whether the
        // event counts as handled.
        return TouchZoomListener.getInstance().onTouch(event);
    }

    @Override
    public void onKeyboardHeightChanged(int dx, int dy) {
        // dx is the keyboard height; zero or less means it has been hidden.
        if (dx > 0) {
            //虚拟键盘
            mKeyboardShown = true;
            int transY;
            // On notched screens the bar is raised by the navigation bar height as well.
            if (NotchUtils.hasNotch(this)) {
                //包括刘海屏和水滴屏
                transY = -dx - NavBarUtils.getNavBarHeight();
            } else {
                transY = -dx;
            }
            mBottom.animate().translationY(transY).setDuration(200).start();
        } else {
            //回收虚拟键盘
            mKeyboardShown = false;
            // On hide the bar snaps back with no animation.
            mBottom.animate().translationY(0).setDuration(0).start();
        }
        // The y where the bottom bar's top edge sits once raised. Example: decor height 2340,
        // keyboard 900, bar 150 gives 1290.
        int keyboardPosY = getWindow().getDecorView().getHeight() - dx - mBottom.getHeight();
        if (dx > 0 && mLocation != null && mLocation[1] > keyboardPosY) {
            // Shifts the tree so the node's bottom lands on that edge. Continuing the example, a
            // 100 px node at y 1500 gives ty = current + 1290 - 100 - 1500 = current - 310, moving
            // its top to 1190 and its bottom to 1290.
            float ty = mTreeView.getTranslationY() + keyboardPosY - mViewHeight - mLocation[1];
            mTreeView.animate().translationY(ty).setDuration(500).start();
            mLocation = null;
        }
    }

    /**
     * The presenter drops its reference to the activity while the screen is paused; onResume
     * restores it. A screen that is closing has been saved or discarded already.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.setObserver(null);
        if (!isFinishing() && hasChanges()) {
            autoSave();
        }
    }

    @Override
    public void onBackPressed() {
        // closeAfterSave is true here, so the screen closes only after the save's file write
        // reports back.
        if (hasChanges()) {
            showSaveDialog(0, true);
        } else {
            finish();
        }
    }

    /**
     * Compares the current tree with the one in the file at the store path. Any step that fails
     * (no path, empty file, JSON that does not parse, no tree) counts as a change, and so does a
     * map stored as a module.
     */
    private boolean hasChanges() {
        String txt = mEntity.getStorePath();
        if (TextUtils.isEmpty(txt))
            return true;
        txt = FileReader.read(txt);
        if (TextUtils.isEmpty(txt))
            return true;
        MindMapEntity map = JsonUtils.fromJson(txt, MindMapEntity.class);
        if (map == null) {
            return true;
        }
        if (map.isModule()) {
            return true;
        }
        TreeModel treeModel = map.getTreeModel();
        if (treeModel == null)
            return true;
        return !treeModel.equals(mTreeView.getTreeModel());
    }

    @OnClick({com.landaria.yifang.R.id.done, com.landaria.yifang.R.id.done_music, com.landaria.yifang.R.id.dgv_wobble_tag,
            com.landaria.yifang.R.id.weixing, com.landaria.yifang.R.id.durPopLay, com.landaria.yifang.R.id.dynamicGrid,
            com.landaria.yifang.R.id.frame1, com.landaria.yifang.R.id.error_x, com.landaria.yifang.R.id.warning_frame,
            com.landaria.yifang.R.id.skip_view, com.landaria.yifang.R.id.smooth_value_bar, com.landaria.yifang.R.id.done_preview})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        // The TreeView (done_music) is bound here too, but it takes its own touches for panning, so
        // it has no case. Icons without a click of their own (undo, add left/right, delete) sit in
        // a clickable container, which stays clickable when the icon is disabled, so those cases
        // first check that the action is possible.
        switch (view.getId()) {
            //回到首页
            case com.landaria.yifang.R.id.done:
                onBackPressed();
                break;
            //撤销
            case com.landaria.yifang.R.id.dgv_wobble_tag:
                // An empty stack has nothing to go back to; the undo icon is disabled then.
                if (mUndoStack.isEmpty()) {
                    break;
                }
                // The current tree is copied before it is replaced, so the redo stack gets its own
                // snapshot and later edits cannot change it.
                mRedoStack.addFirst(mTreeView.getTreeModel().copyNew());
                applyTreeModel(mUndoStack.removeFirst());
                break;
            //手机端放大
            case com.landaria.yifang.R.id.dynamicGrid:
                // zoom returns whether another step in that direction is possible, which sets this
                // icon; the opposite icon is always re-enabled.
                mIvMagnify.setEnabled(mTreeView.zoom(true));
                mIvLessen.setEnabled(true);
                break;
            //手机端缩小
            case com.landaria.yifang.R.id.done_preview:
                mIvLessen.setEnabled(mTreeView.zoom(false));
                mIvMagnify.setEnabled(true);
                break;
            case com.landaria.yifang.R.id.skip_view:
                mTreeView.centerView();
                break;
            case com.landaria.yifang.R.id.smooth_value_bar:
                if (mIvAddOneRight.isEnabled()) {
                    // The snapshot is pushed before the edit, so undo restores the tree as it was
                    // before the child was added.
                    mUndoStack.addFirst(mTreeView.getTreeModel().copyNew());
                    mTreeView.addChild(TreeView.RIGHT);
                }
                break;
            case com.landaria.yifang.R.id.warning_frame:
                if (mIvAddOneLeft.isEnabled()) {
                    mUndoStack.addFirst(mTreeView.getTreeModel().copyNew());
                    mTreeView.addChild(TreeView.LEFT);
                }
                break;
            case com.landaria.yifang.R.id.weixing:
                // No enabled check here: the sibling icon carries its own click and is disabled
                // for the root.
                mUndoStack.addFirst(mTreeView.getTreeModel().copyNew());
                mTreeView.addSibling();
                break;
            case com.landaria.yifang.R.id.frame1:
                showPopupMenu();
                break;
            //重做
            case com.landaria.yifang.R.id.durPopLay:
                if (mRedoStack.isEmpty()) {
                    break;
                }
                // Mirrors undo: the current tree goes onto the undo stack before the redo snapshot
                // replaces it.
                mUndoStack.addFirst(mTreeView.getTreeModel().copyNew());
                applyTreeModel(mRedoStack.removeFirst());
                break;
            case com.landaria.yifang.R.id.error_x:
                if (!mIvDelete.isEnabled()) {
                    break;
                }
                // The snapshot is taken only on confirm, so a cancelled delete leaves both stacks
                // untouched.
                new AlertDialog.Builder(this)
                        .setTitle("提示:")
                        .setMessage("是否确定删除当前选中节点?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mUndoStack.addFirst(mTreeView.getTreeModel().copyNew());
                                mTreeView.deleteSelected();
                            }
                        }).create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Null snapshots are ignored; the background is re-applied because its colour is stored in the
     * model.
     */
    private void applyTreeModel(TreeModel<String> treeModel) {
        if (treeModel == null)
            return;
        mTreeView.setTreeModel(treeModel);
        mFl.setBackgroundColor(treeModel.getBgColor());
    }

    /**
     * The style button opens to two items: 1 the theme list, 2 the selected node's style panel.
     */
    private void initStyleButton() {
        ExpandButton button = findViewById(com.landaria.yifang.R.id.mm_style_button);
        button.setIcon(Arrays.asList(com.landaria.yifang.R.drawable.mm_ic_theme, com.landaria.yifang.R.drawable.mm_ic_style));
        button.setMenuListener(position -> {
            // Any position above zero collapses the button before a panel opens.
            if (position > 0) {
                button.toggle();
            }
            if (position == 1) {
                showThemePanel();
            } else if (position == 2) {
                showStylePanel();
            }
        });
    }

    private void showThemePanel() {
        RecyclerView list = new RecyclerView(this);
        ThemeDelegate themes = new ThemeDelegate(list);
        themes.setItemClickListener((adapter, view, position) -> {
            // Wrapping applyTheme in restyle makes a theme change undoable and skips it when
            // nothing changes.
            ThemeEntity theme = themes.select(position);
            restyle(() -> mTreeView.getTreeModel().applyTheme(theme));
        });
        new AlertDialog.Builder(this).setTitle("主题").setView(list).show();
    }

    /**
     * Box shape, font, font size and colours of the selected node, and the map's background.
     */
    private void showStylePanel() {
        // The panel's starting values are read from the node focused when it opens.
        NodeModel<String> node = focusedNode();
        View panel = getLayoutInflater().inflate(com.landaria.yifang.R.layout.mm_panel_style, null);
        BoxShapeDelegate shapes = new BoxShapeDelegate(panel.findViewById(com.landaria.yifang.R.id.mm_style_shapes), node.getBoxShape());
        shapes.setItemClickListener((adapter, view, position) -> {
            int shape = shapes.select(position);
            // Each listener looks the node up when its edit runs, not when the panel was built.
            restyle(() -> focusedNode().setBoxShape(shape));
        });
        FontStyleDelegate fonts = new FontStyleDelegate(panel.findViewById(com.landaria.yifang.R.id.mm_style_fonts), node.getFontStyle());
        fonts.setItemClickListener((adapter, view, position) -> {
            String font = fonts.select(position);
            restyle(() -> focusedNode().setFontStyle(font));
        });
        AmountView size = panel.findViewById(com.landaria.yifang.R.id.mm_style_size);
        size.setCurrent(node.getFontSize());
        // Every change of the amount view that alters the size becomes its own undo entry.
        size.setOnAmountChangeListener((view, amount) -> restyle(() -> focusedNode().setFontSize(amount)));
        panel.findViewById(com.landaria.yifang.R.id.mm_style_box_color).setOnClickListener(v ->
                pickColor(focusedNode().getBoxColor(), color -> restyle(() -> focusedNode().setBoxColor(color))));
        panel.findViewById(com.landaria.yifang.R.id.mm_style_font_color).setOnClickListener(v ->
                pickColor(focusedNode().getFontColor(), color -> restyle(() -> focusedNode().setFontColor(color))));
        panel.findViewById(com.landaria.yifang.R.id.mm_style_line_color).setOnClickListener(v ->
                pickColor(focusedNode().getLineColor(), color -> restyle(() -> focusedNode().setLineColor(color))));
        // The background colour lives in the tree model, so it is undone like node styles, and
        // restyle's applyTreeModel repaints the container.
        panel.findViewById(com.landaria.yifang.R.id.mm_style_bg_color).setOnClickListener(v ->
                pickColor(mTreeView.getTreeModel().getBgColor(), color -> restyle(() -> mTreeView.getTreeModel().setBgColor(color))));
        new AlertDialog.Builder(this).setTitle("样式").setView(panel).show();
    }

    private NodeModel<String> focusedNode() {
        return mTreeView.getCurrentFocusNodeView().getTreeNode();
    }

    /**
     * The colour palette, starting at color, with the last colour chosen here at hand.
     */
    private void pickColor(int color, ColorPicker.OnColorSelectListener listener) {
        ColorPalette palette = new ColorPalette(this);
        palette.setLastColor(mLastColor);
        palette.setCurrColor(color);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(palette);
        new AlertDialog.Builder(this).setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Only confirm updates mLastColor; cancel keeps the earlier pick.
                    mLastColor = palette.getSelectColor();
                    listener.onColorSelected(mLastColor);
                }).show();
    }

    /**
     * Runs a style edit on the tree. Like every other change it goes on the undo stack, a copy of
     * the tree as it was first; an edit that changes nothing is left off.
     */
    private void restyle(Runnable edit) {
        TreeModel<String> before = mTreeView.getTreeModel().copyNew();
        edit.run();
        if (!before.equals(mTreeView.getTreeModel())) {
            mUndoStack.addFirst(before);
            // Re-applying the same model refreshes the view and the container background after the
            // edit.
            applyTreeModel(mTreeView.getTreeModel());
        }
    }

    private void showPopupMenu() {
        // The menu's items are wired to the save, export, share, help and picture-list handlers;
        // each handler dismisses the popup itself.
        View contentView = getLayoutInflater().inflate(com.intuit.sdp.R.layout.dp_example, null);
        contentView.findViewById(com.landaria.yifang.R.id.done).setOnClickListener(this::onSaveClick);
        contentView.findViewById(com.landaria.yifang.R.id.delete).setOnClickListener(this::onExportPictureClick);
        contentView.findViewById(com.landaria.yifang.R.id.done_music).setOnClickListener(this::onExportTemplateClick);
        contentView.findViewById(com.landaria.yifang.R.id.tv_share).setOnClickListener(this::onShareImageClick);
        contentView.findViewById(com.landaria.yifang.R.id.durPopLay).setOnClickListener(this::onHelpClick);
        contentView.findViewById(com.landaria.yifang.R.id.mm_menu_pictures).setOnClickListener(v -> {
            startActivity(new Intent(this, ImageListShowActivity.class).putExtra("path", AppConstants.Directories.pictureDir));
            mPopupWindow.dismiss();
        });
        // The popup is created once, half the screen wide and focusable, so a tap outside or a
        // back press closes it.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(
                    contentView,
                    ScreenUtils.getScreenWidthPx() / 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );
            mPopupWindow.setOutsideTouchable(true);
        }
        // Calling this while the popup is open closes it, so the menu button toggles it.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // An x offset of the full screen width pushes it to the right, where the window's
            // default clipping keeps it on screen.
            mPopupWindow.showAsDropDown(mTop, ScreenUtils.getScreenWidthPx(), 0);
        }
    }

    private void onSaveClick(View view) {
        // The save dialog opens only when BaseUtils.shouldShowRate reports false.
        if (!BaseUtils.shouldShowRate(getActivity())) {
            showSaveDialog(0, false);
        }
        mPopupWindow.dismiss();
    }

    private void onExportPictureClick(View view) {
        // When VipChecker.isVip returns true the purchase screen opens; otherwise the image export
        // dialog runs in mode 1.
        if (VipChecker.isVip()) {
            PayUtils.gotoBuyViPUI(getActivity());
        } else {
            showSaveDialog(1, false);
        }
        mPopupWindow.dismiss();
    }

    private void onExportTemplateClick(View view) {
        if (VipChecker.isVip()) {
            PayUtils.gotoBuyViPUI(getActivity());
        } else {
            showSaveDialog(2, false);
        }

        mPopupWindow.dismiss();
    }

    private void onShareImageClick(View view) {
        if (VipChecker.isVip()) {
            PayUtils.gotoBuyViPUI(getActivity());
        } else {
            new FilePicker.FilePickerBuilder(getActivity())
                    .setType("image/*")
                    .setUri(Uri.parse("file://" + mEntity.getCoverPath()))
                    .build()
                    .show();
        }
        mPopupWindow.dismiss();
    }

    private void onHelpClick(View view) {
        ToastUtils.showShort("帮助");
        mPopupWindow.dismiss();
    }

    @SuppressLint("DefaultLocale")
    private void showSaveDialog(int mode, boolean closeAfterSave) {
        try {
            ProjectNameDialog dialog = new ProjectNameDialog(this);
            dialog.setMode(mode);
            dialog.setName(mEntity.getName());
            dialog.setNameListener(name -> performSave(mode, closeAfterSave, name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performSave(int mod, boolean closeAfterSave, String name) {

        // The loading view shows at once, and the work starts one second later on the main thread.
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Logging sits in its own try, so a failure there does not stop the save below.
                try {
                    String[] actions = {"保存导图", "导出为高清图片", "导出为模板文件"};
                    String[] category = {"save_file", "save_picture", "save_template"};
                    int num = countSubstringInObject(mEntity, "childNodes");
                    // mod modulo the array length keeps the index in range, e.g. mod 4 picks index
                    // 1; the node count is how often "childNodes" appears in the entity's
                    // toString.
                    String notes = String.format("%s##%s##结点数:%d", actions[mod % actions.length], name, num);
                    Logger.log(TAG, "save_info-->" + notes);
                    XMBEventUtils.logEvent(category[mod % category.length], notes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mod == 0) {
                    saveCover(name, closeAfterSave);
                } else if (mod == 1) {
                    // setTopBarVisible(false) flips the bars through the mTop tag before the tree
                    // is rendered to an image.
                    setTopBarVisible(false);
                    saveImage(name);
                } else if (mod == 2) {
                    saveMindMap(name);
                }
            }
        }, 1000);
    }

    /**
     * 候选字串在字库中总共出现次数
     */
    public int countSubstringInObject(Object obj, String findText) {
        // A null object gives -1.
        if (obj != null) {
            return countSubstring(obj.toString(), findText);
        } else {
            return -1;
        }
    }

    /**
     * Counts non-overlapping matches by jumping past each one, e.g. "aaaa" with "aa" gives 2; a
     * source shorter than the search text gives -1 rather than 0.
     */
    public int countSubstring(String srcText, String findText) {

        int count = 0;
        int index = 0;
        int textLength = srcText.length();
        int findLength = findText.length();
        if (textLength < findLength) {
            return -1;
        }
        while ((index = srcText.indexOf(findText, index)) != -1) {
            count++;
            index += findLength;
        }
        return count;
    }

    private void setTopBarVisible(boolean toShowKeyboard) {
        // With the keyboard up it is hidden first, and the node leaves edit mode 250 ms later;
        // otherwise the tag's sign decides, and -1 shows all three bars and stores 1, while 1
        // hides them and stores -1.
        if (toShowKeyboard) {
            KeyboardUtils.hide(this);
            new Handler().postDelayed(this::clearEditable, 250);
        } else {
            int shown = (int) mTop.getTag();
            mTop.setVisibility(shown < 0 ? View.VISIBLE : View.GONE);
            mLLZoom.setVisibility(shown < 0 ? View.VISIBLE : View.GONE);
            mBottom.setVisibility(shown < 0 ? View.VISIBLE : View.GONE);
            mTop.setTag(shown < 0 ? 1 : -1);
        }
    }

    private void clearEditable() {
        NodeView lastEdit = mTreeView.getCurrentFocusNodeView();
        lastEdit.setEditable(false);
    }

    private void saveImage(String filename) {
        // commitEdit runs first so text still being typed is in the model before the render.
        mTreeView.commitEdit();
        // The image goes to pictureDir as the chosen name plus ".jpg"; if the file cannot be
        // created the loading view is hidden and nothing is rendered.
        String destPath = AppConstants.Directories.pictureDir + File.separator + filename + ".jpg";
        if (!FileUtils.createFile(destPath)) {
            ToastUtils.showShort("图片保存路径创建失败");
            hideLoading();
            return;
        }
        boolean result = BitmapSaver.getInstance().save(mTreeView, new File(destPath), false);
        ToastUtils.showShort(result ? "图片保存成功,保存路径：" + destPath : "图片保存失败");
        hideLoading();
    }

    /**
     * The cover is rendered on the UI thread, since it draws from the view. The map file is
     * written on a worker thread. Each save gets new names based on the current time. When
     * launched with type 3, a successful save deletes the files the map was opened from. The
     * screen closes, when asked to, only once the file is written.
     */
    private void saveCover(String title, boolean closeAfterSave) {
        if (mTreeView == null) {
            hideLoading();
            return;
        }
        mTreeView.commitEdit();
        final String objPath = mEntity.getStorePath();
        final String pathCover = mEntity.getCoverPath();
        // Paths, tree and entity are captured in finals so the background task uses the values
        // from the time of the save.
        final TreeModel tree = mTreeView.getTreeModel();
        final MindMapEntity entity = mEntity;
        final File destCover = new File(AppConstants.Directories.coverDir, "" + System.currentTimeMillis() + ".cover");
        boolean result = BitmapSaver.getInstance().save(mTreeView, destCover, true);
        if (!result) {
            Logger.logError(">>>Cover图片保存失败");
            ToastUtils.showShort("保存失败");
            hideLoading();
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                onSaved(aBoolean);
            }

            @Override
            public Boolean doInBackground() throws Throwable {
                return saveInBackground();
            }

            private Boolean saveInBackground() {
                File destFile = new File(AppConstants.Directories.mindMapDir, "" + System.currentTimeMillis() + ".mindmap");
                return MindMapFileWriter.write(title, destCover.getAbsolutePath(), destFile.getAbsolutePath(),
                        tree, entity);
            }

            private void onSaved(Boolean result) {
                hideLoading();
                ToastUtils.showShort(result ? "保存成功" : "保存失败");
                // objPath and pathCover still name the files the map was opened from, since the
                // new files got fresh time-based names.
                if (result && mType == 3) {
                    FileUtils.delete(objPath);
                    FileUtils.delete(pathCover);
                }
                if (closeAfterSave) {
                    finish();
                }
            }
        });
    }

    private void autoSave() {
        Logger.log(TAG, "autoSave-->begin");
        if (mTreeView == null) {
            return;
        }
        // commitEdit runs first so text being typed reaches the model before it is captured.
        mTreeView.commitEdit();
        final String title = mEntity.getName();
        final String objPath = mEntity.getStorePath();
        final String objCover = mEntity.getCoverPath();
        final TreeModel tree = mTreeView.getTreeModel();
        final MindMapEntity entity = mEntity;
        Logger.log(TAG, "autoSave-->storePath=" + objPath + ",coverPath=" + objCover);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                onSaved(aBoolean);
            }

            @Override
            public Boolean doInBackground() throws Throwable {
                return saveInBackground();
            }

            private Boolean saveInBackground() {
                String storePath = objPath;
                // The existing store path is reused only when it is non-blank, valid, exists and
                // lies under mindMapDir; otherwise the map goes to a new time-named file there.
                if (StringUtils.isBlank(storePath) || !StorageUtils.isValid(storePath)
                        || !FileUtils.exists(storePath)
                        || !StringUtils.containsIgnoreCase(storePath, AppConstants.Directories.mindMapDir))
                    storePath = new File(AppConstants.Directories.mindMapDir, "" + System.currentTimeMillis() + ".mindmap").getAbsolutePath();
                String coverPath = objCover;
                // The cover path is kept under the same checks against coverDir; otherwise the
                // writer gets null.
                if (StringUtils.isBlank(coverPath) || !StorageUtils.isValid(coverPath)
                        || !FileUtils.exists(coverPath)
                        || !StringUtils.containsIgnoreCase(coverPath, AppConstants.Directories.coverDir))
                    coverPath = null;
                Logger.log(TAG, "autoSave-->objPath=" + storePath + ",objCover=" + coverPath);
                return MindMapFileWriter.write(title, coverPath, storePath, tree, entity);
            }

            // No loading view or toast here; the result is only logged and sent as an event.
            private void onSaved(Boolean result) {
                Logger.log(TAG, "autoSave-->" + (result ? "保存成功" : "保存失败"));
                XMBEventUtils.logEvent("auto_save", result ? "保存成功" : "保存失败");
            }
        });
        Logger.log(TAG, "autoSave-->end");
    }

    private void saveMindMap(String filename) {
        if (mTreeView == null) {
            hideLoading();
            return;
        }
        mTreeView.commitEdit();
        // The thumbnail is named after the chosen name, or after the current time when the name is
        // empty, in thumbDir.
        File destFile = new File(AppConstants.Directories.thumbDir, TextUtils.isEmpty(filename) ? System.currentTimeMillis() + ".jpg"
                : filename + ".jpg");
        boolean result = BitmapSaver.getInstance().save(mTreeView, destFile, true);
        if (!result) {
            ToastUtils.showShort("图片保存失败");
            hideLoading();
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                onSaved(aBoolean);
            }

            @Override
            public Boolean doInBackground() throws Throwable {
                return saveInBackground();
            }

            private Boolean saveInBackground() {
                // The template file takes the same base name as the thumbnail, with ".mindmap", in
                // saveDir.
                File mapFile = new File(AppConstants.Directories.saveDir, TextUtils.isEmpty(filename) ? System.currentTimeMillis() + ".mindmap"
                        : filename + ".mindmap");
                return MindMapFileWriter.writeTemplate(filename, destFile.getAbsolutePath(), mapFile.getAbsolutePath(), mTreeView.getTreeModel());
            }

            private void onSaved(Boolean result) {
                hideLoading();
                ToastUtils.showShort(result ? "保存成功" : "保存失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the provider, hiding the keyboard and dismissing the popup keep nothing tied
        // to the closing window.
        mPresenter.release();
        KeyboardUtils.hide(this);
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        mUndoStack = null;
        mRedoStack = null;
        mEntity = null;
    }
}

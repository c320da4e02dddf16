package com.melleren.siweidaotu.view;

import static com.melleren.siweidaotu.view.HomeFragmentTest.toastText;
import static com.melleren.siweidaotu.view.HomeFragmentTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;


import com.evnevex.musicalbum.AppConstants;
import com.evnevex.musicalbum.MindMapLoader;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.widget.treeview.NodeView;
import com.melleren.siweidaotu.widget.treeview.TreeView;
import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;
import com.melleren.siweidaotu.widget.treeview.entity.TreeModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The mind-map editor, through its own buttons. */
@RunWith(RobolectricTestRunner.class)
public class MindMapEditActivityTest {
    private ActivityController<MindMapEditActivity> controller;
    private MindMapEditActivity activity;
    private TreeView tree;

    @BeforeClass
    public static void server() {
        // Uses the same server start as the home tests.
        HomeFragmentTest.server();
    }

    @Before
    public void clearFolders() {
        // This gives the same single storage root and empty folders as the home tests. A new
        // instance is made only to call the instance method.
        new HomeFragmentTest().clearFolders();
    }

    /** 中心 with 右 (and its child 孙) on the right and 左 on the left. */
    private static MindMapEntity sampleMap() {
        NodeModel<String> root = new NodeModel<>("中心");
        TreeModel<String> model = new TreeModel<>(root);
        NodeModel<String> right = new NodeModel<>("右");
        right.setOrientation(TreeView.RIGHT);
        model.addNode(root, right);
        NodeModel<String> left = new NodeModel<>("左");
        left.setOrientation(TreeView.LEFT);
        model.addNode(root, left);
        model.addNode(right, new NodeModel<>("孙"));
        MindMapEntity entity = new MindMapEntity();
        entity.setTreeModel(model);
        return entity;
    }

    /** Opens the editor with the intent MindMapEditActivity.start sends. */
    private void open(MindMapEntity entity, int type) {
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).create().get();
        MindMapEditActivity.start(home, entity, null, type);
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(MindMapEditActivity.class, intent).setup();
        activity = controller.get();
        tree = activity.findViewById(R.id.done_music);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NodeView node(String text) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            NodeView view = (NodeView) tree.getChildAt(i);
            if (view.getTreeNode().getValue().equals(text)) return view;
        }
        return null;
    }

    private void tap(NodeView node) {
        // A node's first child is its EditText. Clicking it selects the node, or edits it when the
        // node is already selected.
        node.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click on one of the screen's buttons; ButterKnife takes one click per main-loop turn. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    private void touch(int action, float x, float y) {
        // Sent through the activity, so its own touch handling sees the event, not just the
        // tree's.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Where view shows on the screen, at the tree's scale. */
    private Rect frame(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Nodes sit inside the scaled tree, and getWidth ignores that scale. Views outside the
        // tree are taken unscaled.
        float scale = view.getParent() == tree ? tree.getScaleX() : 1;
        return new Rect(at[0], at[1], at[0] + (int) (view.getWidth() * scale), at[1] + (int) (view.getHeight() * scale));
    }

    /** Saves through the more menu's 保存 and the name dialog, and waits for the result. */
    private void saveAs(String name) {
        click(R.id.frame1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.done).performClick();
        confirmName(name);
    }

    private void confirmName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.g7)).setText(name);
        // Cleared so the wait below matches only this save's toast, not one left from an earlier
        // save.
        ShadowToast.reset();
        dialog.findViewById(R.id.gc).performClick();
        // Runs the save's delayed main-loop work before polling for the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "保存成功".equals(toastText()));
    }

    @Test
    public void opensTheMapAndShowsItsTree() {
        open(sampleMap(), 3);
        // Four node views: 中心, 右, 左 and 孙.
        assertEquals(4, tree.getChildCount());
        Rect root = frame(node("中心"));
        assertTrue(frame(node("右")).left > root.right);
        assertTrue(frame(node("左")).right < root.left);
        // A child lies further out than its parent on the same side.
        assertTrue(frame(node("孙")).left > frame(node("右")).right);
        assertTrue(node("中心").isSelected());
        // weixing2 and durPopLay follow the undo and redo stacks, as
        // undoAndRedoStepThroughTheEdits shows, and both start disabled.
        assertFalse(enabled(R.id.weixing2));
        assertFalse(enabled(R.id.durPopLay));
    }

    @Test
    public void aTapSelectsANodeAndASecondTapEditsIt() {
        open(sampleMap(), 3);
        // weixing4 is enabled only while a node other than the root is selected.
        assertFalse(enabled(R.id.weixing4));
        tap(node("左"));
        assertTrue(node("左").isSelected());
        assertFalse(node("中心").isSelected());
        assertTrue(enabled(R.id.weixing4));
        assertTrue(enabled(R.id.weixing1));
        assertFalse(enabled(R.id.btn_confirm_user_destroy));
        // A second tap on the already selected node focuses its text for editing.
        tap(node("左"));
        EditText text = (EditText) node("左").getChildAt(0);
        assertTrue(text.hasFocus());
        text.setText("新文字");
        // The edit goes straight into the model: 左 is the root's second child.
        assertEquals("新文字", tree.getTreeModel().getRootNode().getChildNodes().get(1).getValue());
    }

    @Test
    public void addsAChildAndASibling() {
        open(sampleMap(), 3);
        tap(node("右"));
        // smooth_value_bar adds a child under the selection, and the new child becomes selected.
        // weixing adds a sibling.
        click(R.id.smooth_value_bar);
        NodeModel<String> right = tree.getTreeModel().getRootNode().getChildNodes().get(0);
        assertEquals(2, right.getChildNodes().size());
        assertTrue(node("分支主题").isSelected());
        click(R.id.weixing);
        assertEquals(3, right.getChildNodes().size());
        // Six views: the four nodes, the new child and the new sibling.
        assertEquals(6, tree.getChildCount());
        // the root has no siblings; a left branch gets no child on the right
        tap(node("中心"));
        click(R.id.weixing);
        assertEquals(6, tree.getChildCount());
        tap(node("左"));
        click(R.id.smooth_value_bar);
        assertEquals(6, tree.getChildCount());
        // warning_frame still adds a node on the left side.
        click(R.id.warning_frame);
        assertEquals(7, tree.getChildCount());
    }

    @Test
    public void deletesTheSelectedBranchOnlyAfterConfirming() {
        open(sampleMap(), 3);
        tap(node("右"));
        click(R.id.error_x);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling deletes nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(4, tree.getChildCount());
        click(R.id.error_x);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 右 and its child 孙 go together, and the selection falls back to the root.
        assertEquals(2, tree.getChildCount());
        assertNull(node("孙"));
        assertTrue(node("中心").isSelected());
        assertFalse(enabled(R.id.weixing4));
        // the root cannot be deleted: nothing asks
        click(R.id.error_x);
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void undoAndRedoStepThroughTheEdits() {
        open(sampleMap(), 3);
        click(R.id.dgv_wobble_tag);
        // With nothing to undo or redo, both clicks leave the tree unchanged.
        click(R.id.durPopLay);
        assertEquals(4, tree.getChildCount());
        tap(node("左"));
        click(R.id.warning_frame);
        assertTrue(enabled(R.id.weixing2));
        click(R.id.dgv_wobble_tag);
        assertEquals(4, tree.getChildCount());
        assertFalse(enabled(R.id.weixing2));
        assertTrue(enabled(R.id.durPopLay));
        click(R.id.durPopLay);
        // Redo brings the added node back, leaving nothing more to redo.
        assertEquals(5, tree.getChildCount());
        assertFalse(enabled(R.id.durPopLay));
        assertTrue(enabled(R.id.weixing2));
        // the undo stack keeps the last 7 trees
        for (int i = 0; i < 9; i++) click(R.id.warning_frame);
        int undone = 0;
        for (; enabled(R.id.weixing2); undone++) click(R.id.dgv_wobble_tag);
        assertEquals(7, undone);
        assertEquals(7, tree.getChildCount());
    }

    @Test
    public void pansZoomsToTheLimitsAndCentres() {
        open(sampleMap(), 3);
        float x = tree.getTranslationX(), y = tree.getTranslationY();
        touch(MotionEvent.ACTION_DOWN, 20, 200);
        touch(MotionEvent.ACTION_MOVE, 70, 230);
        touch(MotionEvent.ACTION_UP, 70, 230);
        // A drag of (50, 30) moves the tree by the same amount; 0.5 allows for float rounding.
        assertEquals(x + 50, tree.getTranslationX(), 0.5f);
        assertEquals(y + 30, tree.getTranslationY(), 0.5f);
        // a tap without a move hides the bars, the next one shows them
        touch(MotionEvent.ACTION_DOWN, 20, 200);
        touch(MotionEvent.ACTION_UP, 20, 200);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom).getVisibility());
        // The loop is capped at 30 clicks, so a zoom that never disables fails the test instead of
        // looping. The scale stops at 2.5, and below at 0.2.
        for (int i = 0; i < 30 && enabled(R.id.dynamicGrid); i++) click(R.id.dynamicGrid);
        assertEquals(2.5f, tree.getScaleX(), 0.001f);
        assertFalse(enabled(R.id.dynamicGrid));
        for (int i = 0; i < 30 && enabled(R.id.done_preview); i++) click(R.id.done_preview);
        assertEquals(0.2f, tree.getScaleX(), 0.001f);
        assertFalse(enabled(R.id.done_preview));
        assertTrue(enabled(R.id.dynamicGrid));
        // The tree is moved off centre first, so the centring has something to undo.
        tree.setTranslationX(300);
        tree.setTranslationY(-200);
        click(R.id.skip_view);
        Rect root = frame(node("中心"));
        Rect screen = frame(activity.findViewById(R.id.delete));
        // The root ends up centred on the delete view, within 2 px.
        assertEquals(screen.centerX(), root.centerX(), 2);
        assertEquals(screen.centerY(), root.centerY(), 2);
    }

    @Test
    public void savesANewMapUnderItsNameForTheHomeList() {
        open(new MindMapEntity(), 1);
        // A new map's root gets a default numbered name.
        assertEquals("中心主题1", tree.getTreeModel().getRootNode().getValue());
        // leaving a map that was never saved asks for its name, then saves and closes
        click(R.id.done);
        assertFalse(activity.isFinishing());
        confirmName("我的图");
        assertTrue(activity.isFinishing());
        // The rest of the lifecycle runs so a save on pause or destroy is done before the folder
        // is read.
        controller.pause().stop().destroy();
        List<MindMapEntity> maps = MindMapLoader.getInstance().loadAll();
        assertEquals(1, maps.size());
        assertEquals("我的图", maps.get(0).getName());
        // A cover with content is written along with the map, and it is the only cover.
        assertTrue(new File(maps.get(0).getCoverPath()).length() > 0);
        assertEquals(1, new File(AppConstants.Directories.coverDir).list().length);
        HomeFragmentTest home = new HomeFragmentTest();
        home.openHome();
        home.waitForNames("我的图");
    }

    @Test
    public void reopensASavedMapAndSavesItsChangesOverIt() {
        open(sampleMap(), 1);
        saveAs("图");
        // A snapshot of the saved tree, compared by equals after the map is loaded back.
        TreeModel<String> before = tree.getTreeModel().copyNew();
        // nothing changed since the save: leaving asks nothing
        Dialog named = ShadowDialog.getLatestDialog();
        click(R.id.done);
        assertTrue(activity.isFinishing());
        assertSame(named, ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
        MindMapEntity saved = MindMapLoader.getInstance().loadAll().get(0);
        String oldPath = saved.getStorePath();
        open(saved, 3);
        assertEquals(before, tree.getTreeModel());
        assertNotNull(node("孙"));
        tap(node("左"));
        click(R.id.warning_frame);
        // leaving with changes asks for a name; an empty one keeps the map's name
        click(R.id.done);
        confirmName("");
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        List<MindMapEntity> maps = MindMapLoader.getInstance().loadAll();
        assertEquals(1, maps.size());
        assertEquals("图", maps.get(0).getName());
        // Saving changes writes a new file and removes the old one: one map, a new path, still one
        // cover.
        assertNotEquals(oldPath, maps.get(0).getStorePath());
        // Five nodes: the four of sampleMap plus the one added.
        assertEquals(5, countNodes(maps.get(0).getTreeModel()));
        assertEquals(1, new File(AppConstants.Directories.coverDir).list().length);
    }

    @Test
    public void cancellingTheSaveOnLeavingDiscardsTheChanges() {
        open(sampleMap(), 1);
        saveAs("图");
        String json = new String(readOnlyFile());
        tap(node("左"));
        click(R.id.warning_frame);
        click(R.id.done);
        ShadowDialog.getLatestDialog().findViewById(R.id.da).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The file on disk is unchanged byte for byte; the added node was not saved.
        assertEquals(json, new String(readOnlyFile()));
    }

    @Test
    public void pausingSavesChangesToOneFile() {
        open(new MindMapEntity(), 1);
        tap(node("中心主题1"));
        click(R.id.smooth_value_bar);
        controller.pause();
        // Pausing saves even a map that was never named; the wait allows for the save to finish.
        waitFor(() -> MindMapLoader.getInstance().loadAll().size() == 1);
        controller.resume();
        click(R.id.smooth_value_bar);
        controller.pause();
        // The second pause rewrites the same file with 3 nodes, the root and its two children,
        // rather than adding a second file.
        waitFor(() -> {
            java.util.List<MindMapEntity> all = MindMapLoader.getInstance().loadAll();
            return all.size() == 1 && countNodes(all.get(0).getTreeModel()) == 3;
        });
        assertEquals(1, new File(AppConstants.Directories.mindMapDir).list().length);
    }

    private static int countNodes(TreeModel<?> model) {
        // An array, so the lambda can change the count.
        final int[] count = {0};
        model.ergodicTree((floor, node) -> count[0]++);
        return count[0];
    }

    private static byte[] readOnlyFile() {
        File[] files = new File(AppConstants.Directories.mindMapDir).listFiles();
        assertEquals(1, files.length);
        try {
            return java.nio.file.Files.readAllBytes(files[0].toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

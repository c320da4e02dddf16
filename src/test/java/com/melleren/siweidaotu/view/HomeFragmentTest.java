package com.melleren.siweidaotu.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.musicalbum.AppConstants;
import com.evnevex.musicalbum.ExternalStorageChecker;
import com.evnevex.musicalbum.FileReader;
import com.evnevex.musicalbum.FileUtils;
import com.evnevex.musicalbum.MindMapFileWriter;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;
import com.melleren.siweidaotu.widget.treeview.entity.TreeModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The saved mind maps on the main screen's home tab and the actions of its more menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Set by openHome. MindMapEditActivityTest reuses openHome and waitForNames on a new instance
     * of this class.
     */
    private ActivityController<MainActivity> controller;
    private RecyclerView list;

    @BeforeClass
    public static void server() {
        // MindMapEditActivityTest calls this too, so both classes start the server the same way.
        StubServer.ensureStarted();
    }

    @Before
    public void clearFolders() {
        // This must run before the deletes, so the folders emptied are the ones the app reaches
        // through the external storage root.
        useOneStorageRoot();
        // Every test starts with no maps and no covers, because tests count the files left in both
        // folders.
        FileUtils.delete(AppConstants.Directories.mindMapDir);
        FileUtils.delete(AppConstants.Directories.coverDir);
    }

    /**
     * AppConstants fixes its folders the first time a JVM uses it, while Robolectric gives each
     * test a new external storage folder: every test is put back under the first one.
     */
    static void useOneStorageRoot() {
        // mindMapDir sits two folders below the root that AppConstants fixed.
        File root = new File(AppConstants.Directories.mindMapDir).getParentFile().getParentFile();
        // getExternalRootPath ends up three levels below the folder set here; the assert below
        // checks that mapping.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath().getParent().getParent().getParent());
        assertEquals(root.getPath(), ExternalStorageChecker.getExternalRootPath());
    }

    /** A saved map named name, last modified at time; its cover is a small file. */
    static File saveMap(String name, long time) {
        // The cover is named by the time, so maps saved with different times never share a cover
        // file.
        String cover = AppConstants.Directories.coverDir + "/" + time + ".cover";
        FileReader.writeText(cover, "jpeg");
        File store = new File(AppConstants.Directories.mindMapDir, time + ".mindmap");
        // The root text differs from the name, so the list is seen showing the map's name rather
        // than its root.
        TreeModel<String> tree = new TreeModel<>(new NodeModel<>(name + "中心"));
        assertTrue(MindMapFileWriter.write(name, cover, store.getPath(), tree, new MindMapEntity()));
        // This is set after the write, because the write itself sets the modification time. The
        // home list orders by it: 1_700_000_000_000 lists above 1_600_000_000_000.
        store.setLastModified(time);
        return store;
    }

    /**
     * Polls the condition, running the main looper between checks so posted results are handled.
     * Work off the main looper gets real time through the sleep. Fails after 20 s.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast ToastUtils showed. */
    static String toastText() {
        // A toast posted to the main looper only counts once the looper has run. The result is
        // null when no toast was shown.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    void openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        list = controller.get().findViewById(R.id.mm_home_list);
        // Lets the list's first load, posted during setup, run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads only the rows that are laid out, in screen order, so waitForNames lays the list
        // out before calling this.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.mm_item_name)).getText().toString());
        }
        return names;
    }

    void waitForNames(String... expected) {
        waitFor(() -> {
            // The list is laid out at 1080×1920 on every poll, so adapter changes turn into child
            // views that names() can read.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // With no names expected, the list must have no rows.
            return names().equals(java.util.Arrays.asList(expected));
        });
    }

    /**
     * Opens the more menu of the row at position and clicks action. Returns whatever dialog is
     * latest afterwards, such as the rename dialog.
     */
    private Dialog more(int position, int action) {
        list.getChildAt(position).findViewById(R.id.mm_item_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void confirm() {
        // The confirm button is searched for in the activity's own window, and it may appear only
        // after a main-loop turn.
        waitFor(() -> controller.get().getWindow().getDecorView().findViewById(R.id.btn_selectPositive) != null);
        controller.get().getWindow().getDecorView().findViewById(R.id.btn_selectPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSavedMapsNewestFirstAndNothingWithoutMaps() {
        openHome();
        // The list is empty before any map is saved.
        waitForNames();
        saveMap("旧图", 1_600_000_000_000L);
        saveMap("新图", 1_700_000_000_000L);
        // Pause and resume make the home tab reload from the folder.
        controller.pause().resume();
        waitForNames("新图", "旧图");
        // The files are removed behind the app; the next resume must show an empty list.
        for (File file : new File(AppConstants.Directories.mindMapDir).listFiles()) {
            assertTrue(file.delete());
        }
        controller.pause().resume();
        waitForNames();
    }

    @Test
    public void tapOpensTheEditorOnThatMap() {
        File store = saveMap("图", 1_700_000_000_000L);
        openHome();
        waitForNames("图");
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MindMapEditActivity.class.getName(), intent.getComponent().getClassName());
        // A tap on a saved map sends type 3; the new-map button sends 1.
        assertEquals(3, intent.getIntExtra("type", 0));
        assertEquals(store.getPath(), ((MindMapEntity) intent.getSerializableExtra("data")).getStorePath());
    }

    @Test
    public void shareSendsTheMapFile() {
        saveMap("图", 1_700_000_000_000L);
        openHome();
        waitForNames("图");
        more(0, R.id.mm_more_share);
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The map goes out as a content URI, not a file path.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void copyAddsANumberedCopy() {
        saveMap("图", 1_700_000_000_000L);
        openHome();
        waitForNames("图");
        more(0, R.id.mm_more_copy);
        // The copy is named with (1) and listed first. Both the map file and its cover are copied.
        waitForNames("图(1)", "图");
        assertEquals(2, new File(AppConstants.Directories.mindMapDir).list().length);
        assertEquals(2, new File(AppConstants.Directories.coverDir).list().length);
    }

    @Test
    public void renameRefusesAnEmptyName() {
        File store = saveMap("图", 1_700_000_000_000L);
        openHome();
        waitForNames("图");
        Dialog dialog = more(0, R.id.mm_more_rename);
        EditText name = dialog.findViewById(R.id.g7);
        // A name of only a space counts as empty: the toast shows and the dialog stays open.
        name.setText(" ");
        dialog.findViewById(R.id.gc).performClick();
        assertEquals("请输入项目名", toastText());
        assertTrue(dialog.isShowing());
        name.setText("新名");
        dialog.findViewById(R.id.gc).performClick();
        waitForNames("新名");
        assertTrue(FileReader.read(store.getPath()).contains("新名"));
    }

    @Test
    public void deleteRemovesTheMapAfterConfirming() {
        File store = saveMap("图", 1_700_000_000_000L);
        saveMap("留", 1_600_000_000_000L);
        openHome();
        waitForNames("图", "留");
        more(0, R.id.mm_more_delete);
        // Nothing is deleted before the confirm.
        assertTrue(store.exists());
        confirm();
        waitForNames("留");
        assertFalse(store.exists());
        // The deleted map's cover goes with it; the other map's cover stays.
        assertEquals(1, new File(AppConstants.Directories.coverDir).list().length);
    }

    @Test
    public void deleteAllEmptiesBothFolders() {
        saveMap("图", 1_700_000_000_000L);
        saveMap("留", 1_600_000_000_000L);
        openHome();
        waitForNames("图", "留");
        // Delete all works from any row's menu, here the second row.
        more(1, R.id.mm_more_delete_all);
        confirm();
        waitForNames();
        assertEquals(0, new File(AppConstants.Directories.mindMapDir).list().length);
        assertEquals(0, new File(AppConstants.Directories.coverDir).list().length);
    }
}

package com.melleren.siweidaotu.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.evnevex.musicalbum.AppConstants;
import com.evnevex.musicalbum.FileReader;
import com.evnevex.musicalbum.JsonUtils;
import com.evnevex.musicalbum.ProjectNameDialog;
import com.landaria.yifang.R;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.normedex.vvv.utils.AdSwitchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The editor's "more" menu: export as picture and as template, share the map's image, the saved
 * pictures; and the paywall in front of the exports.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MindMapExportTest {

    /**
     * A VIP prompt still up would be laid out in the next test's setup, and FileProvider would
     * keep the roots of this test's storage folders.
     */
    @After
    public void leaveNoDialogsNorFileProviderRoots() throws Exception {
        BaseDialog.cleanAll(); // a VIP prompt still showing would be laid out in the next test's setup
        // Lets the work that cleanAll leaves on the main looper run before the roots are cleared.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        MmViews.freshFileProvider();
    }

    @Before
    public void paywallOff() throws Exception {
        // The flag is static, so every test starts with the paywall off. With it off, the export
        // items open the name dialog.
        AdSwitchUtils.Sws.C1.flag = false;
        MmViews.freshFileProvider();
    }

    /**
     * Opens the more menu, then taps the item in whichever window shows it.
     */
    private static void menu(MindMapEditActivity editor, int item) {
        editor.findViewById(R.id.frame1).performClick();
        MmViews.find(item).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Gives the name dialog a name and confirms, then waits for the save's toast. */
    private static String name(String name) throws InterruptedException {
        ProjectNameDialog dialog = (ProjectNameDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.evnevex.musicalbum.R.id.g7)).setText(name);
        dialog.findViewById(com.evnevex.musicalbum.R.id.gc).performClick();
        // Drops earlier toasts, so the loop below waits for this save's toast only.
        ShadowToast.reset();
        // At most 100 rounds of 100 ms of looper time and 20 ms of real sleep. That is about 2 s
        // of real waiting before giving up.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // the map file is written on a worker thread
        }
        // If no toast came within the rounds, this throws instead of returning.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void exportPictureWritesTheMapIntoThePicturesFolder() throws Exception {
        MindMapEditActivity editor = MmViews.editor(new MindMapEntity());
        menu(editor, R.id.delete);
        // The picture is stored as the given name plus ".jpg" in the pictures folder, and the
        // toast quotes that full path.
        String path = AppConstants.Directories.pictureDir + File.separator + "图一.jpg";
        assertEquals("图片保存成功,保存路径：" + path, name("图一"));
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        // Decoding checks that the file is a real image, not just that it is non-empty.
        assertTrue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth() > 0);
    }

    @Test
    public void exportTemplateWritesItsPreviewAndAModuleMap() throws Exception {
        MindMapEditActivity editor = MmViews.editor(new MindMapEntity());
        menu(editor, R.id.done_music);
        assertEquals("保存成功", name("模板一"));
        assertTrue(new File(AppConstants.Directories.thumbDir, "模板一.jpg").length() > 0);
        MindMapEntity template = JsonUtils.fromJson(FileReader.read(AppConstants.Directories.saveDir + "/模板一.mindmap"), MindMapEntity.class);
        assertTrue(template.isModule());
        assertEquals("模板一", template.getName());
        // The template keeps the map's own nodes: the one child that MmViews.editor adds.
        assertEquals("分支", ((com.melleren.siweidaotu.widget.treeview.entity.NodeModel<?>) template.getTreeModel().getRootNode().getChildNodes().get(0)).getValue());

        // A second template export with an empty name.
        menu(editor, R.id.done_music);
        assertEquals("保存成功", name(""));
        // An empty name gives a file named only by digits. The regex leaves out "模板一.mindmap", so
        // exactly one match is expected.
        String[] unnamed = new File(AppConstants.Directories.saveDir).list((dir, file) -> file.matches("\\d+\\.mindmap"));
        assertEquals(1, unnamed.length);
    }

    @Test
    public void exportsSayWhenTheirFolderCannotBeWritten() throws Exception {
        // Plain files take the place of both folders, so creating the folders fails.
        File pictures = new File(AppConstants.Directories.pictureDir);
        File thumbs = new File(AppConstants.Directories.thumbDir);
        com.evnevex.musicalbum.FileUtils.delete(pictures);
        com.evnevex.musicalbum.FileUtils.delete(thumbs);
        // The parent must exist for createNewFile to succeed.
        pictures.getParentFile().mkdirs();
        assertTrue(pictures.createNewFile() && thumbs.createNewFile());
        try {
            MindMapEditActivity editor = MmViews.editor(new MindMapEntity());
            menu(editor, R.id.delete);
            assertEquals("图片保存路径创建失败", name("图二"));
            menu(editor, R.id.done_music);
            assertEquals("图片保存失败", name("模板二"));
            // A failed preview leaves no map file behind.
            assertFalse(new File(AppConstants.Directories.saveDir, "模板二.mindmap").exists());
        } finally {
            // The plain files must go, or later tests could not create these folders.
            pictures.delete();
            thumbs.delete();
        }
    }

    @Test
    public void shareSendsTheMapImageOrSaysItIsMissing() throws Exception {
        MindMapEditActivity unsaved = MmViews.editor(new MindMapEntity());
        menu(unsaved, R.id.tv_share);
        assertEquals("分享的文件不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // A map with no cover file starts nothing, only the toast.
        assertNull(shadowOf(unsaved).getNextStartedActivity());

        // An empty file is enough: only its existence is needed for sharing.
        File cover = new File(unsaved.getExternalFilesDir(null), "封面.cover");
        assertTrue(cover.createNewFile());
        MindMapEditActivity saved = MmViews.editor(new MindMapEntity("导图", cover.getAbsolutePath(), false));
        menu(saved, R.id.tv_share);
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing goes through the app's FileProvider, not a file URI.
        assertEquals("com.landaria.yifang.fileprovider", stream.getAuthority());
    }

    @Test
    public void withThePaywallOnExportsAndShareAskForVip() throws Exception {
        // Turned back off by paywallOff before the next test.
        AdSwitchUtils.Sws.C1.flag = true;
        File cover = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "封面.cover");
        assertTrue(cover.createNewFile());
        MindMapEditActivity editor = MmViews.editor(new MindMapEntity("导图", cover.getAbsolutePath(), false));
        for (int item : new int[]{R.id.delete, R.id.done_music, R.id.tv_share}) {
            menu(editor, item);
            // Each item is stopped before its own step: no name dialog and no share intent.
            assertFalse(ShadowDialog.getLatestDialog() instanceof ProjectNameDialog);
            assertNull(shadowOf(editor).getNextStartedActivity());
        }
    }

    @Test
    public void myPicturesOpensTheSavedPictures() {
        MindMapEditActivity editor = MmViews.editor(new MindMapEntity());
        menu(editor, R.id.mm_menu_pictures);
        Intent list = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageListShowActivity.class.getName(), list.getComponent().getClassName());
        // The picture list is opened on the same folder the picture export writes to.
        assertEquals(AppConstants.Directories.pictureDir, list.getStringExtra("path"));
    }
}

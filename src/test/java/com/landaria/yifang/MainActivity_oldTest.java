package com.landaria.yifang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvolio.pay2about.AboutActivity;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.landaria.yifang.kessiphotopicker.activity.ImagePickerActivity;
import com.landaria.yifang.myvideo.MyVideo;
import com.landaria.yifang.swap.SwapperActivity;
import com.landaria.yifang.videoplayer.VideoPlayerActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The media jobs of the old home screen, each started from its button. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity_oldTest {

    /** MediaStore for the test: one row (_data, bucket name) per file in {@link #files}. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared by every test; setUp clears it.
         */
        static final List<File> files = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Values go in projection order, so callers must ask for _data first and the bucket
            // name second. copyOf pads missing columns with null or drops extra ones.
            for (File f : files) cursor.addRow(Arrays.copyOf(new Object[]{f.getPath(), f.getParentFile().getName()}, projection.length));
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    File dir;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Registered under the MediaStore authority, so the app's MediaStore queries land on this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // AsyncTasks run inline on the calling thread, so their results exist as soon as execute
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AdSwitchUtils.Sws.C1.flag = false; // payment off, as the online config may have left it
        AdSwitchUtils.Sws.Rate.flag = false;
        Media.files.clear();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trip");
        dir.mkdirs();
    }

    void addFiles(int n, String extension) throws Exception {
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "f" + i + extension);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Every file is a real 8x8 PNG whatever its extension, so image decoding of the
                // files succeeds.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Media.files.add(f);
        }
    }

    /**
     * Advances the virtual clock and runs what falls due; no real time passes.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Text of the last toast (ToastUtils shows its own view). */
    static String toast() {
        idle(0);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static MainActivity_old home() {
        MainActivity_old home = Robolectric.buildActivity(MainActivity_old.class).setup().get();
        // Lets the home screen's delayed start-up work run before any click.
        idle(2000);
        return home;
    }

    /** Clicks the view and returns the screen it started. */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the picker, opens the first album and taps its first n images. */
    static ImagePickerActivity pick(Intent picker, int n) {
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, picker).setup().get();
        idle(0);
        GridView albums = activity.findViewById(R.id.gridViewAlbum);
        albums.getAdapter().getView(0, null, albums).performClick();
        idle(0);
        GridView images = activity.findViewById(R.id.gridViewListAlbum);
        for (int i = 0; i < n; i++) images.getAdapter().getView(i, null, images).performClick();
        return activity;
    }

    /** Taps Done in the picker and hands its result back to the home screen. */
    static Intent done(MainActivity_old home, Intent picker, ImagePickerActivity activity) {
        activity.findViewById(R.id.btnDone).performClick();
        // The picker's result is handed back by hand, as the home screen's onActivityResult would
        // receive it.
        shadowOf(home).receiveResult(picker, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void fourPickedImagesAreShownInTurn() throws Exception {
        addFiles(5, ".png");
        MainActivity_old home = home();
        Intent picker = click(home, R.id.btnStart);
        Intent next = done(home, picker, pick(picker, 4));
        assertEquals(SwapperActivity.class.getName(), next.getComponent().getClassName());
        SwapperActivity show = Robolectric.buildActivity(SwapperActivity.class, next).setup().get();
        TextView index = show.findViewById(R.id.swapIndex);
        List<String> seen = new ArrayList<>();
        // Five reads 2 s apart, at 0, 2, 4, 6 and 8 s. The index steps once per read and wraps
        // from 4/4 back to 1/4.
        for (int i = 0; i < 5; i++) {
            seen.add(index.getText().toString());
            idle(2000);
        }
        assertEquals(Arrays.asList("1/4", "2/4", "3/4", "4/4", "1/4"), seen);
    }

    @Test
    public void slideshowOpensAfterAPickThatGaveNoList() throws Exception {
        addFiles(4, ".png");
        MainActivity_old home = home();
        Intent picker = click(home, R.id.btnStart);
        // First a result whose extras hold no list. The real pick after it must still open the
        // slideshow.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        Intent next = done(home, picker, pick(picker, 4));
        assertEquals(SwapperActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reopenedAlbumShowsOnlyItsOwnImages() throws Exception {
        addFiles(2, ".png");
        // A second album, "zoo", with 3 images beside the 2 in "trip".
        dir = new File(dir.getParentFile(), "zoo");
        dir.mkdirs();
        addFiles(3, ".png");
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        idle(0);
        List<Runnable> scans = new ArrayList<>();
        // Album scans are held back and run only after the second album is open. The grid must
        // then hold zoo's 3 images, not a late result from the first album.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        GridView albums = picker.findViewById(R.id.gridViewAlbum);
        albums.getAdapter().getView(0, null, albums).performClick();
        picker.onBackPressed();
        albums.getAdapter().getView(1, null, albums).performClick();
        scans.forEach(Runnable::run);
        idle(0);
        assertEquals(3, ((GridView) picker.findViewById(R.id.gridViewListAlbum)).getAdapter().getCount());
    }

    @Test
    public void slideshowWithPaymentOnOpensNoPickerBeforeLogin() {
        AdSwitchUtils.Sws.C1.flag = true;
        // null means no activity was started, not even the picker.
        assertNull(click(home(), R.id.btnStart));
    }

    @Test
    public void slideshowPickerRefusesFewerThanFourAndMoreThanThirty() throws Exception {
        // 31 files allow one tap past the 30 limit.
        addFiles(31, ".jpg");
        MainActivity_old home = home();
        Intent picker = click(home, R.id.btnStart);
        ImagePickerActivity few = pick(picker, 3);
        few.findViewById(R.id.btnDone).performClick();
        assertFalse(few.isFinishing());
        // Done with 3 images keeps the picker open and shows the minimum.
        assertEquals("请至少选择4张图片", toast());

        ImagePickerActivity many = pick(picker, 31);
        // The 31st tap is refused, and the count stays at 30.
        assertEquals("最多只能选择30张图片", toast());
        assertEquals("已选择30张", ((TextView) many.findViewById(R.id.txtTotalImage)).getText().toString());
    }

    ActivityController<MyVideo> videos() throws Exception {
        addFiles(2, ".mp4");
        for (File f : Media.files) {
            // Each video gets a width and height of 640x360. The single-video test below gives
            // none.
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        }
        Intent list = click(home(), R.id.btnAllVideo);
        return Robolectric.buildActivity(MyVideo.class, list).setup();
    }

    VideoPlayerActivity play(MyVideo list, int position) {
        ListView videoList = list.findViewById(R.id.videoList);
        videoList.performItemClick(null, position, 0);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get();
    }

    @Test
    public void videoListShowsTwoVideosAndPlaysOne() throws Exception {
        MyVideo list = videos().get();
        ListView videoList = list.findViewById(R.id.videoList);
        assertEquals(2, videoList.getAdapter().getCount());
        VideoPlayerActivity player = play(list, 1);
        VideoView video = player.findViewById(R.id.video111);
        assertEquals(Media.files.get(1).getPath(), shadowOf(video).getVideoPath());
        player.findViewById(R.id.btnPlayVideo).performClick();
        assertTrue(video.isPlaying());
    }

    @Test
    public void playerPlaysAfterACancelledDeleteWithOneTapAndWithoutSizeData() throws Exception {
        addFiles(1, ".mp4");
        MyVideo list = Robolectric.buildActivity(MyVideo.class, click(home(), R.id.btnAllVideo)).setup().get();
        VideoPlayerActivity player = play(list, 0);
        VideoView video = player.findViewById(R.id.video111);
        player.findViewById(R.id.btnPlayVideo).performClick();
        player.findViewById(R.id.btnDelete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.no).performClick();
        // Gives the dismissed popup time to close before Play is tapped again.
        idle(200);
        player.findViewById(R.id.btnPlayVideo).performClick();
        assertTrue(video.isPlaying());
    }

    @Test
    public void playerDeletesTheVideo() throws Exception {
        ActivityController<MyVideo> list = videos();
        VideoPlayerActivity player = play(list.get(), 0);
        player.findViewById(R.id.btnDelete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.yes).performClick();
        idle(0);
        assertFalse(Media.files.get(0).exists());
        assertEquals("文件删除成功", toast());
        assertTrue(player.isFinishing());
        // Pausing and resuming reloads the list, which must then leave out the deleted file.
        list.pause().resume();
        assertEquals(1, ((ListView) list.get().findViewById(R.id.videoList)).getAdapter().getCount());
    }

    @Test
    public void oneImageIsEditedAndSaved() throws Exception {
        addFiles(1, ".png");
        MainActivity_old home = home();
        Intent picker = click(home, R.id.btnImageEdit);
        Intent editor = done(home, picker, pick(picker, 1));
        EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, editor).setup().get();
        edit.findViewById(com.xinlan.imageeditlibrary.R.id.save_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        File out = new File(shadowOf(edit).getResultIntent().getStringExtra(EditImageActivity.SAVE_FILE_PATH));
        assertTrue(out.length() > 0);
    }

    @Test
    public void aboutOpens() {
        Intent about = click(home(), R.id.btnAboutUs);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于我们", activity.getTitle().toString());
    }
}

package com.melleren.siweidaotu.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.landaria.yifang.R;
import com.normedex.vvv.utils.AdSwitchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The saved pictures grid: newest first, open one, and the long-press menu (share, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageListShowActivityTest {
    private File folder;
    private ImageListShowActivity activity;
    private RecyclerView grid;

    @After
    public void leaveNoFileProviderRoots() throws Exception {
        // The FileProvider is reset after each test as well as before, so roots set up here do not
        // carry into the next test.
        MmViews.freshFileProvider();
    }

    @Before
    public void twoPictures() throws Exception {
        // Starts cleared; longPressSharesAndHdShareAsksForVipWhenPaying sets it halfway through.
        AdSwitchUtils.Sws.C1.flag = false;
        MmViews.freshFileProvider();
        folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pictures");
        folder.mkdirs();
        // The .txt file is not listed, so the grid holds two items. The upper-case .PNG still
        // counts as a picture.
        for (String name : new String[]{"旧.jpg", "新.PNG", "说明.txt"}) {
            new File(folder, name).createNewFile();
        }
        // Only the .jpg is aged, so 新.PNG is the newest and takes position 0.
        new File(folder, "旧.jpg").setLastModified(1_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageListShowActivity.class).putExtra("path", folder.getPath());
        activity = Robolectric.buildActivity(ImageListShowActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.rv);
        shadowOf(getMainLooper()).idle();
    }

    private String title(int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Long-presses the picture at position and picks an item of its menu. */
    private void menu(int position, int item) {
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(getMainLooper()).idle();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listsPicturesNewestFirstAndOpensOne() {
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("新.PNG", title(0));
        assertEquals("旧.jpg", title(1));

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The picture opens through a content URI.
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void longPressSharesAndHdShareAsksForVipWhenPaying() {
        menu(0, 1);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        menu(0, 2);
        assertEquals("*/*", ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        AdSwitchUtils.Sws.C1.flag = true;
        menu(0, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void longPressDeletesOneThenAll() {
        menu(0, 3);
        confirm();
        assertFalse(new File(folder, "新.PNG").exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("旧.jpg", title(0));

        menu(0, 4);
        confirm();
        // Deleting all removes the folder itself, hides dgv_wobble_tag and shows the empty-list
        // text in the grid.
        assertFalse(folder.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.dgv_wobble_tag).getVisibility());
        assertTrue(((TextView) MmViews.find(grid, TextView.class)).getText().toString().contains("暂无图片"));
    }
}

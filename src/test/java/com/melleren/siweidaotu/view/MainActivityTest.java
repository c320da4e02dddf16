package com.melleren.siweidaotu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.landaria.yifang.AppStart;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.entity.MindMapEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The main screen's tabs, its new-mind-map button and the exit on back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A field initialiser, so each test gets its own main screen, since JUnit builds a new
     * instance per test.
     */
    private final Activity main = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

    @Test
    public void mineTabShowsTheAboutPage() {
        AppStart.click(main, R.id.mm_main_mine);
        assertTrue(main.findViewById(R.id.item_feed_back).isShown());
        assertFalse(main.findViewById(R.id.mm_home_list).isShown());
        // On the mine tab the new-map button is gone, not just covered.
        assertEquals(View.GONE, main.findViewById(R.id.mm_main_new).getVisibility());
        AppStart.click(main, R.id.mm_main_home);
        assertTrue(main.findViewById(R.id.mm_home_list).isShown());
    }

    @Test
    public void newMindMapOpensTheEditorOnANewMap() {
        AppStart.click(main, R.id.mm_main_new);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MindMapEditActivity.class.getName(), intent.getComponent().getClassName());
        // A new map is sent as type 1, and its root node carries the map's name.
        assertEquals(1, intent.getIntExtra("type", 0));
        MindMapEntity entity = (MindMapEntity) intent.getSerializableExtra("data");
        assertEquals(entity.getName(), entity.getTreeModel().getRootNode().getValue());
    }

    @Test
    public void backExitsAfterAsking() {
        main.onBackPressed();
        AppStart.idle();
        // Back only asks; the process is not killed yet.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        AppStart.click(main, "退出");
        // The process is killed only after the exit choice is clicked, and the activity finishes
        // too.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }
}

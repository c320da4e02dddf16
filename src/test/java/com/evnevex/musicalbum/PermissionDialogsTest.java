package com.evnevex.musicalbum;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.landaria.yifang.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {

    /** The asking screen is gone while the system asks for storage; the denial shows no dialog on it. */
    @Test
    public void denialAfterTheScreenIsGoneShowsNoDialog() {
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Only a denial is expected, so the granted callback fails the test.
        PermissionDialogs.requestPermissions(screen.get(), PermissionDialogs.STORAGE_PERMISSIONS, "存储", () -> fail());
        // Kept so it can be compared after the denial.
        Dialog ask = ShadowDialog.getLatestDialog();
        Activity system = AppStart.goOn(screen.get(), false);
        // The asking activity is destroyed before the system answers.
        screen.pause().stop().destroy();
        AppStart.answerPermissions(system, shadowOf(system).getLastRequestedPermission(), false);
        // The latest dialog is still the earlier one, so the denial showed nothing new.
        assertSame(ask, ShadowDialog.getLatestDialog());
    }
}

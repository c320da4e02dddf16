package com.landaria.yifang.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.evnevex.musicalbum.PermissionDialogs;
import com.evnevex.musicalbum.PermissionHelper;
import com.landaria.yifang.AppStart;
import com.landaria.yifang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {

    @Test
    public void grantFromTheSystemDialogIsReportedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage has to exist for the storage permissions to be asked for.
        ShadowEnvironment.addExternalDir("sdcard");
        int[] reported = {0};
        // The listener is static, so it outlives the screen that reports to it.
        PermissionRequestActivity.sPermissionListener = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(List<String> list) {
                reported[0]++;
            }
        };
        ActivityController<PermissionRequestActivity> screen = Robolectric.buildActivity(PermissionRequestActivity.class,
                new Intent(app, PermissionRequestActivity.class).putExtra("permissions", PermissionDialogs.STORAGE_PERMISSIONS)).setup();
        screen.get().findViewById(R.id.tv_ok).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The screen is paused while the system request is shown over it, and resumed after the
        // answer, as on a device.
        screen.pause();
        UtilsTransActivity system = Robolectric.buildActivity(UtilsTransActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        AppStart.answerPermissions(system, shadowOf(system).getLastRequestedPermission(), true);
        screen.resume();
        assertTrue(screen.get().isFinishing());
        // Granting must report exactly once, not once from the request result and again on resume.
        assertEquals(1, reported[0]);
    }
}

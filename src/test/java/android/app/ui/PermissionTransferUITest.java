package android.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alvolio.pay2about.AboutTestUtil;
import com.blankj.utilcode.util.UtilsTransActivity4MainProcess;
import com.evnevex.musicalbum.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTransferUITest {

    @Test
    public void explainsRequestsAndReports() {
        Application app = RuntimeEnvironment.getApplication();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> reported = new ArrayList<>();
        PermissionTransferUI.globalCallback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(List<String> list) {
                reported.addAll(list);
            }
        };
        PermissionTransferUI screen = Robolectric.buildActivity(PermissionTransferUI.class,
                new Intent(app, PermissionTransferUI.class).putExtra("permissions", storage)).setup().get();
        AboutTestUtil.clickText(screen, "确定");
        AboutTestUtil.clickText(screen, "存储权限");
        AboutTestUtil.clickText(screen, "去授权");

        Intent ask = shadowOf(app).getNextStartedActivity();
        UtilsTransActivity4MainProcess system = Robolectric.buildActivity(UtilsTransActivity4MainProcess.class, ask).setup().get();
        assertArrayEquals(storage, shadowOf(system).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(storage);
        system.onRequestPermissionsResult(shadowOf(system).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("权限授权成功", AboutTestUtil.toastText());
        assertTrue(screen.isFinishing());
        assertEquals(List.of(storage), reported);
    }
}

package android.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alvolio.pay2about.AboutTestUtil;
import com.landaria.yifang.AppStart;
import com.blankj.utilcode.util.UtilsTransActivity4MainProcess;
import com.evnevex.musicalbum.PermissionHelper;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;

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
        // globalCallback is static, so it is set before the activity is built; it collects what
        // the screen reports as granted.
        PermissionTransferUI.globalCallback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(List<String> list) {
                reported.addAll(list);
            }
        };
        PermissionTransferUI screen = Robolectric.buildActivity(PermissionTransferUI.class,
                new Intent(app, PermissionTransferUI.class).putExtra("permissions", storage)).setup().get();
        // Two taps: the first brings up the message dialog checked below, and the second leaves it
        // and starts the system request.
        AppStart.click(screen, "确定");
        assertEquals("为了正常使用本应用，需要您授予存储权限，是否继续？",
                ((MessageDialog) BaseDialog.getRunningDialogList().get(0)).getMessage().toString());
        AppStart.click(screen, "去授权");

        // The request runs in utilcode's transparent activity. It is built from the started intent
        // so that its request can be answered by hand.
        Intent ask = shadowOf(app).getNextStartedActivity();
        UtilsTransActivity4MainProcess system = Robolectric.buildActivity(UtilsTransActivity4MainProcess.class, ask).setup().get();
        assertArrayEquals(storage, shadowOf(system).getLastRequestedPermission().requestedPermissions);
        // Grant in the shadow first, so that a later permission check agrees with the result
        // delivered next.
        shadowOf(app).grantPermissions(storage);
        system.onRequestPermissionsResult(shadowOf(system).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("权限授权成功", AboutTestUtil.toastText());
        assertTrue(screen.isFinishing());
        assertEquals(List.of(storage), reported);
    }
}

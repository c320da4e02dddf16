package android.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.landaria.yifang.AppStart;
import com.android.OpenMtaSDK.R;
import com.evnevex.musicalbum.AppInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchUITest {

    @Test
    public void launchPageLeadsToAgreementThenMain() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchUI launch = Robolectric.buildActivity(LaunchUI.class).setup().get();
        assertEquals("V1.0.0", ((TextView) launch.findViewById(R.id.tvVersionInfo)).getText().toString());
        // The launch page waits before moving on; 500 ms of idle time is enough for it to start
        // the agreement page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult next = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(AgreementUI.class.getName(), next.intent.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();

        AgreementUI agreement = Robolectric.buildActivity(AgreementUI.class, next.intent).setup().get();
        AppStart.click(agreement, "同意");
        assertTrue(AppInfoUtils.isAgreed());
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        // The result is handed back by hand, since the agreement page runs as a separate activity.
        shadowOf(launch).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(launch.isFinishing());
        // The main activity's class name comes from a string resource, so it is compared against
        // that text.
        assertEquals(app.getString(com.android.OpenAdSDK.R.string.main_activity),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

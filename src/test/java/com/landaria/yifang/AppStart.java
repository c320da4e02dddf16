package com.landaria.yifang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ui.DoubleAgreementActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.normedex.sdk.ui.BaseUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start on its Robolectric host (README "Start"): launches the manifest's LAUNCHER
 * activity, goes on as a user would (agrees to the terms, answers the permission dialog and the
 * system's permission request), prints the screens it passed through and writes a screenshot of
 * the screen it reached to target/start.png. Run with: mvn -q test -Dtest=AppStart
 * Its static helpers drive the same steps in the start tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Test
    public void start() throws Exception {
        // true: every permission asked for is granted.
        List<Activity> passed = passThrough(launch(), true);
        for (Activity screen : passed) {
            System.out.println("screen: " + screen.getClass().getName());
        }
        // The last screen passed is the one the walk stopped on, and it is the one captured.
        Activity screen = passed.get(passed.size() - 1);
        View view = screen.getWindow().getDecorView();
        // Needs a laid-out decor view, because createBitmap rejects a zero width or height. NATIVE
        // graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Goes on from the first screen as a user would (granting or denying the permissions asked
     * for) while the screens lead on; the screens passed, in order.
     */
    public static List<Activity> passThrough(Activity screen, boolean grant) {
        List<Activity> passed = new ArrayList<>();
        while (screen != null) {
            passed.add(screen);
            screen = goOn(screen, grant);
        }
        return passed;
    }

    /** Does on this screen what a user does to go on; the next screen it leads to, or null. */
    public static Activity goOn(Activity screen, boolean grant) {
        if (screen instanceof DoubleAgreementActivity) {
            click(screen, R.id.cb_confirm_tip);
            click(screen, screen.getString(com.android.OpenMtaSDK.R.string.shell_agreement_agree));
            // The agreement screen was started for a result. Its result goes back to the screen
            // that asked, and the walk goes on from there. This needs asker to have been set by an
            // earlier next().
            return goOn(giveResult(screen), grant);
        }
        // Only the newest dialog is answered, always with its positive button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null) {
            answerPermissions(screen, request, grant);
        }
        // The main activity ends the walk, even if it has started further screens.
        return BaseUtils.isMainActivity(screen) ? null : next(screen);
    }

    /** The manifest's launcher intent, started as the launcher starts it. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's LAUNCHER entry; the launcher itself is not
        // involved.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static Activity start(Intent intent) {
        try {
            // The screen's class is loaded by name from the intent. asSubclass fails if it is not
            // an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity asker;
    private static Intent askedFor;

    /** Starts the screen that was asked for last, if any. */
    public static Activity next(Activity from) {
        // Both queues are read, so a start recorded on this screen is not met again later.
        // forResult only tells whether the start asked for a result.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        if (forResult != null) {
            // Only one asker is kept. A later start for a result replaces it.
            asker = from;
            askedFor = intent;
        }
        return start(intent);
    }

    /** A screen that finished with a result hands it to the screen that asked for it. */
    public static Activity giveResult(Activity screen) {
        shadowOf(asker).receiveResult(askedFor, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        return asker;
    }

    /** The system's permission request answered: all granted, or all denied. */
    public static void answerPermissions(Activity screen, ShadowActivity.PermissionsRequest request, boolean grant) {
        // A new int array is all 0, which is PERMISSION_GRANTED. The grant path also grants in the
        // shadow application, so later permission checks agree with the reported result.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    public static void click(Activity screen, String text) {
        ArrayList<View> views = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            // findViewsWithText also matches text that only contains the string, ignoring case.
            // Only exact matches are clicked, and every one of them is.
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
            }
        }
        idle();
    }

    /**
     * Runs the main thread's work that is due within three seconds (the start waits up to two),
     * letting each wait pass in real time too, so the network and background work can answer
     * meanwhile, as on a device.
     */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        // Example: a task due in 500 ms causes a 500 ms real sleep, then the looper advances 500
        // ms and runs it. Tasks due more than 3000 ms ahead are left unrun.
        long end = SystemClock.uptimeMillis() + 3000;
        long next;
        // A zero time means nothing is scheduled, which ends the loop.
        while ((next = looper.getNextScheduledTaskTime().toMillis()) > 0 && next <= end) {
            long wait = Math.max(next - SystemClock.uptimeMillis(), 0);
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            looper.idleFor(Duration.ofMillis(wait));
        }
    }
}

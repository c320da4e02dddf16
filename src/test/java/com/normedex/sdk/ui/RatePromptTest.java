package com.normedex.sdk.ui;

import static com.alvolio.pay2about.AboutTestUtil.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.ProjectNameDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.view.MindMapEditActivity;
import com.normedex.sdk.utils.XMBEventUtils;
import com.normedex.vvv.utils.AdSwitchesForTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The rating prompt on saving a map: due once the app is gap_days (15) whole days old, once a day. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    final Application app = RuntimeEnvironment.getApplication();
    final TimeZone zone = TimeZone.getDefault();
    MindMapEditActivity editor;

    /**
     * The time zone, the install date and the server config are shared by all tests in the JVM, so
     * each is put back.
     */
    @After
    public void restore() {
        TimeZone.setDefault(zone);
        XMBEventUtils.recordInstallDate();
        StubServer.admin("reset");
    }

    void installedDaysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        // Stored as a plain day in the default time zone, with no time of day.
        AppDataStore.putBothStrings("install_date_key", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
    }

    /** Taps 保存 in the more menu; true when the rating prompt came instead of the name dialog. */
    boolean promptOnSave() {
        // Without this, a name dialog from an earlier save would be taken as this save's.
        ShadowDialog.reset();
        editor.findViewById(R.id.frame1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // True whenever no name dialog came, with or without a prompt.
        return !(ShadowDialog.getLatestDialog() instanceof ProjectNameDialog);
    }

    @Test
    public void promptOnceTheAppIsGapDaysOldAndOnceADay() throws Exception {
        StubServer.ensureStarted();
        // 100 percent makes the prompt certain once it is due.
        StubServer.admin("config", "key", "rate_percent", "value", "100");
        AdSwitchesForTest.apply(ChannelUtil.getChannel() + "@@rate");
        // Clocks went forward an hour a week ago: the days since install still count whole.
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.DATE, -7);
        to.add(Calendar.DATE, 100);
        // UTC with daylight saving from 02:00 seven days ago to 02:00 in a hundred days. That day
        // was an hour short, yet day counts must stay whole.
        TimeZone.setDefault(new SimpleTimeZone(0, "summer", from.get(Calendar.MONTH), from.get(Calendar.DATE), 0, 7_200_000,
                to.get(Calendar.MONTH), to.get(Calendar.DATE), 0, 7_200_000));
        editor = Robolectric.buildActivity(MindMapEditActivity.class, new Intent(app, MindMapEditActivity.class)
                .putExtra("data", new MindMapEntity("导图", "", false))).setup().get();

        // At 14 days there is no prompt. At 15, the gap_days, there is one.
        installedDaysAgo(14);
        assertFalse(promptOnSave());
        installedDaysAgo(15);
        assertTrue(promptOnSave());
        assertTrue(idleUntil(() -> BaseDialog.getRunningDialogList().stream().anyMatch(dialog -> dialog instanceof MessageDialog
                && "给个好评吧".equals(String.valueOf(((MessageDialog) dialog).getTitle())))));
        // A second save on the same day brings no second prompt.
        assertFalse(promptOnSave());
    }
}

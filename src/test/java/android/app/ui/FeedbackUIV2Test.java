package android.app.ui;

import static com.alvolio.pay2about.AboutTestUtil.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alvolio.pay2about.AboutTestUtil;
import com.android.OpenMtaSDK.R;
import com.evnevex.musicalbum.AppDataStore;
import com.landaria.yifang.AppStart;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.normedex.sdk.ui.vo.FeedBackBean;
import com.normedex.sdk.utils.Spu;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackUIV2Test {
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void agreed() {
        // Clears stub server state, so replies and logs from earlier tests cannot reach this one.
        StubServer.admin("reset");
        // The agreement value is stored before any screen is opened.
        Spu.putStringStatic(app, Spu.VSpu.agreement.name(), "suc");
    }

    @After
    public void stopPolling() {
        // Clears the feedback service's notification state after each test, so it cannot carry
        // into the next.
        FeedbackService.cleanNotification();
    }

    FeedbackUIV2 open(int messages) {
        FeedbackUIV2 screen = Robolectric.buildActivity(FeedbackUIV2.class,
                new Intent(app, FeedbackUIV2.class).putExtra("title", "建议反馈")).setup().get();
        assertEquals("建议反馈", screen.getTitle().toString());
        // The count includes the developer's default prompt, so a fresh conversation has 1.
        assertTrue(idleUntil(() -> screen.adapter.getData().size() == messages));
        return screen;
    }

    void send(FeedbackUIV2 screen, String text) {
        screen.inputEdit.setText(text);
        screen.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> shown(FeedbackUIV2 screen) {
        List<String> texts = new ArrayList<>();
        for (FeedBackBean bean : screen.adapter.getData()) {
            texts.add(bean.getType() + ":" + bean.getContent());
        }
        return texts;
    }

    @Test
    public void twoMessagesAndTheDevelopersReply() {
        FeedbackUIV2 screen = open(1);
        // A blank text is refused with a toast and is not added.
        send(screen, "  ");
        assertEquals("输入的内容不能为空", AboutTestUtil.toastText());
        send(screen, "第一条");
        // The first real send only opens the contact dialog, so the same text is sent again after
        // saving.
        InputDialog contact = (InputDialog) BaseDialog.getRunningDialogList().get(0);
        ((EditText) contact.getDialogImpl().txtInput).setText("qq 12345");
        AppStart.click(screen, "保存");
        send(screen, "第一条");
        send(screen, "第二条");
        assertEquals(3, screen.adapter.getData().size());
        // Waits until the server has logged the second message before queueing a reply to it.
        assertTrue(idleUntil(() -> StubServer.admin("log", "kind", "feedback").contains("第二条")));
        StubServer.admin("reply", "content", "收到，谢谢");

        String prompt = "developer:" + app.getString(com.android.OpenMtaSDK.R.string.fb_default_prompt_message);
        // Reopening loads the history from the server: the prompt, both messages and the reply.
        assertEquals(List.of(prompt, "user:第一条", "user:第二条", "developer:收到，谢谢"), shown(open(4)));
        // The saved contact is sent with the feedback, followed by a slash.
        assertTrue(StubServer.admin("log", "kind", "feedback").contains("qq 12345/"));
    }

    /** The contact dialog shows the stored phone masked; saving it unchanged keeps the real one. */
    @Test
    public void savingTheMaskedContactKeepsIt() {
        AppDataStore.putBothStrings("news_contact_key", "13812345678");
        FeedbackUIV2 screen = open(1);
        AppStart.click(screen, R.id.item_contact);
        AppStart.click(screen, "保存");
        assertEquals("13812345678", screen.getContactKey());
    }

    @Test
    public void theServiceNotifiesANewReply() {
        // The reply is tied to this device's combined id, so the service finds it for this device.
        StubServer.admin("reply", "content", "新版本已修复", "combined_id", AppDataStore.buildCombinedId());
        Robolectric.buildService(FeedbackService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(idleUntil(() -> shadowOf(nm).getNotification(2001) != null));
        Notification notice = shadowOf(nm).getNotification(2001);
        assertEquals("新版本已修复", shadowOf(notice).getContentText());
        assertEquals(FeedbackUIV2.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

        // Opening the screen, which shows the prompt and the reply, clears the notification.
        open(2);
        assertNull(shadowOf(nm).getNotification(2001));
    }
}

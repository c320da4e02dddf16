package com.valsavia.mta.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.ChannelUtil;
import com.evnevex.musicalbum.CrashHandler;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.ui.vo.FeedBackBean;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.XMBEventUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.normedex.vvv.utils.AdSwitchUtils.Ads;
import com.normedex.vvv.utils.AdSwitchUtils.Sws;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsavia.mta.vo.OnlineConfigBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * The back-end client chain against the running stub server: online config, statistics, feedback,
 * the wire codec and its error answers.
 */
@RunWith(RobolectricTestRunner.class)
public class XMBApiTest {

    @BeforeClass
    public static void startServer() {
        StubServer.ensureStarted();
    }

    @Before
    public void consent() {
        // This clears the stub server's configs and logs, so nothing from an earlier test leaks
        // in.
        StubServer.admin("reset");
        Spu.markSuccess(RuntimeEnvironment.getApplication(), Spu.VSpu.agreement.name());
    }

    /**
     * The main looper is idled each round because answers may be posted there. The test fails
     * after 120 seconds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void onlineConfigRefreshCachesTheConfigAndSetsTheSwitches() throws Exception {
        String appKey = XmbOnlineConfigAgent.getAppKey();
        // A last update time of 0 makes the cached config expired, so the refresh below fetches.
        AppDataStore.putExternalString(XmbOnlineConfigAgent.getLastUpdateTimeKey(appKey, XmbOnlineConfigAgent.LAST_UPDATE_KEY), "0");
        // The switches are reset to off, so the wait below sees them set by this refresh only.
        Ads.configState(false);
        Sws.configState(false);
        assertTrue(XmbOnlineConfigAgent.isExpire(appKey));

        XmbOnlineConfigAgent.updateOnlineConfig();
        waitFor(() -> !XmbOnlineConfigAgent.isExpire(appKey) && Sws.C1.flag
                && (Urls.BASE_URL + "time").equals(AdSwitchUtils.Vs.date_url.value));
        assertEquals("1800", XmbOnlineConfigAgent.getConfigParams("xmb_cache_time"));
        assertTrue("paywall on", OrderBeanV2.hasPay());
        // The stub server's default config has the paywall on and every ad switch off.
        assertFalse("ads off", Ads.Csj.flag || Ads.Qq.flag || Sws.Kp.flag || Sws.Cp.flag);

        // The switch string "opens" for this channel turns CSJ, GDT and the splash on after a
        // second refresh.
        StubServer.admin("config", "key", "V_" + ChannelUtil.getChannel(), "value", "opens");
        BaseUtils.syncConfig();
        waitFor(() -> Ads.Csj.flag && Ads.Qq.flag && Sws.Kp.flag);
        AdSwitchUtils.getInstance().applyConfig(false);
    }

    @Test
    public void eventsAndPageStatisticsReachTheServer() throws Exception {
        AdSwitchUtils.saveValue(RuntimeEnvironment.getApplication(), "MindMapEditActivity");
        XMBEventUtils.logEvent("auto_save", "保存成功");
        // Three records are expected: the user event, its big-data copy, and the page name saved
        // above.
        waitFor(() -> has("event_name", "auto_save", "content", "保存成功", "type", "user", "app_key", "landaria_yifang")
                && has("event_name", "auto_save", "content", "保存成功", "type", "event_big_data", "diy1", "len=4,perLen=1500")
                && has("content", "MindMapEditActivity", "type", "event_big_data"));
    }

    /**
     * The stub server's event log, as a JSON list in which each event is a flat map of string
     * fields.
     */
    static List<Map<String, String>> events() {
        return new Gson().fromJson(StubServer.admin("log", "kind", "event"), new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }

    /**
     * fields alternates name and value. The method is true when one event matches every pair; a
     * missing field reads null and fails. An odd count throws at fields[i + 1], and no events at
     * all gives false.
     */
    static boolean has(String... fields) {
        return events().stream().anyMatch(event -> {
            for (int i = 0; i < fields.length; i += 2) {
                if (!fields[i + 1].equals(event.get(fields[i]))) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void feedbackIsSentAndTheDevelopersReplyListed() throws Exception {
        XMBApi.sendFeedback("qq 123/13800000000", "导出的图片太小");
        // The feedback must be logged before the reply is added, so the reply follows it in the
        // thread.
        waitFor(() -> StubServer.admin("log", "kind", "feedback").contains("导出的图片太小"));
        StubServer.admin("reply", "content", "下个版本改进", "combined_id", AppDataStore.buildCombinedId());

        AtomicReference<ArrayList<FeedBackBean>> replies = new AtomicReference<>();
        XMBApi.queryFeedback(new XMBApiCallback<ArrayList<FeedBackBean>>() {
            @Override
            public void onResponse(ArrayList<FeedBackBean> list, Call call, Response response) {
                replies.set(list);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // If the callback runs off the test thread, this throw does not fail the test
                // itself; waitFor then times out.
                throw new AssertionError(e);
            }
        });
        waitFor(() -> replies.get() != null);
        ArrayList<FeedBackBean> thread = replies.get();
        // Only the last two entries are checked: the sent message, then the developer's reply. A
        // thread shorter than two throws.
        FeedBackBean sent = thread.get(thread.size() - 2), reply = thread.get(thread.size() - 1);
        assertEquals("user:导出的图片太小", sent.getType() + ":" + sent.getContent());
        assertEquals("developer:下个版本改进", reply.getType() + ":" + reply.getContent());
        // getMaxFB must pick the latest developer entry, here the reply just added.
        assertEquals(reply, FeedBackBean.getMaxFB(thread, "developer"));
    }

    @Test
    public void codecRoundTripsBetweenAppAndServer() throws Exception {
        // Chinese text, URL-reserved characters and escaped quotes exercise every escaping path of
        // the codec.
        String json = "{\"content\":\"中文 ~?&=+/ \\\"q\\\"\",\"size\":\"10\"}";
        String data = CrashHandler.dataEncode(json);
        // Only letters, digits, "_", "%" and "-" appear, so the data can go into a URL or form as
        // it is.
        assertTrue(data, data.matches("[A-Za-z0-9_%-]+"));
        assertEquals(json, CrashHandler.dataDecode(data));
        // dataDecode accepts the data both as sent and after a URL decode has turned %xx escapes
        // back into characters.
        assertEquals(json, CrashHandler.dataDecode(URLDecoder.decode(data, "UTF-8")));
        // App and server codecs must agree in both directions.
        assertEquals(json, StubServer.decode(data));
        assertEquals(json, CrashHandler.dataDecode(StubServer.encode(json)));
    }

    @Test
    public void errorAnswersTakeTheErrorPaths() throws Exception {
        // unknown app key: result_code -1 "40001", an empty list, and no new fetch for 180 s
        AtomicReference<ArrayList<?>> config = new AtomicReference<>();
        XMBApi.updateOnlineConfig(new XMBApiCallback<ArrayList<OnlineConfigBean>>() {
            @Override
            public void onResponse(ArrayList<OnlineConfigBean> list, Call call, Response response) {
                config.set(list);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                throw new AssertionError(e);
            }
        }, "no_such_app");
        waitFor(() -> config.get() != null);
        assertTrue(config.get().isEmpty());
        assertFalse(XmbOnlineConfigAgent.isErrorExpire("no_such_app"));
        assertFalse(XmbOnlineConfigAgent.isExpire("no_such_app"));

        // an empty body decodes to no result, a body not in the wire encoding to code -1
        assertNull(fetch("time")[0]);
        assertEquals(-1, ((ResultBean) fetch("templates")[0]).getResult_code());
        // an error answer where a list is asked for gives no list, not an empty one
        assertNull(XmbDataSign.deSignByResult4List(FeedBackBean.class, "{\"result_code\":-1,\"result_data\":\"40001\"}"));
    }

    /**
     * The decoded result is boxed in an array, so a null result still ends the wait.
     */
    static Object[] fetch(String path) throws InterruptedException {
        AtomicReference<Object[]> bean = new AtomicReference<>();
        XMBOkHttp.doGet(Urls.BASE_URL + path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                bean.set(new Object[]{XMBSign.deSignByResult4Obj(response)});
            }
        });
        waitFor(() -> bean.get() != null);
        return bean.get();
    }
}

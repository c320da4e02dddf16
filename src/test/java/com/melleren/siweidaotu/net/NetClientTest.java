package com.melleren.siweidaotu.net;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * Template download from the stub server through NetClient.get and an HttpBaseCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

    private static String base;

    @BeforeClass
    public static void startServer() {
        base = StubServer.ensureStarted();
    }

    /**
     * What the callback reported: the list, or "failure" (on the main thread).
     */
    static Object get(String url) throws InterruptedException {
        Object[] result = new Object[1];
        NetClient.get(url, new HttpBaseCallBack() {
            @Override
            public void onGetSuccess(ArrayList<MindMapEntity> moduleList) {
                result[0] = moduleList;
            }

            @Override
            public void onGetFailure() {
                // Records where the failure was reported, so a callback off the main thread fails
                // the assertions.
                result[0] = Looper.myLooper() == getMainLooper() ? "failure" : "failure off the main thread";
            }
        });
        // Callbacks arrive through the main looper. It is drained every 20 ms until a result
        // comes, for at most 10 s.
        for (long end = System.currentTimeMillis() + 10_000; result[0] == null; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        return result[0];
    }

    @Test
    public void templateListArrives() throws Exception {
        @SuppressWarnings("unchecked")
        ArrayList<MindMapEntity> templates = (ArrayList<MindMapEntity>) get(base + "templates");
        assertEquals(2, templates.size());
        MindMapEntity first = templates.get(0);
        assertEquals("周计划", first.getName());
        assertTrue(first.isModule());
        NodeModel<?> root = first.getTreeModel().getRootNode();
        assertEquals("本周目标", root.getValue());
        assertEquals(3, root.getChildNodes().size());
        // Children point to the root by its id.
        assertEquals(root.getId(), root.getChildNodes().get(0).getParentId());
    }

    @Test
    public void missingPathAndEmptyBodyFail() throws Exception {
        assertEquals("failure", get(base + "no_such_templates"));
        // "time" answers with an empty body, which must count as a failure.
        assertEquals("failure", get(base + "time"));
    }

    @Test
    public void noConnectionFailsOnTheMainThread() throws Exception {
        // Nothing listens on port 1, so the connection is refused.
        assertEquals("failure", get("http://127.0.0.1:1/templates"));
    }
}

package com.melleren.siweidaotu.view;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;
import com.melleren.siweidaotu.widget.treeview.entity.TreeModel;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helpers for the mind-map screens: the editor on a small map, views in any window (popup,
 * dialogs) and taps at a point.
 */
final class MmViews {

    /** The editor as MindMapEditActivity.start opens it, on a root with one child. */
    static MindMapEditActivity editor(MindMapEntity entity) {
        // A tree is built only when the entity has none. A map passed in as it is stays unchanged.
        if (entity.getTreeModel() == null) {
            TreeModel<String> tree = new TreeModel<>(new NodeModel<>("中心主题"));
            tree.addNode(tree.getRootNode(), new NodeModel<>("分支"));
            entity.setTreeModel(tree);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MindMapEditActivity.class)
                .putExtra("type", 1).putExtra("data", entity);
        MindMapEditActivity activity = Robolectric.buildActivity(MindMapEditActivity.class, intent).setup().get();
        // Runs the work posted during setup, so the tree is laid out before the caller looks at
        // it.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * FileProvider keeps its roots from the first call in the JVM; each test has its own storage
     * folders, as a new app process would.
     */
    static void freshFileProvider() throws Exception {
        // A private static field, read by name. Renaming it in androidx breaks this line.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The view with this id in the topmost window that has one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(int id) {
        shadowOf(getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // The newest window is last in the list, so searching backwards finds the topmost first.
        for (int i = names.length - 1; i >= 0; i--) {
            View view = windows.getRootView(names[i]).findViewById(id);
            // Hidden views that share the id in lower windows are passed over.
            if (view != null && view.isShown()) return (T) view;
        }
        return null;
    }

    /** The first view of this class under root, depth first. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked before its children.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger put down and lifted at (x, y) of view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down and up events share one down time, and the up comes 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted before returning.
        shadowOf(getMainLooper()).idle();
    }
}

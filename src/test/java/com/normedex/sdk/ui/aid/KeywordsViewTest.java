package com.normedex.sdk.ui.aid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeywordsViewTest {

    /** Keywords filled in, then laid out: one text per keyword, also where a word is just 5 px narrower than the view. */
    @Test
    public void keywordsAppearWhenLaidOut() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        TextView probe = new TextView(act);
        // The word's width at 18 sp, rounded up.
        probe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int wordWidth = (int) Math.ceil(probe.getPaint().measureText("我的第一张导图"));
        // 600 px fits all three short words, and each becomes a child of its own.
        assertEquals(3, layOut(act, 600, "思维导图", "主题", "导出").getChildCount());
        // The view is 5 px wider than the word, and the word must still get a child of its own.
        KeywordsView narrow = layOut(act, wordWidth + 5, "我的第一张导图");
        assertEquals("我的第一张导图", ((TextView) narrow.getChildAt(0)).getText().toString());
    }

    private static KeywordsView layOut(Activity act, int width, String... words) {
        KeywordsView view = new KeywordsView(act);
        view.getKeywords().addAll(Arrays.asList(words));
        act.setContentView(view, new FrameLayout.LayoutParams(width, 400));
        // The children come with layout, which only runs when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }
}

package com.melleren.siweidaotu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landaria.yifang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    @Test
    public void showsTheMenuAsASheetAtTheBottom() {
        // setup() runs the activity through create, start and resume, so the window attributes are
        // read as they are while the sheet shows.
        DialogActivity sheet = Robolectric.buildActivity(DialogActivity.class).setup().get();
        assertEquals(Gravity.BOTTOM, sheet.getWindow().getAttributes().gravity);
        // The sheet spans the full width of the screen.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sheet.getWindow().getAttributes().width);
        assertTrue(((TextView) sheet.findViewById(R.id.tv_share)).isShown());
    }
}

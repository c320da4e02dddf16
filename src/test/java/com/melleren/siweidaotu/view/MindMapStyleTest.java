package com.melleren.siweidaotu.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnevex.musicalbum.TypefaceManager;
import com.landaria.yifang.R;
import com.melleren.siweidaotu.entity.MindMapEntity;
import com.melleren.siweidaotu.widget.colorselector.ColorBoard;
import com.melleren.siweidaotu.widget.colorselector.ColorPalette;
import com.melleren.siweidaotu.widget.colorselector.ColorPicker;
import com.melleren.siweidaotu.widget.expandButton.ExpandButton;
import com.melleren.siweidaotu.widget.treeview.NodeView;
import com.melleren.siweidaotu.widget.treeview.entity.NodeModel;
import com.melleren.siweidaotu.widget.treeview.entity.TreeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Styling in the editor: the style button's theme list and the selected node's style panel.
 */
@RunWith(RobolectricTestRunner.class)
public class MindMapStyleTest {
    /**
     * A new editor on the small map from MmViews.editor for every test.
     */
    private MindMapEditActivity activity;
    private View styleButton;

    @Before
    public void openEditor() {
        activity = MmViews.editor(new MindMapEntity());
        styleButton = activity.findViewById(R.id.mm_style_button);
    }

    /** Taps the style button's main icon, opening or closing it. */
    private void toggleStyleButton() {
        int h = styleButton.getHeight();
        // The main icon is at the bottom of the button. The tap goes at its centre, 5 px above the
        // bottom edge.
        MmViews.tap(styleButton, h / 2f, h - 5);
        // A whole second passes, so that delayed work from the tap also runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The button learns that it is open when it is drawn open; the host draws no frames.
        styleButton.draw(new Canvas(Bitmap.createBitmap(styleButton.getWidth(), styleButton.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Opens the style button and taps its item (1 themes, 2 node style); the dialog it opens. */
    private AlertDialog openItem(int item) {
        toggleStyleButton();
        // Items are squares as wide as the button, stacked upwards above the main icon. Item n's
        // centre is at height − n·size − size/2. With width 100 and height 300, item 1 is at y 150
        // and item 2 at y 50.
        int itemSize = styleButton.getWidth();
        MmViews.tap(styleButton, itemSize / 2f, styleButton.getHeight() - itemSize * item - itemSize / 2f);
        return latestDialog();
    }

    private static AlertDialog latestDialog() {
        shadowOf(getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The list is scrolled first, so the holder exists. An off-screen position has no holder, and
     * the click would throw.
     */
    private static void choose(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private TreeModel<String> tree() {
        return ((com.melleren.siweidaotu.widget.treeview.TreeView) activity.findViewById(R.id.done_music)).getTreeModel();
    }

    private NodeModel<String> root() {
        return tree().getRootNode();
    }

    private TextView rootText() {
        // The root's NodeView is the tree view's first child, and its text is the first child of
        // that.
        NodeView view = (NodeView) ((com.melleren.siweidaotu.widget.treeview.TreeView) activity.findViewById(R.id.done_music)).getChildAt(0);
        return (TextView) view.getChildAt(0);
    }

    @Test
    public void themeRestylesTheWholeMapAndUndoes() {
        RecyclerView themes = MmViews.find(openItem(1).getWindow().getDecorView(), RecyclerView.class);
        // Theme 1 sets box shape 2 on the child, green boxes and a light green page behind the
        // tree.
        choose(themes, 1);
        NodeModel<String> child = root().getChildNodes().getFirst();
        assertEquals(2, child.getBoxShape());
        assertEquals(0xFF43A047, root().getBoxColor());
        assertEquals(0xFFE8F5E9, ((ColorDrawable) activity.findViewById(R.id.delete).getBackground()).getColor());

        choose(themes, 3);
        assertEquals(1, root().getChildNodes().getFirst().getLineShape());
        assertEquals(0xFF212121, rootText().getCurrentTextColor());
        assertEquals(0xFF263238, tree().getBgColor());

        // Undo goes back one step only: to theme 1, not to the map as it was first.
        activity.findViewById(R.id.dgv_wobble_tag).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0xFF43A047, root().getBoxColor());
        assertEquals(0xFFE8F5E9, ((ColorDrawable) activity.findViewById(R.id.delete).getBackground()).getColor());
    }

    @Test
    public void panelSetsShapeFontAndSizeOfTheSelectedNode() {
        View panel = openItem(2).getWindow().getDecorView();
        RecyclerView shapes = panel.findViewById(R.id.mm_style_shapes);
        // List positions are not shape numbers. Position 2 gives shape 2, but position 4 gives
        // shape 5.
        choose(shapes, 2);
        assertEquals(2, root().getBoxShape());
        choose(shapes, 4);
        assertEquals(5, root().getBoxShape());
        // Only the selected node, the root, changes. Its child keeps shape 0.
        assertEquals(0, root().getChildNodes().getFirst().getBoxShape());

        RecyclerView fonts = panel.findViewById(R.id.mm_style_fonts);
        choose(fonts, 1);
        assertEquals("DejaVuSerif", root().getFontStyle());
        choose(fonts, 2);
        assertEquals(TypefaceManager.getInstance().getTypeface(activity, "DejaVuSansMono"), rootText().getTypeface());

        // The font size goes up to 15 from where it started.
        panel.findViewById(R.id.btnIncrease).performClick();
        assertEquals(15, root().getFontSize());
        ((EditText) panel.findViewById(R.id.etAmount)).setText("40");
        assertEquals(30, root().getFontSize());
    }

    @Test
    public void coloursComeFromBoardWheelAndHexInput() {
        View panel = openItem(2).getWindow().getDecorView();

        panel.findViewById(R.id.mm_style_box_color).performClick();
        AlertDialog colours = latestDialog();
        ColorBoard board = MmViews.find(colours.getWindow().getDecorView(), ColorBoard.class);
        ((android.view.ViewGroup) board.getChildAt(1)).getChildAt(0).performClick();
        ok(colours);
        assertEquals(0xFFF2C3B7, root().getBoxColor());

        panel.findViewById(R.id.mm_style_line_color).performClick();
        colours = latestDialog();
        ColorPicker wheel = MmViews.find(colours.getWindow().getDecorView(), ColorPicker.class);
        // A touch 10 px past the wheel's right edge still picks a colour, pure red.
        MmViews.tap(wheel, wheel.getWidth() + 10, wheel.getHeight() / 2f);
        ok(colours);
        assertEquals(0xFFFF0000, root().getLineColor());

        panel.findViewById(R.id.mm_style_font_color).performClick();
        colours = latestDialog();
        EditText hex = MmViews.find(colours.getWindow().getDecorView(), EditText.class);
        // "G" is not a hex digit, so the error line is shown. The error line is the field's
        // parent's third child.
        hex.setText("#12345G");
        TextView error = (TextView) ((android.view.ViewGroup) hex.getParent()).getChildAt(2);
        assertTrue(error.isShown());
        hex.setText("#123456");
        assertFalse(error.isShown());
        ok(colours);
        assertEquals(0xFF123456, root().getFontColor());
        assertEquals(0xFF123456, rootText().getCurrentTextColor());
    }

    @Test
    public void hexFieldKeepsSevenCharactersAndTheAlpha() {
        View panel = openItem(2).getWindow().getDecorView();
        panel.findViewById(R.id.mm_style_box_color).performClick();
        AlertDialog colours = latestDialog();
        ColorPalette palette = MmViews.find(colours.getWindow().getDecorView(), ColorPalette.class);
        ((SeekBar) ((ViewGroup) palette.getChildAt(4)).getChildAt(1)).setProgress(100);
        // Nine characters are typed and the field keeps seven, "#123456". The alpha stays the
        // seekbar's 0x64, not the typed "78".
        MmViews.find(palette, EditText.class).setText("#12345678");
        ok(colours);
        assertEquals(0x64123456, root().getBoxColor());

        // Reopening and confirming without a change keeps the colour, alpha included.
        panel.findViewById(R.id.mm_style_box_color).performClick();
        ok(latestDialog());
        assertEquals(0x64123456, root().getBoxColor());
    }

    @Test
    public void styleButtonOpensToFitAndDrawEachItem() {
        ExpandButton button = (ExpandButton) styleButton;
        button.setIcon(Arrays.asList(R.drawable.mm_ic_theme));
        toggleStyleButton();
        // Counts drawn bitmaps: one item plus the main icon gives 2.
        int[] icons = {0};
        button.draw(new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                icons[0]++;
            }
        });
        assertEquals(2, icons[0]);

        toggleStyleButton();
        button.setIcon(Arrays.asList(R.drawable.mm_ic_theme, R.drawable.mm_ic_style, R.drawable.mm_ic_theme));
        toggleStyleButton();
        // Three items plus the main icon, each a square as wide as the button, gives a height of 4
        // widths.
        assertEquals(4 * button.getWidth(), button.getHeight());
    }

    @Test
    public void equalNodesHashAlike() {
        // Focus and parent id differ, yet equals and hashCode must both treat the copy as equal to
        // the root.
        NodeModel<String> saved = root().copyNew();
        saved.setFocus(!root().isFocus());
        saved.setParentId(root().getParentId() + 1);
        assertEquals(root(), saved);
        assertTrue(new HashSet<>(Collections.singleton(root())).contains(saved));
    }
}

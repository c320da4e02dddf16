/*
 * Builds a fixed grid of two horizontal rows, each with five clickable color cells, stacked
 * vertically. The colors live in a 2x5 array that parallels the cell views, and applyColors and
 * setColors push them into the cell backgrounds. Each cell's click handler reads the array at
 * click time and passes that value to the registered listener, so it reports colors replaced later
 * by setColors. Clicks do nothing until a listener is set.
 */
package com.melleren.siweidaotu.widget.colorselector;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evnevex.musicalbum.ScreenUtils;

/**
 *
 * ColorBoard.java
 *
 * Description : 颜色选择器 2行5列
 *
 */


public class ColorBoard extends LinearLayout {

    private OnColorSelectListener listener;

    private LinearLayout[] rows;

    private View[][] cells;

    private LayoutParams rowParams;
    private LayoutParams cellParams;

    private int[][] colors;

    public ColorBoard(Context context) {
        this(context, null);
    }

    public ColorBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        rows = new LinearLayout[2];
        // Height 0 with weight 1 splits the board's height evenly between the two rows, and both
        // rows use this one params instance.
        rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);

        for (int i = 0; i < rows.length; i++) {
            rows[i] = new LinearLayout(context);
            rows[i].setOrientation(LinearLayout.HORIZONTAL);
            addView(rows[i], rowParams);
        }

        int cell_width, cell_height;
        // Five columns share 70% of the screen width, and each cell is half as tall as it is wide.
        // For example, 1080 px gives 756 / 5 = 151 wide and 75 high, with integer division
        // truncating.
        cell_width = (ScreenUtils.getScreenWidth() * 7 / 10) / 5;
        cell_height = cell_width / 2;
        cellParams = new LayoutParams(cell_width, cell_height, 1);
        // Margins are in pixels and apply to every cell, because all ten cells use this one params
        // object.
        cellParams.setMargins(5, 5, 5, 5);

        cells = new View[2][5];
        colors = new int[2][5];

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                cells[i][j] = new View(context);
                cells[i][j].setClickable(true);
                rows[i].addView(cells[i][j], cellParams);

                // These copies give the anonymous listener effectively final indices.
                final int rowIndex = i;
                final int colIndex = j;
                cells[i][j].setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onColorSelected(colors[rowIndex][colIndex]);
                        }
                    }
                });
            }
        }

        // Defaults are filled in after the listeners are attached, which works because each
        // listener looks up its color only when clicked.
        colors[0][0] = Color.parseColor("#dde8ea");
        colors[0][1] = Color.parseColor("#f4f3ec");
        colors[0][2] = Color.parseColor("#fbf6d1");
        colors[0][3] = Color.parseColor("#dfe2f0");
        colors[0][4] = Color.parseColor("#e5f4e0");

        colors[1][0] = Color.parseColor("#f2c3b7");
        colors[1][1] = Color.parseColor("#5a4734");
        colors[1][2] = Color.parseColor("#887198");
        colors[1][3] = Color.parseColor("#ffffff");
        colors[1][4] = Color.parseColor("#000000");

        applyColors();
    }

    private void applyColors() {
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                cells[i][j].setBackgroundColor(colors[i][j]);
            }
        }
    }

    /**
     * Copies the values instead of keeping newColors, so later changes the caller makes to its
     * array have no effect. newColors needs at least two rows of five, or an exception is thrown
     * partway through, leaving the earlier cells already updated.
     */
    public void setColors(int[][] newColors) {
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                colors[i][j] = newColors[i][j];
                cells[i][j].setBackgroundColor(newColors[i][j]);
            }
        }
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }
}

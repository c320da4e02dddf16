/*
 * Radar-style search animation drawn from three bitmaps centred in the view. Each view decodes its
 * background, radar and scan images in its constructor, and onDraw stacks the background, the scan
 * image and the radar. While searching is set, the scan image is drawn rotated about the view
 * centre by an angle that grows 3 degrees per frame. onDraw then invalidates itself, so frames
 * keep coming until setSearching(false).
 */
package com.normedex.sdk.ui.aid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.OpenMtaSDK.R;

public class SearchDevicesView extends BaseView {

    private Bitmap backgroundBitmap;
    private Bitmap radarBitmap;
    private Bitmap scanBitmap;
    private long scanDuration = 1500;

    int[] colorGray = {123, 123, 123};
    int[] colorPale = {185, 255, 255};
    int[] colorMist = {223, 255, 255};
    int[] colorFrost = {236, 255, 255};
    int[] colorSnow = {243, 243, 250};

    private float rotation = 0;
    private boolean searching = false;

    public SearchDevicesView(Context context) {
        super(context);
        loadBitmaps();
    }

    public SearchDevicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    public SearchDevicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    /**
     * Starting or stopping resets the sweep angle to 0 and asks for a redraw, which starts the
     * self-invalidating loop when value is true.
     */
    public void setSearching(boolean value) {
        this.searching = value;
        rotation = 0;
        invalidate();
    }

    private void loadBitmaps() {
        if (backgroundBitmap == null) {
            backgroundBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.xmta_gplus_search_bg));
        }
        if (radarBitmap == null) {
            radarBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.xmta_bg_radar_begin_clicked));
        }
        if (scanBitmap == null) {
            scanBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.xmta_gplus_search_args));
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(backgroundBitmap,
                this.getWidth() / 2 - backgroundBitmap.getWidth() / 2,
                this.getHeight() / 2 - backgroundBitmap.getHeight() / 2, null);

        if (searching) {
            // The scan image fills the area left of and below the centre at its own size, so its
            // top-right corner sits on the rotation pivot.
            Rect rect = new Rect(getWidth() / 2 - scanBitmap.getWidth(),
                    getHeight() / 2,
                    getWidth() / 2, this.getHeight() / 2 + scanBitmap.getHeight());

            // save and restore keep the rotation to the scan image; the radar drawn next is not
            // rotated.
            canvas.save();
            canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
            canvas.drawBitmap(scanBitmap, null, rect, null);
            canvas.restore();
            rotation = rotation + 3;
        } else {
            // When idle, the scan image is drawn at the same place without rotation.
            canvas.drawBitmap(scanBitmap, this.getWidth() / 2 - scanBitmap.getWidth(),
                    this.getHeight() / 2, null);
        }
        canvas.drawBitmap(radarBitmap,
                this.getWidth() / 2 - radarBitmap.getWidth() / 2,
                this.getHeight() / 2 - radarBitmap.getHeight() / 2, null);

        if (searching) {
            // Asking for another draw from onDraw keeps the sweep moving; rotation advances once
            // per frame, not by elapsed time.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //动作操作
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                return true;
        }

        return super.onTouchEvent(event);
    }
}

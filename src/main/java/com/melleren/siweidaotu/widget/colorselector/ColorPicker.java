package com.melleren.siweidaotu.widget.colorselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnevex.musicalbum.ScreenUtils;

/**
 * 色盘: a hue/saturation wheel at full brightness. The angle gives the hue, the distance from the
 * centre the saturation (white in the middle). Touching or dragging reports the colour under the
 * finger.
 */
public class ColorPicker extends View {
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float markX = -1, markY = -1;
    private OnColorSelectListener listener;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken once at construction; resolveSize can still make the view smaller.
        size = ScreenUtils.getScreenWidth() / 2;
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(4);
        markPaint.setColor(Color.BLACK);
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Uses the smaller half-side, so a non-square view still gets a round wheel.
        float cx = w / 2f, cy = h / 2f, radius = Math.min(cx, cy);
        int[] hues = new int[7];
        // Stops run 0, 300 … 60, 0 degrees. The sweep turns clockwise on screen, so hue grows
        // counter-clockwise, as atan2(-dy, dx) reads it.
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360f - i * 60f) % 360f, 1f, 1f});
        }
        Shader sweep = new SweepGradient(cx, cy, hues, null);
        // Math.max keeps the radius above 0, which RadialGradient requires.
        Shader radial = new RadialGradient(cx, cy, Math.max(radius, 1), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        // The white radial is drawn over the hue sweep, so the colour strengthens toward the rim.
        wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.min(cx, cy), wheelPaint);
        if (markX >= 0) {
            canvas.drawCircle(markX, markY, 12, markPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        float dx = event.getX() - cx, dy = event.getY() - cy;
        float distance = (float) Math.hypot(dx, dy);
        if (distance > radius) {
            // Outside the wheel: held on its edge.
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        markX = cx + dx;
        markY = cy + dy;
        invalidate();
        // -dy because screen y grows downward; +360 then % 360 maps -180..180 into 0..360.
        float hue = (float) ((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360);
        // Saturation is distance / radius, e.g. 0.5 halfway out; a zero radius gives 0, not NaN.
        int color = Color.HSVToColor(new float[]{hue, radius > 0 ? distance / radius : 0, 1f});
        if (listener != null && event.getAction() != MotionEvent.ACTION_CANCEL) {
            listener.onColorSelected(color);
        }
        return true;
    }

    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }
}

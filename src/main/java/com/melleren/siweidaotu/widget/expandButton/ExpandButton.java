/*
 * Draws a round button at the bottom of the view that, when tapped, grows upward into a rounded
 * column with one row per icon, and reports taps by position. toggle starts an expand or collapse
 * animation, each frame of which sets currentOffset and rotation and redraws; onDraw paints the
 * column from those values and sets expanded once the offset reaches either end. onMeasure makes
 * the view taller while the extended flag is set, and handleTouch works out which row was hit by
 * measuring from the bottom edge. setIcon should be called before toggle, since maxOffset stays
 * zero until then.
 */
package com.melleren.siweidaotu.widget.expandButton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.landaria.yifang.R;
import com.evnevex.musicalbum.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓展按钮
 */
public class ExpandButton extends View {

    /**
     * Set only by setIcon, to the icon count times itemSize, so it is the column height above the
     * main button.
     */
    private int maxOffset;  //最大偏移量
    /**
     * Changed only in onDraw when an animation reaches either end, so a toggle during a running
     * animation still sees the previous state.
     */
    private boolean expanded = false; //是否处于拓展状态
    private int currentOffset = 0;   //当前偏移量
    private int rotation = 0;  //主图标旋转角度
    private List<Integer> icons = new ArrayList<>();  //按钮图标

    private Paint backgroundPaint, bitmapPaint;
    private Bitmap iconBitmap;
    private float scaleX, scaleY;  //图片宽高缩放因子
    private Context context;
    /**
     * Read by onMeasure: when true the view is tall enough for the main button plus one row per
     * icon.
     */
    private boolean extended = false;  //是否需要加高view的高度
    private int itemSize;  //图标尺寸
    private MenuListener menuListener;

    public ExpandButton(Context context) {
        this(context, null);
    }

    public ExpandButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isClickable()) {
            setClickable(true);
        }
        this.context = context;
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL);    //设置为填充
        bitmapPaint.setAntiAlias(true);   //抗锯齿
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        backgroundPaint.setStyle(Paint.Style.FILL);    //设置为填充
        backgroundPaint.setAntiAlias(true);   //抗锯齿
        iconBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.mm_ic_expand_add);
        // Both the width and the row height, e.g. 1080 px of screen width gives 162 px.
        itemSize = (int) (ScreenUtils.getScreenWidth() * 0.15f);

        //图标缩放到按钮尺寸的一半
        scaleX = (float) itemSize / iconBitmap.getWidth() * 0.5f;
        scaleY = (float) itemSize / iconBitmap.getHeight() * 0.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When extended, the height holds the main button and one item size for each icon.
        setMeasuredDimension(itemSize, extended ? itemSize * (icons.size() + 1) : itemSize);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return handleTouch(event.getY(), false);
            case MotionEvent.ACTION_UP:
                return handleTouch(event.getY(), true);
        }
        return false;
    }

    private boolean handleTouch(float y, boolean performAction) {
        int index;
        // Distance from the bottom edge, where the main button always sits, whatever the current
        // height.
        float offsetY = getMeasuredHeight() - y;

        //主按钮点击事件
        if (offsetY < itemSize) {
            // Only ACTION_UP acts; ACTION_DOWN still returns true so the view keeps getting the
            // rest of the gesture.
            if (performAction) {
                toggle();
                if (menuListener != null) {
                    menuListener.onItemClick(0);
                }
            }
            return true;
        }

        //面板item点击事件
        if (expanded) {
            //点击后监听
            if (performAction) {
                for (index = 0; index < icons.size(); index++) {
                    // Icon i fills the band above the main button from itemSize*(i+1) to
                    // itemSize*(i+2); e.g. with itemSize 162, a touch 400 px above the bottom lies
                    // between 324 and 486, so i is 1 and position 2 is reported.
                    if (offsetY > itemSize * (index + 1)
                            && offsetY <= itemSize * (2 + index)) {
                        if (menuListener != null) {
                            menuListener.onItemClick(index + 1);
                        }
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        int radius = getMeasuredWidth() / 2;
        // Moves the origin to the centre of the main button so the shapes grow upward by
        // subtracting currentOffset.
        canvas.translate(radius, getMeasuredHeight() - radius);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The 0 to 180 degree sweep is the lower half circle, because y grows downward; the
            // next arc is the upper half raised by currentOffset and the rectangle joins them into
            // a capsule.
            canvas.drawArc(-radius, -radius, radius, radius, 0, 180, true, backgroundPaint);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawArc(-radius, -radius - currentOffset, radius, radius - currentOffset,
                    180, 180, true, backgroundPaint);
        }
        canvas.drawRect(-radius, -currentOffset, radius, 0, backgroundPaint);

        //是否画“展开”状态下的按钮
        boolean isExpanded = currentOffset >= itemSize;

        //画main图标
        drawIcon(canvas, iconBitmap, 0, true, isExpanded);

        //画各个item图标
        if (isExpanded) {
            for (int i = 0; i < icons.size(); i++) {
                // Icons appear one by one as the offset grows past each row during the animation.
                if (currentOffset >= itemSize * (i + 1)) {
                    Bitmap itemBitmap = BitmapFactory.decodeResource(context.getResources(), icons.get(i));
                    drawIcon(canvas, itemBitmap, itemSize * (i + 1), false, false);
                }
            }
        }
        //更新状态
        if (currentOffset == maxOffset) {
            // With no icons maxOffset is 0, so both tests match and this first branch wins.
            expanded = true;
        } else if (currentOffset == 0) {
            expanded = false;
        }
    }

    /**
     * 绘制图标
     */
    private void drawIcon(Canvas canvas, Bitmap bitmap, int offsetY, boolean forRotation, boolean forShadow) {
        if (bitmap == null) return;

        //对图片进行缩放，并按当前角度旋转
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Only the main icon turns, by up to 45 degrees as the column opens.
        if (forRotation) {
            matrix.postRotate(rotation);  //使用角度
        }
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        // Centres on the transformed size, because rotating widens the bitmap's bounding box.
        canvas.drawBitmap(transformed, -transformed.getWidth() / 2, -transformed.getHeight() / 2 - offsetY, bitmapPaint);
    }

    public void toggle() {
        if (!expanded) {
            // The view is made taller before the animation so the growing column is not clipped.
            extended = true;
            requestLayout();
            ExpandAnimation animation = new ExpandAnimation();
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            startAnimation(animation);

        } else {
            extended = false;
            // On collapse the tall height is kept for the 300 ms the animation runs and relayout
            // happens after it, so the shrinking column stays visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //刷新view的高度
                    requestLayout();
                }
            }, 300);
            CollapseAnimation animation = new CollapseAnimation();
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            startAnimation(animation);
        }
    }

    public void setIcon(List<Integer> icons) {
        // Keeps the caller's list; no relayout is requested here.
        this.icons = icons;
        maxOffset = this.icons.size() * itemSize;  //最大偏移量
    }

    /**
     * 展开动画
     */
    class ExpandAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // E.g. three icons with itemSize 162 give maxOffset 486, so halfway through the offset
            // is 243 and the rotation 22.
            currentOffset = (int) (maxOffset * interpolatedTime);
            rotation = (int) (45.0f * interpolatedTime);
            invalidate();
        }
    }

    /**
     * 收起动画
     */
    class CollapseAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // Mirrors the expand animation, running the offset and rotation from full back to 0.
            currentOffset = (int) (maxOffset * (1.0f - interpolatedTime));
            rotation = (int) (45.0f * (1.0f - interpolatedTime));

            invalidate();
        }
    }

    /**
     * Position 0 is the main button, reported on every main tap before expanded changes; items are
     * numbered from 1.
     */
    public interface MenuListener {
        /**
         * 点击item
         *
         * @param position 0 为主按钮，其余为 item 序号（从 1 开始）
         */
        void onItemClick(int position);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }
}

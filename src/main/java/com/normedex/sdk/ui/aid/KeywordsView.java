/*
 * Lays out keyword strings as randomly coloured, randomly placed text labels inside a frame, once
 * the frame first has a non-zero size. A global-layout listener records the size and calls
 * layoutKeywords. That method gives each keyword its own x and y slot from grid lists, measures
 * its text, keeps it inside the width, and splits the labels into those above and below the
 * vertical centre. placeViews then pulls each side's labels toward the centre, adds them with
 * top-left margins and starts the animation chosen by animationStyle. Keywords and the click
 * listener must be in place before that first layout.
 */
package com.normedex.sdk.ui.aid;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class KeywordsView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Palette that each label's text colour is drawn from at random; CYAN appears twice, so it is
     * picked twice as often as the other colours.
     */
    private final int[] colors = new int[]{Color.RED,
            Color.GREEN,
            Color.CYAN,
            Color.BLUE,
            Color.CYAN,
            Color.YELLOW,
            Color.MAGENTA,
            Color.BLACK,
            Color.DKGRAY,
            Color.GRAY,
            Color.WHITE,};
    private View.OnClickListener clickListener;
    private Vector<String> keywords;
    private int width;
    private int height;
    /**
     * True until layoutKeywords runs once; nothing in the class sets it back, so later size
     * changes do not lay the labels out again.
     */
    private boolean pendingLayout;
    /**
     * Chooses the animation in createAnimation: 1 and 3 animate labels in, 2 and 4 animate them
     * out, and any other value adds no animation to the set.
     */
    private int animationStyle;

    private long layoutStartTime;
    private Random random;
    private long duration;

    /**
     * Static, so each new KeywordsView replaces these shared instances in initialize, and every
     * instance then uses the last ones built.
     */
    private static ScaleAnimation shrinkAnimation;
    private static ScaleAnimation enlargeAnimation;
    private static ScaleAnimation growAnimation;
    private static ScaleAnimation vanishAnimation;

    private static AlphaAnimation fadeInAnimation;
    private static AlphaAnimation fadeOutAnimation;

    private static Interpolator interpolator;


    public KeywordsView(Context context) {
        super(context);
        initialize();
    }

    public KeywordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public KeywordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }


    private void initialize() {
        layoutStartTime = 0;
        duration = 800;

        random = new Random();
        keywords = new Vector<>(15);
        pendingLayout = true;

        // Registering here lets onGlobalLayout catch the first real size of the frame.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
        interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator);//加载减速插值器

        //透明度动画
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

        //矩阵缩放动画
        shrinkAnimation = new ScaleAnimation(2.0f, 1f, 2.0f, 1f);
        enlargeAnimation = new ScaleAnimation(1.0f, 2f, 1.0f, 2f);
        growAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f);
        vanishAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long value) {
        this.duration = value;
    }

    private boolean layoutKeywords() {
        // Also refuses to run unless pendingLayout is set; it is set at creation, so the keywords
        // are laid out once, at the first size that has some.
        if (this.width <= 0 || this.height <= 0 || this.keywords == null || this.keywords.size() <= 0 || !pendingLayout)
            return false;

        pendingLayout = false;
        layoutStartTime = System.currentTimeMillis();//记录布局开始的毫秒时间戳

        //用来在动画完成之后置中
        int xc = width >> 1;//右移1位相当于宽度除以2，等价于center x
        int yc = height >> 1;//等价于center y

        // Example: width 600 and 4 keywords give xStep 150 and x slots 0, 150, 300, 450; height
        // 400 gives yStep 100 and y slots 25, 125, 225, 325.
        int capacity = keywords.size();
        int xStep = width / capacity;//x轴放置的距离
        int yStep = height / capacity;//一个高度占一行
        LinkedList<Integer> xBuffer = new LinkedList<>();
        LinkedList<Integer> yBuffer = new LinkedList<>(); //两个信封，一个装左上角的x坐标，一个装左上角的y坐标

        for (int i = 0; i < capacity; i++) {
            xBuffer.add(i * xStep);//累加，从0开始
            yBuffer.add(i * yStep + (yStep >> 2));//每行再向下偏移四分之一行高
        }

        LinkedList<TextView> topRects = new LinkedList<>();//创建两个链表专门用来管理控件
        LinkedList<TextView> bottomRects = new LinkedList<>();//一个管理中心点之上的控件
        //另一个管理中心点之下的控件

        for (int i = 0; i < capacity; i++) {
            String txt = this.keywords.get(i);
            int color = colors[random.nextInt(colors.length)];
            // pickPosition removes the slots it returns, so no two labels share an x slot or a y
            // slot, and both lists are empty after capacity picks.
            int[] pos = pickPosition(random, xBuffer, yBuffer, xStep);

            final TextView tv = new TextView(getContext());//因为现在还处于视图绘制之前，但是新建控件必须要一个Context的类型所以需要获取一个当前的Context
            tv.setOnClickListener(clickListener);
            tv.setText(txt);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setShadowLayer(1.0f, 1.0f, 1.0f, 0xff696969);
            tv.setGravity(Gravity.CENTER);//设置上下左右都居中
            tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);//设置省略号放在字符串中间
            tv.setSingleLine(true);//设置所有内容都在一行上单行显示
            tv.setEms(10);
            // This local shadows the width field; it holds the text's pixel width from the label's
            // 18sp paint, measured before the label is laid out.
            int width = (int) Math.ceil(tv.getPaint().measureText(txt));//测量文本的宽度，以像素为单位，存放在pos[2]
            pos[2] = width;

            // Example: width 600, xStep 150, slot x 450 and text width 120 give 570 > 525, so x is
            // drawn again from 5 to 480.
            if (pos[0] + width > this.width - (xStep >> 1)) {//如果控件右边界超出 宽度-xStep/2，重新随机一个x坐标
                // Math.abs keeps the bound non-negative when the text is wider than the view, and
                // the + 1 keeps it positive when the text is exactly width-5 wide.
                pos[0] = random.nextInt(Math.abs(this.width - width - 5) + 1) + 5;//pos[0]代表x体现在LayoutParams的MarginLeft属性上
            } else if (pos[0] == 0) {//如果控件的左上角坐标x为0，随机一个x的坐标
                // A label in the left-most slot is moved to a random x of at least 10, and at most
                // the view width minus the text width when the text fits.
                pos[0] = random.nextInt(Math.abs(this.width - width - 10) + 1) + 10;
            }
            pos[3] = Math.abs(pos[1] - yc);//求解的是y增量
            tv.setTag(pos);//pos: 0为x，1为y，2为文本宽度，3为与中心的y距离

            // A label exactly on the centre line (y equal to yc) goes into topRects.
            if (pos[1] > yc) {//如果y坐标在中心点之下，则放进bottomRects，否则放进topRects
                bottomRects.add(tv);
            } else {
                topRects.add(tv);
            }
        }

        // Each side is placed on its own, so the overlap checks in placeViews only compare labels
        // on the same side.
        placeViews(topRects, xc, yc, yStep);
        placeViews(bottomRects, xc, yc, yStep);
        return true;
    }

    /**
     * Handles labels nearest the centre first. A label farther than step from the centre, or from
     * the first earlier overlapping label on its side, is moved a random amount toward the centre,
     * then added at its margins and animated. pos[1] and pos[3] in each tag are updated in place.
     */
    private void placeViews(LinkedList<TextView> rects, int xc, int yc, int step) {
        final int count = rects.size();
        sortByOffset(rects, count);

        for (int i = 0; i < count; i++) {
            final TextView tv = rects.get(i);
            final int[] pos = (int[]) tv.getTag();

            int yi = pos[1];
            int yo = yi - yc;
            int yoInt = Math.abs(yo);

            //check if another view in the same side to avoid collapse
            for (int j = i - 1; j >= 0; --j) {
                final TextView rect = rects.get(j);
                final int[] otherPos = (int[]) rect.getTag();

                final int x2 = otherPos[0];
                final int w2 = otherPos[2];
                final int y2 = otherPos[1];
                // Only an earlier label on the same side whose horizontal span overlaps this one
                // counts; the product of the two offsets is not positive when they lie on opposite
                // sides or on the centre line.
                if ((y2 - yc) * yo <= 0 || !overlaps(x2, x2 + w2, pos[0], pos[0] + pos[2])) {
                    continue;
                }

                int d = Math.abs(pos[1] - otherPos[1]);//两个控件的的距离
                if (d > step) {
                    yoInt = d;
                    break;
                }

                // An overlapping neighbour within step sets yoInt to 0, so this label keeps its
                // position.
                yoInt = (yoInt > 0) ? 0 : yoInt;
                break;
            }

            if (yoInt > step) {//如果y坐标大于预先设置的距离
                int shrink = yoInt - step;
                // Example: yoInt 250 and step 100 give shrink 150; max(nextInt(150), 75) is 75 to
                // 149, and yo / abs(yo) gives it yo's sign, so pos[1] moves toward yc. yo cannot
                // be 0 here, because then every earlier label is skipped and yoInt stays 0.
                shrink = Math.max(random.nextInt(shrink), shrink >> 1) * yo / Math.abs(yo);
                pos[1] -= shrink;//减去以后再存放进原来的位置上面去
                pos[3] = Math.abs(pos[1] - yc);
                //reorder
                sortByOffset(rects, i + 1);
            }

            //之前的逻辑校验位置有没有越界，逻辑校验完毕随后在指定位置添加View
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);//使用上面的属性去填充控件
            // With LEFT and TOP gravity the margins act as x and y measured from the frame's
            // top-left corner.
            params.gravity = Gravity.LEFT | Gravity.TOP;//左上对齐
            params.leftMargin = pos[0];//左上角的x坐标
            params.topMargin = pos[1];//左上角的y坐标

            addView(tv, params);

            final AnimationSet set = createAnimation(pos, xc, yc, animationStyle);
            tv.startAnimation(set);//启动动画
        }
    }

    /**
     * Builds a decelerating set of fade, scale and translate lasting duration milliseconds. Styles
     * 1 and 2 move between twice the offset of the label's centre from the view centre and the
     * label's own place; styles 3 and 4 move between the view centre and the label's top-left.
     * Example: xc 300, pos[0] 400 and pos[2] 100 make style 1 start (450 - 300) * 2 = 300 pixels
     * right of the label.
     */
    private AnimationSet createAnimation(int[] pos, int xc, int yc, int animationStyle) {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(interpolator);//这种动画以指定的算法来修改变量值称为插值器,设置插值器计算方式

        if (animationStyle == 1) {
            //移入动画
            set.addAnimation(fadeInAnimation);//1.透明度动画
            set.addAnimation(shrinkAnimation);//2.矩阵缩放动画
            //3.相对移动动画
            set.addAnimation(new TranslateAnimation((pos[0] + (pos[2] >> 1) - xc) << 1, 0, (pos[1] - yc) << 1, 0));
        } else if (animationStyle == 2) {
            //移出动画
            set.addAnimation(fadeOutAnimation);
            set.addAnimation(enlargeAnimation);
            set.addAnimation(new TranslateAnimation(0, (pos[0] + (pos[2] >> 1) - xc) << 1, 0, (pos[1] - yc) << 1));
        } else if (animationStyle == 4) {
            set.addAnimation(fadeOutAnimation);//1.透明度动画
            set.addAnimation(vanishAnimation);//2.矩阵缩放动画
            //3.相对移动动画
            set.addAnimation(new TranslateAnimation(0, xc - pos[0], 0, yc - pos[1]));
        } else if (animationStyle == 3) {
            set.addAnimation(fadeInAnimation);
            set.addAnimation(growAnimation);
            set.addAnimation(new TranslateAnimation(xc - pos[0], 0, yc - pos[1], 0));
        }

        set.setDuration(duration);//设置总动画时间
        set.setFillBefore(true);//动画开始前先应用其初始状态
        return set;
    }

    /**
     * Exchange sort of the first count labels by pos[3], nearest the centre first; labels after
     * count are not touched.
     */
    private void sortByOffset(LinkedList<TextView> rects, int count) {
        //sort small to large
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                if (((int[]) rects.get(j).getTag())[3] < ((int[]) rects.get(i).getTag())[3]) {
                    TextView tmp = rects.get(i);
                    rects.set(i, rects.get(j));
                    rects.set(j, tmp);
                }
            }
        }
    }

    /**
     * Draws an x slot and a y slot independently at random and removes each from its list; both
     * lists must be non-empty, since nextInt(0) throws. pos[2] and pos[3] are left at 0 for the
     * caller to fill.
     */
    private int[] pickPosition(Random randomGenerator, LinkedList<Integer> xBuffer, LinkedList<Integer> yBuffer, int hstep) {
        int[] pos = new int[4];
        int rand = randomGenerator.nextInt(xBuffer.size());//随机一个左边长度位置的坐标
        int x = xBuffer.remove(rand);
        pos[0] = x;//Coord of upper left point

        rand = randomGenerator.nextInt(yBuffer.size());//随机一个高度位置的坐标
        pos[1] = yBuffer.remove(rand);//Coord of upper left point
        return pos;
    }

    @Override
    public void onGlobalLayout() {
        // Only a size change reaches layoutKeywords, and that runs only once, so later layout
        // passes just compare sizes.
        int width = getWidth();
        int height = getHeight();
        boolean changed = this.width != width || this.height != height;

        if (changed) {
            this.width = width;
            this.height = height;
            layoutKeywords();
        }
    }


    /**
     * Returns the very vector that layoutKeywords reads, so keywords added to it before the first
     * non-zero layout are shown.
     */
    public Vector<String> getKeywords() {
        return keywords;
    }


    // Stores the listener that is set on each keyword view.
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // super is not called, so this call gives the frame itself no click listener.
        clickListener = l;
    }

    /**
     * Inclusive span test: spans overlap when an end of either lies within the other, so spans
     * that only touch, such as 0 to 10 and 10 to 20, count as overlapping.
     */
    private boolean overlaps(int l1, int r1, int l2, int r2) {
        if (l2 >= l1 && l2 <= r1 || r2 >= l1 && r2 <= r1) {
            return true;
        }
        if (l1 >= l2 && l1 <= r2 || r1 >= l2 && r1 <= r2) {
            return true;
        }
        return false;
    }

}

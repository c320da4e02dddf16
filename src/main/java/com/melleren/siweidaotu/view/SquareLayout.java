/*
 * A RelativeLayout that forces its height to equal its width: it takes a default measured size
 * from the incoming specs, then remeasures with an exact spec of that width for both dimensions,
 * so a 300x500 exact spec ends up 300x300.
 */
package com.melleren.siweidaotu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

   public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public SquareLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SquareLayout(Context context) {
      super(context);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // With a minimum of 0, getDefaultSize returns the spec size for AT_MOST or EXACTLY and 0 for
      // UNSPECIFIED.
      int w = getDefaultSize(0, widthMeasureSpec);
      int h = getDefaultSize(0, heightMeasureSpec);
      setMeasuredDimension(w, h);
      //高度和宽度一样
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
      heightMeasureSpec = widthMeasureSpec;
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}

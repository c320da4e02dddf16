/*
 * Reads screen facts for an activity or context: whether a navigation bar takes up space, and the
 * navigation bar and status bar heights in pixels. Both heights come from the framework's internal
 * dimension resources, looked up by reflection. hasNavigationBar combines one of these heights
 * with a comparison of the real and usable display sizes.
 */
package com.evnevex.musicalbum;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;

public class DisplayUtils2 {
    /**
     * 是否有虚拟键（真实尺寸与显示尺寸不同，或导航栏高度不为 0）
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasNavigationBar(Activity activity){
        int realHeight;
        int realWidth;
        int showHeight;
        int showWidth;
        //获取分辨率
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        realHeight = metrics.heightPixels;
        realWidth = metrics.widthPixels;

        DisplayMetrics shownMetrics = new DisplayMetrics();
        display.getMetrics(shownMetrics);

        showHeight = shownMetrics.heightPixels;
        showWidth = shownMetrics.widthPixels;
        // Any difference counts. For example, a real height of 2340 and a usable height of 2208
        // differ by 132 and return true; equal sizes still return true when the reflected bar
        // height is non-zero.
        return realWidth - showWidth != 0 || realHeight - showHeight != 0||getNavigationBarHeight(activity)!=0;
    }

    /**
     * Gets the resource id from the named static field of the internal dimen class, then converts
     * it to pixels with the context's resources. Any failure, such as a missing field, is printed
     * and gives 0.
     */
    private static int getDimenPixelSize(Context context,String key){
        int result = 0;
        try {

            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField(key);
            int resourceId = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context){
        return getDimenPixelSize(context,"navigation_bar_height");
    }


    public static int getStatusBarHeight(Context context){
        return getDimenPixelSize(context,"status_bar_height");
    }

}

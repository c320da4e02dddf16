package com.evnevex.musicalbum;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Process-wide mutable state in static fields; every caller shares the same lists and flags, and
 * this class does no synchronization.
 */
public class MediaPickState {

    public static String selectedPath="";
    public static long lastUpdateTime=-1;
    /**
     * Holds no state of its own; every field is static.
     */
    public static final MediaPickState instance=new MediaPickState();
    public static long startTime=-1;
    public static int counter=0;
    public static String appName="Image To Video Movie Maker";
    public static ArrayList<String> selectedPaths=new ArrayList<>();
    public static ArrayList<String> pathList=new ArrayList<>();
    public static int selectedCount=0;
    /**
     * Package-private, unlike the other fields, so only classes in this package see it.
     */
    static int mode=0;
    public static boolean enabled =true;
    public static boolean debugMode=false;
    public static boolean showBanner=true;
    public static boolean showInterstitial=true;
    public static boolean premium=false;
    public static int selectedIndex=-1;
    public static boolean loading=false;
    private static  String jsonUrl ="https://audio-list.example/JsonAudioList.txt";
    public static ArrayList<Object> itemsA=new ArrayList<>();
    public static ArrayList<Object> itemsB=new ArrayList<>();
    public static ArrayList<String>titles= new ArrayList<>();
    public static boolean finished=false;
    public static int lastError=-1;
    public static int sampleRate=1;
    /**
     * Bitmaps stay referenced here until removed from the list.
     */
    public static ArrayList<Bitmap>bitmaps=new ArrayList<Bitmap>();
    /** True while the video list, false while an image picker, was opened from the home screen. */
    public static boolean isVideoMode=false;
    /** When set, the player hands its delete result code back to the screen that opened it. */
    public static boolean resultPicked=false;

    /** Home intro: the logo grows from nothing to its full size. */
    public static Animator buildIconTask(ImageView icon) {
        // ObjectAnimator applies the start values when the set starts, so the logo shows at full
        // size until then and then jumps to 0 and grows.
        return ObjectAnimator.ofPropertyValuesHolder(icon,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)).setDuration(500);
    }

    /** Home intro: the background fades in. */
    public static Animator buildBackgroundTask(ImageView background) {
        // Played together with the 500 ms tasks, the whole intro lasts 600 ms.
        return ObjectAnimator.ofFloat(background, View.ALPHA, 0f, 1f).setDuration(600);
    }

    /** Home intro: the buttons rise into place while fading in. */
    public static Animator buildButtonsTask(LinearLayout buttons) {
        // The buttons start 200 pixels below their place. The offset is in px, not dp, so the
        // distance on screen varies with density.
        return ObjectAnimator.ofPropertyValuesHolder(buttons,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 200f, 0f)).setDuration(500);
    }
}

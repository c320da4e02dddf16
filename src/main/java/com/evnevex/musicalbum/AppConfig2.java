package com.evnevex.musicalbum;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Process-wide mutable state in static fields; every caller shares the same lists and flags, and
 * this class does no synchronization.
 */
public class AppConfig2 {

    public static String selectedPath="";
    public static long lastUpdateTime=-1;
    public static final AppConfig2 instance=new AppConfig2();
    public static long startTime=-1;
    public static int counter=0;
    public static String appName="Image To Video Movie Maker";
    public static ArrayList<String> selectedPaths=new ArrayList<>();
    public static ArrayList<String> pathList=new ArrayList<>();
    public static int selectedCount=0;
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
}

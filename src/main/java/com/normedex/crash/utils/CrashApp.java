/*
 * Bootstraps the application process: onCreate hands itself to initModules, which stores the
 * context in a static field and then sets up crash handling, a StrictMode VM policy, logging
 * tagged by an app ID, error reporting and DialogX styling. A shared ThreadPool is created there,
 * and the three post methods send runnables to its general, IO or single-thread executor.
 */
package com.normedex.crash.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.kongzue.dialogx.DialogX;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.ErrorReporter;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.ThreadPool;
import com.evnevex.musicalbum.StringUtils;
import com.evnevex.musicalbum.CrashHandler;
import com.evnevex.musicalbum.DialogUtils;

@SuppressLint("StaticFieldLeak")
public class CrashApp extends Application {

    /**
     * Holds the Application passed to initModules; it stays null until initModules runs.
     */
    public static Context appContext;
    private static final String TAG = "CrashApp";
    private static ThreadPool threadPool;
    @Override
    public void onCreate() {
        super.onCreate();
        initModules(this);
    }

    //初始化
    public static void initModules(Application application) {
        appContext = application;
        // Gets the static field, so appContext must be assigned first, as on the line above.
        CrashHandler.init(appContext);//捕获异常的

        setStrictMode();
        AppContextHolder.init(application);
        initWithAppId(application);


        CustomOnCrash.init(application);
        // Each call to initModules replaces any pool the post methods already created lazily.
        CrashApp.threadPool = new ThreadPool();
        ErrorReporter.init(application);

        DialogX.init(application);

        //ui
        DialogX.DEBUGMODE =    BaseUtils.isDebug();
        DialogX.globalStyle = DialogUtils.currentStyle();
        DialogX.globalTheme = DialogX.THEME.LIGHT;

    }

    /**
     * Picks the tag in order: xmb_app_id, then app_id if that is blank, then TAG; with both IDs
     * blank the tag is "CrashApp".
     */
    public static void initWithAppId(Context context) {
        initSdk(context
                , StringUtils.defaultIfBlank(StringUtils.defaultIfBlank(AdSwitchUtils.Vs.xmb_app_id.value
                        , AdSwitchUtils.Vs.app_id.value), TAG));
    }


    /**
     * @param context         上下文
     * @param unique_tag tag
     */
    public static void initSdk(Context context, String unique_tag) {

        configureSdk(unique_tag, BaseUtils.isDebugMode(context));
    }

    /**
     * A single debug flag switches debug output, console printing and file logging on or off
     * together.
     */
    public static void configureSdk(String unique_tag, boolean is_debug) {
        Logger.ConfigBuilder config = Logger.getBuilder();
        config.setTag(unique_tag);                  //  [可选]设置日志的TAG
        config.setDebug(is_debug);//是否输出调试信息
        config.setConsole(is_debug);//日志打印到控制台
        config.setFile(is_debug);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static void setStrictMode() {

        try {
            StrictMode.VmPolicy.Builder builder =
                    new StrictMode.VmPolicy.Builder();

            //设置空的VmPolicy，不检测file:// Uri暴露
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.detectFileUriExposure();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Creates the pool on first use, so posting also works before initModules has run.
     */
    public static void postToPool(Runnable runnable) {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        threadPool.getPool().execute(runnable);
    }

    public static void postToIo(Runnable runnable) {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        threadPool.getIoPool().execute(runnable);
    }

    public static void postToSingle(Runnable runnable) {
        if (threadPool == null) {
            threadPool = new ThreadPool();
        }
        threadPool.getSinglePool().execute(runnable);
    }
}

package com.evnevex.musicalbum;

import com.blankj.utilcode.util.LogUtils;

/**
 * Log output through utilcode's LogUtils. A call with one argument logs it under the global tag;
 * with more, the first is the tag and the rest are the contents.
 */
public final class Logger {

    public static ConfigBuilder getBuilder() {
        return new ConfigBuilder();
    }

    /**
     * Sets LogUtils' global configuration.
     */
    public static final class ConfigBuilder {
        /**
         * getConfig returns LogUtils' global config, so each setter takes effect at once for the
         * whole process; there is no build step.
         */
        private final LogUtils.Config config = LogUtils.getConfig();

        public void setTag(String tag) {
            config.setGlobalTag(tag);
        }

        public void setDebug(boolean debug) {
            // false silences all LogUtils output, to the console and to files alike.
            config.setLogSwitch(debug);
        }

        public void setConsole(boolean console) {
            // Only logcat output; file output follows setFile.
            config.setConsoleSwitch(console);
        }

        public void setFile(boolean file) {
            config.setLog2FileSwitch(file);
        }
    }

    /**
     * No one-argument overload exists, so d("x") makes "x" the tag with no contents; use log("x")
     * for a message. The same holds for debug, logDebug, logValue, i, logInfo, w and logWarn.
     */
    public static void d(String tag, Object... contents) {
        LogUtils.dTag(tag, contents);
    }

    public static void debug(String tag, Object... contents) {
        LogUtils.dTag(tag, contents);
    }

    public static void logDebug(String tag, Object... contents) {
        LogUtils.dTag(tag, contents);
    }

    /**
     * A lone String picks this overload, so it is logged as content under the global tag, like
     * info, warn, error and logError with one argument.
     */
    public static void log(Object content) {
        LogUtils.d(content);
    }

    /**
     * With two or more arguments this overload is chosen, and the first argument is the tag.
     */
    public static void log(String tag, Object... contents) {
        LogUtils.dTag(tag, contents);
    }

    public static void logValue(String tag, Object... contents) {
        LogUtils.dTag(tag, contents);
    }

    public static void i(String tag, Object... contents) {
        LogUtils.iTag(tag, contents);
    }

    public static void info(Object content) {
        LogUtils.i(content);
    }

    public static void info(String tag, Object... contents) {
        LogUtils.iTag(tag, contents);
    }

    public static void logInfo(String tag, Object... contents) {
        LogUtils.iTag(tag, contents);
    }

    public static void w(String tag, Object... contents) {
        LogUtils.wTag(tag, contents);
    }

    public static void warn(Object content) {
        LogUtils.w(content);
    }

    public static void warn(String tag, Object... contents) {
        LogUtils.wTag(tag, contents);
    }

    public static void logWarn(String tag, Object... contents) {
        LogUtils.wTag(tag, contents);
    }

    public static void error(Object content) {
        LogUtils.e(content);
    }

    public static void error(String tag, Object... contents) {
        LogUtils.eTag(tag, contents);
    }

    public static void logError(Object content) {
        LogUtils.e(content);
    }

    public static void logError(String tag, Object... contents) {
        LogUtils.eTag(tag, contents);
    }
}

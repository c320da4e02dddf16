/*
 * Declares a deprecated subclass of CrashHandler that adds no behaviour.
 */
package com.android.vy;

import com.evnevex.musicalbum.CrashHandler;

@Deprecated
public class LegacyCrashHandler extends CrashHandler {
}

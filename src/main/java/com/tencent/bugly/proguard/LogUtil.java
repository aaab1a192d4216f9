/*
 * Static log helpers sharing a global debug flag; error writes to Android's log under the tag
 * Bugly whatever the flag is.
 */
package com.tencent.bugly.proguard;

import android.util.Log;

/**
 * Bugly's log. Stack traces print only when Bugly.init was given debug true.
 */
public class LogUtil {
    public static boolean debug = false;

    public static void error(String msg) {
        Log.e("Bugly", msg);
    }

    public static boolean shouldIgnore(Throwable e) {
        return !debug;
    }
}

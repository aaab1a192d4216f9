/*
 * A single shared holder of public mutable fields; context and displayMetrics stay null until
 * Bugly.init sets them.
 */
package com.tencent.bugly.beta.global;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the upgrade UI reads, set by Bugly.init. activityClasses lists the activities in which
 * non-immediate upgrade dialogs may show; it stays empty unless the app adds some.
 */
public class BetaGlobals {
    public static final BetaGlobals instance = new BetaGlobals();
    public Context context;
    /**
     * CopyOnWriteArrayList lets the list be iterated while another thread adds to it, without
     * ConcurrentModificationException.
     */
    public List<Class<?>> activityClasses = new CopyOnWriteArrayList<Class<?>>();
    public DisplayMetrics displayMetrics;
}

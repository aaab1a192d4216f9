/*
 * Readies shared state for the upgrade screens from any Context. init switches to the application
 * context, so the stored context is the application's whatever kind was passed. It then records
 * that context and its display metrics in BetaGlobals, sets the log's debug flag, and starts
 * tracking the resumed activity into AppInfo. Readers of BetaGlobals and AppInfo depend on init
 * having run first.
 */
package com.tencent.bugly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.bugly.beta.global.BetaGlobals;
import com.tencent.bugly.crashreport.common.info.AppInfo;
import com.tencent.bugly.proguard.LogUtil;

/**
 * Entry point. init readies the globals that the upgrade UI reads; nothing is sent anywhere.
 */
public class Bugly {
    /**
     * Keeps AppInfo.topActivityName. init registers it once per Application, however often it runs.
     */
    private static final Application.ActivityLifecycleCallbacks topActivityTracker = new Application.ActivityLifecycleCallbacks() {
        // Runs on every resume, so the name is that of the latest resumed activity; the other
        // callbacks leave it unchanged.
        public void onActivityResumed(Activity activity) {
            AppInfo.getInstance().topActivityName = activity.getClass().getName();
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static void init(Context context, String appId, boolean debug) {
        Context appContext = context.getApplicationContext();
        BetaGlobals.instance.context = appContext;
        BetaGlobals.instance.displayMetrics = appContext.getResources().getDisplayMetrics();
        LogUtil.debug = debug;
        // Lifecycle callbacks are registered on an Application, so any other context skips
        // tracking. Unregistering first means repeated init calls leave exactly one registration.
        if (appContext instanceof Application) {
            ((Application) appContext).unregisterActivityLifecycleCallbacks(topActivityTracker);
            ((Application) appContext).registerActivityLifecycleCallbacks(topActivityTracker);
        }
    }
}

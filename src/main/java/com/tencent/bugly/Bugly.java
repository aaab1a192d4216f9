package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.global.BetaGlobals;
import com.tencent.bugly.crashreport.common.info.AppInfo;
import com.tencent.bugly.proguard.LogUtil;

/**
 * Entry point. init readies the globals that the upgrade UI reads; nothing is sent anywhere.
 */
public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        Context appContext = context.getApplicationContext();
        BetaGlobals.instance.context = appContext;
        BetaGlobals.instance.displayMetrics = appContext.getResources().getDisplayMetrics();
        AppInfo.getInstance().processName = appContext.getApplicationInfo().processName;
        LogUtil.debug = debug;
    }
}

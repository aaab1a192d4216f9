/*
 * An eagerly created singleton with one public field, written on the main thread by the lifecycle
 * callback that Bugly registers.
 */
package com.tencent.bugly.crashreport.common.info;

/**
 * What Bugly knows of the app. topActivityName is the class name of the activity resumed last,
 * or null before one resumes; Bugly.init starts tracking it.
 */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();
    public String topActivityName;

    public static AppInfo getInstance() {
        return instance;
    }
}

package com.tencent.bugly.crashreport.common.info;

/**
 * This app's process information, set by Bugly.init. topActivityName is the class name of the
 * activity resumed last, or null before one resumes.
 */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();
    public String processName;
    public String topActivityName;

    public static AppInfo getInstance() {
        return instance;
    }
}

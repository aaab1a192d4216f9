package com.tencent.bugly.crashreport.common.info;

/**
 * This app's process information, set by Bugly.init.
 */
public class AppInfo {
    private static final AppInfo instance = new AppInfo();
    public String processName;

    public static AppInfo getInstance() {
        return instance;
    }
}

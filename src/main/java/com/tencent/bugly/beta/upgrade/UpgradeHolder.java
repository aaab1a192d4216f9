/*
 * A process-wide singleton whose upgradeInfo stays null until some code assigns it; UpgradeInfo
 * carries only a context.
 */
package com.tencent.bugly.beta.upgrade;

import android.content.Context;

/**
 * Holds the current upgrade's information, when there is one.
 */
public class UpgradeHolder {
    public static final UpgradeHolder instance = new UpgradeHolder();
    public UpgradeInfo upgradeInfo;

    public static class UpgradeInfo {
        public Context context;
    }
}

/* Stand-in for Huawei's floating buoy (part of the sign-in SDK, not rebuilt): it logs each call under
 * the tag BuoyOpenSDK. */
package com.huawei.gamebox.buoy.sdk.impl;

import android.content.Context;
import android.util.Log;

public class BuoyOpenSDK {
    private static final BuoyOpenSDK instance = new BuoyOpenSDK();

    public static BuoyOpenSDK getIntance() {
        return instance;
    }

    public void showSmallWindow(Context context) {
        Log.i("BuoyOpenSDK", "showSmallWindow");
    }

    public void hideSmallWindow(Context context) {
        Log.i("BuoyOpenSDK", "hideSmallWindow");
    }

    public void hideBigWindow(Context context) {
        Log.i("BuoyOpenSDK", "hideBigWindow");
    }
}

/*
 * Application subclass that adds nothing beyond the platform's default startup.
 */
package com.dorsatec.game.cailua;

import android.app.Application;

public class CaiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

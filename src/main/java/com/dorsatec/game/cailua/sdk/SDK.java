/*
 * Base for store-SDK adapters driven by CaicaiLua: sdkOpt passes parsed argument maps to init,
 * login, pay, showToolBar, exit and pushData, and the activity forwards its lifecycle events. act
 * is the shared activity set in CaicaiLua.onCreate, and callMap keeps callback ids by name for
 * results that arrive later.
 */
package com.dorsatec.game.cailua.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public abstract class SDK {
    public static Activity act = null;
    protected HashMap<String, Integer> callMap = new HashMap<String, Integer>();
    abstract public void init(HashMap<String, String> data);
    abstract public void login(HashMap<String, String> data);
    abstract public void logout();
    abstract public void pay(HashMap<String, String> data);
    abstract public void needCall(Intent intent);
    abstract public String getQd();
    abstract public void showToolBar(boolean show);
    abstract public void exit();
    abstract public void resume();
    abstract public void pause();
    abstract public void stop();
    abstract public void restart();
    abstract public void destroy();

    abstract public void newIntent(Intent intent);
    abstract public void activityResult(int requestCode, int resultCode, Intent data);

    abstract  public void pushData(HashMap<String, String> args);

}

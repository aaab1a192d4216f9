/*
 * A single test used as a launcher: it builds and resumes CaicaiLua, then prints the channel,
 * resource version, network type and game path that it reports.
 */
package com.dorsatec.game.cailua;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric, its Android host: mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        Robolectric.buildActivity(CaicaiLua.class).setup();
        System.out.println("CaicaiLua started: qd=" + CaicaiLua.getQd() + " resVersion=" + CaicaiLua.getAPKResVersion()
                + " netType=" + CaicaiLua.getNetType() + " gamePath=" + CaicaiLua.getGamePath());
    }
}

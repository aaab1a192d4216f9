/*
 * Reads back Robolectric's captured Android log lines for one tag as a list of message strings, in
 * the order they were logged.
 */
package com.dorsatec.game.cailua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * What reached the engine (tag cocos2dlua) or a stand-in (its simple name), once the main looper,
 * where the engine's GL work runs here, has run what it holds.
 */
public final class Logs {
    public static List<String> of(String tag) {
        // Idling first runs whatever is queued on the main looper, so work posted by the code
        // under test has logged before the read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}

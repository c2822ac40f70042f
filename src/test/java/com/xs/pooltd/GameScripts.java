/*
 * Helpers that all the tests share; everything they do goes through the main looper and
 * Robolectric's log capture.
 */
package com.xs.pooltd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Plays the game's scripts: posts MessageHandler codes to the launched activity and reads what comes back. */
final class GameScripts {
    static Pool3dActivity launch() {
        return Robolectric.buildActivity(Pool3dActivity.class).setup().get();
    }

    static void post(Pool3dActivity activity, int what, Object obj) {
        // Idling right after sending runs the handler, and anything it posts, before post returns,
        // so callers can assert at once.
        activity.handler.obtainMessage(what, obj).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the game's scripts received through UnityPlayer.UnitySendMessage, in order. */
    static List<String> received() {
        return logs("Unity");
    }

    static List<String> logs(String tag) {
        // Returns the messages logged under one tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}

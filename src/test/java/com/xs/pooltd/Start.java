/*
 * Runs without assertions, as a demonstration that prints what happened.
 */
package com.xs.pooltd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (mvn -B -q test -Dtest=Start): Android, here Robolectric, launches the game's activity;
 * then this does the game scripts' part: it posts a toast, a rewarded video and the device IP to
 * the activity's MessageHandler, and prints what the device shows and what the scripts receive.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        Pool3dActivity activity = GameScripts.launch();
        GameScripts.post(activity, MessageHandler.HANDLER_SHOW_TOAST_LONG, "Welcome back to the table!");
        // The ad plays only if UnityAdHelper reports that it is ready.
        GameScripts.post(activity, MessageHandler.HANDLER_UNITY_ADS_PLAY, null);
        GameScripts.post(activity, MessageHandler.HANDLER_GET_IP, null);
        // Only the latest toast is read, which here is the welcome text.
        System.out.println("The device shows the toast: " + ShadowToast.getTextOfLatestToast());
        for (String message : GameScripts.received()) {
            System.out.println("The game's scripts receive: " + message);
        }
    }
}

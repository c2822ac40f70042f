/*
 * Checks the screen at launch: the Unity view with the loading cover on top, and that the hide
 * code removes only the cover.
 */
package com.xs.pooltd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void launchShowsTheUnityViewUnderALoadingCover() {
        Pool3dActivity activity = GameScripts.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The cover is the second child because it is added after the player.
        assertEquals(2, content.getChildCount());
        // The player records the activity that created it.
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void code3HidesTheLoadingCover() {
        Pool3dActivity activity = GameScripts.launch();
        GameScripts.post(activity, MessageHandler.HANDLER_FAKE_LOADING_HIDE, null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the cover is removed; the Unity view stays.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }
}

/*
 * Checks three pieces of code. First, how FlurryStatis turns a type and a value from the scripts
 * into Flurry event lines. Second, how NotchScreenHelper reads the display size and the safe
 * insets. Third, that OrientationFixActivity locks to landscape, is transparent and closes itself
 * after exactly 200 ms.
 */
package com.xs.pooltd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndScreenTest {
    /** What one flurryLogEvent(type, val) call from the game's scripts reaches Flurry with. */
    private static List<String> logged(int type, int val) {
        // The log is cleared first, so only the Flurry lines of this one call are returned.
        ShadowLog.clear();
        new FlurryStatis().flurryLogEvent(type, val);
        return GameScripts.logs("Flurry");
    }

    private static List<String> one(String event) {
        return Collections.singletonList(event);
    }

    @Test
    public void aModeResultReachesFlurry() {
        // Runs the same kind of check while the game's activity is running.
        GameScripts.launch();
        assertEquals(one("Mode {8BALL_1V1_RESULT=win}"), logged(2, 1));
    }

    @Test
    public void modeValuesAreDecoded() {
        assertEquals(one("Mode {9BALL_1V1_RESULT=lose}"), logged(13, 0));
        assertEquals(one("Mode {8BALL_1V1_MATCH=ai}"), logged(3, 0));
        assertEquals(one("Mode {8BALL_1V1_MATCH=people}"), logged(3, 5));
        assertEquals(one("Mode {8BALL_1V1_MATCH_TIME=<5}"), logged(4, 4));
        assertEquals(one("Mode {8BALL_TOUR_MATCH_TIME=<10}"), logged(8, 5));
        // One value can carry two numbers: 23 here is logged as 2-3, and 123 with type 601 as
        // 12-3.
        assertEquals(one("Mode {8BALL_TOUR_FINISH=2-3}"), logged(6, 23));
        assertEquals(one("TaskAch {ACH_COMPLETE=12-3}"), logged(601, 123));
        assertEquals(one("Cue {CUE_PURCHASE=7}"), logged(300, 7));
    }

    @Test
    public void rankRewardsAreLeagueWorldOrRegionRanks() {
        assertEquals(one("Rank {REWARD=leauge_3_rank_5}"), logged(101, 35));
        assertEquals(one("Rank {REWARD=world_rank_15}"), logged(101, 2015));
        assertEquals(one("Rank {REWARD=region_5_rank_2}"), logged(101, 10052));
    }

    @Test
    public void chargeSourcesDecodeTheSourceAndTheStage() {
        assertEquals(one("CHARGESOURCE {CHARGESOURCE_CUE=show}"), logged(10020, 0));
        assertEquals(one("CHARGESOURCE {CHARGESOURCE_CUE=request}"), logged(10029, 1));
        assertEquals(one("CHARGESOURCE {CHARGESOURCE_CHANGE_BET=success}"), logged(10100, 2));
    }

    @Test
    public void leaveAndAiResultsAreLoggedWithAndWithoutTheTime() {
        // One call logs two events, one with the time and one without; 30125 gives modeid 3, time
        // 12 and r 5.
        assertEquals(Arrays.asList("PLAY_LEAVE_TIME {LEAVE_8BALL_1V1_RESULT=modeid_3_time_12_r_5}",
                "PLAY_LEVAE {LEAVE_8BALL_1V1_RESULT=modeid_3_r_5}"), logged(1500, 30125));
        assertEquals(Arrays.asList("AI_PLAY_TIME {MODE_9BALL_1V1_AI_RESULT=modeid_1_time_0_r_1}",
                "AI_PLAY {MODE_9BALL_1V1_AI_RESULT=modeid_1_r_1}"), logged(1402, 10001));
    }

    @Test
    public void typesThatNoCaseHoldsLogNothing() {
        for (int type : new int[] {18, 102, 1600, 10110, 20000}) {
            // The type is put in the assertion message, so it names the case that failed.
            assertTrue(String.valueOf(type), logged(type, 1).isEmpty());
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-mdpi")
    public void notchHelperReadsTheRealScreenSizeAndTheSafeInsets() {
        NotchScreenHelper helper = new NotchScreenHelper(GameScripts.launch());
        // Preset to a nonzero value so the test proves that init overwrites it; after init it must
        // be 0.
        helper.topSafeHeight = 9;
        helper.init();
        // Lets any work that init posted to the main looper finish before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(640, helper.screenWidth);
        assertEquals(360, helper.screenHeight);
        assertEquals(0, helper.topSafeHeight);
        assertEquals(0, helper.leftSafeWidth);
        // The helper logs whether it got window insets, and this line shows that it did.
        assertTrue(GameScripts.logs("NotchScreenHelper").contains("1 windowInsets: isnull false"));
    }

    @Test
    public void orientationFixScreenIsLandscapeTransparentAndFinishesAfter200Ms() {
        OrientationFixActivity activity = Robolectric.buildActivity(OrientationFixActivity.class).create().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(Color.TRANSPARENT,
                ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        // Idling 199 ms and then 1 ms more pins the finish delay to exactly 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }
}

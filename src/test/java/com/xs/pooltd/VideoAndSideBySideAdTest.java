/*
 * Robolectric tests of how the game answers a request to play a video ad, and of how a
 * side-by-side ad fits itself beside the Unity view. Before each test, GameScripts.launch starts a
 * new Pool3dActivity. The video tests post a MessageHandler message to it and read back, through
 * received, the calls it made into the game's scripts. The ad tests create a UnitySideBySideAd on
 * that activity, with a listener that queues the name of each callback in heard. They then advance
 * the main looper with idleFor so that posted work runs, and read the layout of the activity's
 * content frame, taking its first child as the Unity view and its last child as the ad's
 * container.
 */
package com.xs.pooltd;

import static com.xs.pooltd.GameScripts.post;
import static com.xs.pooltd.GameScripts.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.unity.ads.UnitySideBySideAd;
import com.google.unity.ads.UnitySideBySideAdListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoAndSideBySideAdTest {
    private Pool3dActivity activity;
    /**
     * Callbacks arrive in order. A poll with a timeout gives null when nothing comes, which the
     * last test uses to prove that nothing followed the failure.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

    /** The Google Mobile Ads plugin's listener, as the game's scripts implement it. */
    private final UnitySideBySideAdListener listener = new UnitySideBySideAdListener() {
        public void onAdLoaded() { heard.add("loaded"); }
        public void onAdFailedToLoad(LoadAdError error) { heard.add("failed: " + error.getMessage()); }
        public void onAdImpression() { heard.add("impression"); }
        public void onAdClicked() { heard.add("clicked"); }
        public void onAdClosed() { heard.add("closed"); }
        // Only the callback's name is recorded; the earnings arguments are dropped.
        public void onPaidEvent(int precisionType, long valueMicros, String currencyCode) { heard.add("paid"); }
    };

    @Before
    public void launch() {
        // A new activity for every test keeps one test's views and script calls out of the next
        // test.
        activity = GameScripts.launch();
    }

    @Test
    public void aCompletedVideoTellsTheGamesScripts() {
        // Comparing with singletonList makes the test fail on an extra script call as well as on a
        // missing one.
        post(activity, MessageHandler.HANDLER_UNITY_ADS_PLAY, null);
        assertEquals(Collections.singletonList(Pool3dActivity.UNITY_OBJECT + ".OnVideoPlayFinished()"), received());
    }

    @Test
    public void aSkippedVideoTellsNothing() {
        // nextFinish makes the next play end as skipped, and a skipped video must lead to no call
        // into the scripts at all.
        UnityAds.nextFinish = UnityAds.FinishState.SKIPPED;
        post(activity, MessageHandler.HANDLER_UNITY_ADS_PLAY, null);
        assertTrue(received().isEmpty());
    }

    @Test
    public void noVideoIsShownWhenNoneIsReady() {
        // A video that is not ready must be handled quietly: no call into the scripts and no error
        // log either.
        UnityAds.ready = false;
        post(activity, MessageHandler.HANDLER_UNITY_ADS_PLAY, null);
        assertTrue(received().isEmpty());
        assertTrue(GameScripts.logs("unity ads error").isEmpty());
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due within that
     * time. A value of 0 runs only the tasks that are already due, such as a callback that was
     * just posted.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Creates and loads an ad at the given position ordinal, then fails unless the first callback
     * is "loaded". The idleFor(0) is needed because the load's answer is posted to the main
     * looper. The 0.25f comes back in the right-hand test as the share of the Unity view's width
     * that the ad takes.
     */
    private UnitySideBySideAd loadedAd(int position) throws InterruptedException {
        UnitySideBySideAd ad = new UnitySideBySideAd(activity, listener);
        ad.create(0.25f, position, true);
        ad.loadAd("unit-1", new AdRequest.Builder().build());
        idleFor(0);
        assertEquals("loaded", heard.poll(5, TimeUnit.SECONDS));
        return ad;
    }

    @Test
    public void theAdShowsBesideTheShrunkenUnityViewAndItsCloseButtonHidesIt() throws Exception {
        UnitySideBySideAd ad = loadedAd(UnitySideBySideAd.SideBySideAdPosition.RIGHT.ordinal());
        FrameLayout content = activity.findViewById(android.R.id.content);
        View unity = content.getChildAt(0);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The full width is read before show so that the shrink can be checked against it.
        int fullWidth = unity.getWidth();
        ad.show(true);
        // 600 ms is the time the test allows the show to take effect before it reads the layout.
        idleFor(600);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(Gravity.TOP | Gravity.RIGHT, place.gravity);
        // With a full width of 480, for example, the ad gets (int)(480 * 0.25f) = 120 px and the
        // Unity view keeps 480 - 120 = 360 px.
        assertEquals((int) (fullWidth * 0.25f), place.width);
        assertEquals(fullWidth - place.width, unity.getLayoutParams().width);

        // The test waits 3 s before reaching for the close button, which it takes as the first
        // child of the container's last child.
        idleFor(3000);
        ImageButton close = (ImageButton) ((ViewGroup) container.getChildAt(container.getChildCount() - 1)).getChildAt(0);
        // The click must report "closed" to the listener, then hide the container and give the
        // Unity view its full width back.
        close.performClick();
        assertEquals("closed", heard.poll(5, TimeUnit.SECONDS));
        idleFor(600);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(fullWidth, unity.getWidth());
    }

    @Test
    public void destroyRemovesTheAdAndRestoresTheUnityView() throws Exception {
        UnitySideBySideAd ad = loadedAd(UnitySideBySideAd.SideBySideAdPosition.TOP.ordinal());
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The count is taken after loading, so the ad's container is already the last child.
        // destroy must remove it and set the Unity view back to MATCH_PARENT height.
        int children = content.getChildCount();
        View unity = content.getChildAt(0);
        int fullHeight = unity.getHeight();
        ad.show(false);
        idleFor(600);
        // At the top position the ad takes height rather than width, so the Unity view's height
        // must drop by exactly the container's height.
        assertEquals(fullHeight - content.getChildAt(children - 1).getLayoutParams().height,
                unity.getLayoutParams().height);
        ad.destroy();
        idleFor(0);
        assertEquals(children - 1, content.getChildCount());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, unity.getLayoutParams().height);
    }

    @Test
    public void aReloadReplacesThePreviousAdContainer() throws Exception {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The count is taken before loading. After two loads only one more child may exist, so a
        // reload has to swap the old container out rather than add a second one.
        int children = content.getChildCount();
        UnitySideBySideAd ad = loadedAd(UnitySideBySideAd.SideBySideAdPosition.LEFT.ordinal());
        ad.loadAd("unit-1", new AdRequest.Builder().build());
        idleFor(0);
        assertEquals("loaded", heard.poll(5, TimeUnit.SECONDS));
        assertEquals(children + 1, content.getChildCount());
    }

    @Test
    public void anAdWithoutAnAdUnitIdFailsToLoad() throws Exception {
        UnitySideBySideAd ad = new UnitySideBySideAd(activity, listener);
        ad.create(0.25f, UnitySideBySideAd.SideBySideAdPosition.BOTTOM.ordinal(), false);
        // A null ad unit id makes the load fail with "no ad unit id". The 100 ms poll afterwards
        // checks that no second callback, such as "loaded", follows the failure.
        ad.loadAd(null, new AdRequest.Builder().build());
        idleFor(0);
        assertEquals("failed: no ad unit id", heard.poll(5, TimeUnit.SECONDS));
        assertNull(heard.poll(100, TimeUnit.MILLISECONDS));
    }
}

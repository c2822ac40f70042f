/*
 * Checks the MessageHandler codes that leave the game for the store, Twitter or ads, show toasts,
 * consume purchases and report the IP. Each test posts a code to the launched activity and reads
 * the started intent, the latest toast, the log lines or the messages sent to the scripts.
 */
package com.xs.pooltd;

import static com.xs.pooltd.GameScripts.logs;
import static com.xs.pooltd.GameScripts.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StoreAdsAndSharingTest {
    private Pool3dActivity activity;

    @Before
    public void launch() {
        // OWNED holds the billing double's owned purchases and is static, so it is emptied before
        // each launch.
        BillingClient.OWNED.clear();
        activity = GameScripts.launch();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ratingAndVersionUpdateOpenTheGamesStorePage() {
        post(activity, MessageHandler.HANDLER_RATING, null);
        // Both codes open this package's details page in the store app.
        assertEquals("market://details?id=com.xs.pooltd", started().getDataString());
        post(activity, MessageHandler.HANDLER_VERISON_UPDATE, null);
        assertEquals("market://details?id=com.xs.pooltd", started().getDataString());
    }

    @Test
    public void withoutAStoreAppTheDeviceShowsMarketNotWork() {
        // With activity checks on, an intent that no installed app handles fails to start, and the
        // handler shows a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        post(activity, MessageHandler.HANDLER_RATING, null);
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushGameOpensThatGamesStorePage() {
        // The message object names the package whose store page opens.
        post(activity, MessageHandler.HANDLER_PUSH_GAME, "com.other.game");
        assertEquals("market://details?id=com.other.game", started().getDataString());
    }

    @Test
    public void moreGamesOpensThePublishersListInTheStore() {
        post(activity, MessageHandler.HANDLER_MOREGAMES, null);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:" + Pool3dActivity.PUBLISHER, intent.getDataString());
    }

    @Test
    public void toastsShowTheTextLongOrShortAndNothingWithoutText() {
        post(activity, MessageHandler.HANDLER_SHOW_TOAST_LONG, "long news");
        assertEquals("long news", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        post(activity, MessageHandler.HANDLER_SHOW_TOAST_SHORT, "short news");
        assertEquals("short news", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // Posts without text show nothing, so only the two earlier toasts are counted.
        post(activity, MessageHandler.HANDLER_SHOW_TOAST_SHORT, null);
        post(activity, MessageHandler.HANDLER_SHOW_TOAST_LONG, null);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void bannerShowsAndHidesThroughTheAdMediation() {
        post(activity, MessageHandler.HANDLER_FEATURE_VIEW_SHOW, null);
        post(activity, MessageHandler.HANDLER_FEATRUE_VIEW_HIDE, null);
        // The ad code logs under the tag DoodleAds, in the order the banner was shown and hidden.
        assertEquals(Arrays.asList("banner shown", "banner hidden"), logs("DoodleAds"));
    }

    @Test
    public void theFirstInterstitialRequestIsSkipped() {
        post(activity, MessageHandler.HANDLER_FULL_SCREEN_SMALL_SHOW, null);
        assertTrue(logs("DoodleAds").isEmpty());
        // Only the second request shows the ad.
        post(activity, MessageHandler.HANDLER_FULL_SCREEN_SMALL_SHOW, null);
        assertEquals(Collections.singletonList("interstitial shown"), logs("DoodleAds"));
    }

    @Test
    public void certifiedPurchasesAreConsumedOneOrAll() {
        // With nothing owned, neither code consumes anything, and no consumed line is logged.
        post(activity, MessageHandler.HANDLER_CONSUME_PURCHASE, "coins");
        post(activity, MessageHandler.HANDLER_CONSUME_PURCHASE_ALL, null);
        assertFalse(logs("LogUtils").stream().anyMatch(line -> line.startsWith("consumed")));

        BillingClient.OWNED.addAll(Arrays.asList(new Purchase("coins", "t1"), new Purchase("gems", "t2")));
        // Consuming by SKU removes only coins; the consume-all code then removes the rest. The 0
        // in the log lines is the response code.
        post(activity, MessageHandler.HANDLER_CONSUME_PURCHASE, "coins");
        assertEquals(1, BillingClient.OWNED.size());
        assertEquals("gems", BillingClient.OWNED.get(0).getSku());
        post(activity, MessageHandler.HANDLER_CONSUME_PURCHASE_ALL, null);
        assertTrue(BillingClient.OWNED.isEmpty());
        assertTrue(logs("LogUtils").containsAll(Arrays.asList("consumed coins: 0", "consumed gems: 0")));
    }

    @Test
    public void deviceIpReachesTheGamesScripts() throws Exception {
        post(activity, MessageHandler.HANDLER_GET_IP, null);
        String message = GameScripts.received().get(0);
        String prefix = Pool3dActivity.UNITY_OBJECT + ".GetIP(";
        assertTrue(message, message.startsWith(prefix));
        // The address is the text between GetIP( and the closing parenthesis.
        InetAddress address = InetAddress.getByName(message.substring(prefix.length(), message.length() - 1));
        assertTrue(address instanceof Inet4Address);
        // Checks the activity's filter again: the address's interface must be up and not the
        // loopback. This needs a host that has such an IPv4 interface.
        NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
        assertTrue(networkInterface.isUp());
        assertFalse(networkInterface.isLoopback());
    }

    @Test
    public void twitterShareOpensATweetComposerWithTheGameAndItsStoreLink() {
        post(activity, MessageHandler.HANDLER_TWITTER_SHARE, null);
        Uri uri = started().getData();
        assertEquals("twitter.com", uri.getHost());
        assertEquals("/intent/tweet", uri.getPath());
        // The text parameter decodes back to the app name, a space and the store link.
        assertEquals("3D Pool Ball https://play.google.com/store/apps/details?id=com.xs.pooltd",
                uri.getQueryParameter("text"));
    }
}

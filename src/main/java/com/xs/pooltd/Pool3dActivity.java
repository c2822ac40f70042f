/*
 * Hosts the Unity player full screen and covers it with a solid view until the scripts ask for the
 * cover to be hidden. onCreate also builds the MessageHandler, the Facebook and Unity Ads helpers
 * and the billing client, so all of them exist before the handler calls the public methods here.
 * Each of those methods starts another activity (the store or Twitter), forwards to FacebookHelper
 * or UnityAdHelper, consumes purchases, or replies to the scripts with UnitySendMessage.
 * FacebookHelper is given the handler and, through onActivityResult, the sign-in results, and it
 * answers through the Callback_ methods.
 */
package com.xs.pooltd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * The game's activity: shows the Unity player with a loading cover over it, and carries out the
 * MessageHandler codes that the game's scripts post to handler. Results go back to the scripts
 * through UnityPlayer.UnitySendMessage to UNITY_OBJECT, with the Java method's name.
 */
public class Pool3dActivity extends Activity {
    static final String UNITY_OBJECT = "AndroidBridge";
    static final String PUBLISHER = "YOUR_PUBLISHER_NAME";

    /**
     * Added above the Unity view and set to null once fakeLoadingHide has removed it, so any later
     * hide does nothing.
     */
    private View loadingCover;
    public MessageHandler handler;
    public FacebookHelper facebookHelper;
    private UnityAdHelper unityAdHelper;
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player becomes the content view first, so the cover that addContentView adds next
        // sits above it as the second child.
        UnityPlayer unityPlayer = new UnityPlayer(this);
        setContentView(unityPlayer);
        unityPlayer.requestFocus();
        loadingCover = new View(this);
        loadingCover.setBackgroundColor(Color.rgb(0x1b, 0x5e, 0x20));
        addContentView(loadingCover, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Must be created before FacebookHelper, which is given this handler.
        handler = new MessageHandler(this);
        facebookHelper = new FacebookHelper(this, savedInstanceState, handler);
        unityAdHelper = new UnityAdHelper(this);
        // The listener only logs update codes; purchases are consumed only when the scripts ask
        // through OnCertifySuccess or CertifyPurchaseAll.
        billingClient = BillingClient.newBuilder(this)
                .setListener((responseCode, purchases) -> LogUtils.out("purchases updated: " + responseCode))
                .build();
        // The outcome of the connection is only logged, and no other step here waits for it.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                LogUtils.out("billing setup finished: " + responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtils.out("billing service disconnected");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the result of the Facebook sign-in screen reaches the helper, which
        // then answers through the Callback_ methods.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        facebookHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * This is the web page of the app in the Play Store; for the package com.xs.pooltd it ends in
     * details?id=com.xs.pooltd. The tweet text and the Facebook share link both use it.
     */
    static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public void fakeLoadingHide() {
        if (loadingCover != null) {
            ((ViewGroup) loadingCover.getParent()).removeView(loadingCover);
            loadingCover = null;
        }
    }

    public void startMoreGamesActivity() {
        // Opens the store's search for this publisher's apps.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + PUBLISHER)));
    }

    public void OnCertifySuccess(String productId) {
        consumePurchases(productId, false);
    }

    public void CertifyPurchaseAll() {
        consumePurchases(null, true);
    }

    /**
     * Queries the owned in-app purchases and consumes each one whose SKU equals productId, or
     * every one when all is true; in that case productId is ignored. When several purchases share
     * a SKU, all of them are consumed. Each consume runs asynchronously and only logs its SKU and
     * response code, for example consumed coins: 0. Nothing is sent back to the scripts.
     */
    private void consumePurchases(String productId, boolean all) {
        List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        // When the query gives no list, the call ends and nothing is consumed.
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (all || purchase.getSku().equals(productId)) {
                billingClient.consumeAsync(purchase.getPurchaseToken(),
                        (responseCode, token) -> LogUtils.out("consumed " + purchase.getSku() + ": " + responseCode));
            }
        }
    }

    public void GetIP() {
        // Replies to the scripts' GetIP method; an empty string means no address was found.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "GetIP", localIpv4());
    }

    /** The IPv4 address of the first network interface that is up and not the loopback, or "". */
    static String localIpv4() {
        try {
            // The first listed interface that is up and not the loopback wins, and within it the
            // first IPv4 address; IPv6 addresses are passed over.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isLoopback() || !networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // When the interfaces can't be listed, the exception is printed and the method falls
            // through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public void TwitterShare() {
        // Uri.encode escapes the spaces and the link's punctuation, so the whole text travels as
        // the single text query parameter.
        String text = getString(R.string.app_name) + " " + storeLink(this);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
    }

    public void UnityAdsPlay() {
        // When no ad is ready, the call does nothing and the scripts get no reply.
        if (unityAdHelper.IsReady()) {
            unityAdHelper.Play();
        }
    }

    public void OnVideoPlayFinished() {
        // The payload is empty; the call itself is the signal.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnVideoPlayFinished", "");
    }

    public void FacebookLogin() {
        facebookHelper.login();
    }

    public void FacebookLogout() {
        facebookHelper.logout();
    }

    public void FacebookLink() {
        facebookHelper.link();
    }

    public void FacebookUnlink() {
        facebookHelper.unlink();
    }

    public void facebookAuth() {
        facebookHelper.auth();
    }

    public void getFacebookFriends() {
        facebookHelper.getFriends();
    }

    public void FacebookShare(FacebookHelper.ShareContent shareContent) {
        facebookHelper.share(shareContent);
    }

    /**
     * The Callback_ methods pass FacebookHelper's JSON, or its empty-string result, unchanged to
     * the script method of the same name.
     */
    public void Callback_FacebookLogin(String data) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Callback_FacebookLogin", data);
    }

    public void Callback_FacebookLoginCancel(String data) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Callback_FacebookLoginCancel", data);
    }

    public void Callback_FacebookLogout(String data) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Callback_FacebookLogout", data);
    }

    public void Callback_FacebookLink(String data) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Callback_FacebookLink", data);
    }

    public void Callback_FacebookUnlink(String data) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Callback_FacebookUnlink", data);
    }

    public void Callback_FacebookAuth(String data) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Callback_FacebookAuth", data);
    }

    public void Callback_GetFacebookFriends(String data) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Callback_GetFacebookFriends", data);
    }

    public void Callback_GetUserAvatarUrl(String data) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Callback_GetUserAvatarUrl", data);
    }
}

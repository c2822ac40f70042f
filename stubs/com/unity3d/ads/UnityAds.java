// Stand-in for the Unity Ads SDK (ad service, not rebuilt here). initialize keeps the listener
// and reports the default placement ready; show reports start, then finish with nextFinish.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    static final String PLACEMENT = "rewardedVideo";
    public static boolean ready;
    /** How the next show ends; it goes back to COMPLETED after each show. */
    public static FinishState nextFinish = FinishState.COMPLETED;
    private static IUnityAdsListener listener;

    /**
     * Ignores gameId and testMode and reports ready at once, where Unity Ads loads ads first.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        ready = true;
        listener.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no ad is ready");
            return;
        }
        FinishState finish = nextFinish;
        nextFinish = FinishState.COMPLETED;
        // No ad plays; finish follows start at once.
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, finish);
    }
}

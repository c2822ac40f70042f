/*
 * Wraps the Unity Ads SDK for one activity: the constructor initializes it with a nested listener,
 * IsReady and Play query and show the default ad, and a COMPLETED finish is forwarded to the
 * activity's OnVideoPlayFinished.
 */
package com.xs.pooltd;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdHelper {
    private String AD_ID = "YOUR_UNITY_GAME_ID";
    boolean TEST = false;
    private Activity activity;

    UnityAdsListener unityAdsListener;

    /**
     * Initialization starts at once, so IsReady returns false until the SDK has an ad ready.
     */
    public UnityAdHelper(Activity activity) {
        this.activity = activity;
        unityAdsListener = new UnityAdsListener();
        UnityAds.initialize(activity, AD_ID, unityAdsListener, TEST);
    }

    public boolean IsReady() {
        // Takes no placement ID, so it checks the SDK's default placement.
        return UnityAds.isReady();
    }

    public void Play() {
        UnityAds.show(activity);
    }

    /**
     * Requires the constructor's activity to be a Pool3dActivity; any other type throws
     * ClassCastException here.
     */
    public void OnFinished() {
        ((Pool3dActivity) activity).OnVideoPlayFinished();
    }

    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e("", "onUnityAdsReady: "+placementId);
            toast("Ready", placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            toast("Start", placementId);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            toast("Finish", placementId + " " + finishState);
            if (finishState == UnityAds.FinishState.COMPLETED) {
                OnFinished();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.e("unity ads error", unityAdsError + " " + message);
        }

        private void toast(String status, String msg) {
        }
    }
}

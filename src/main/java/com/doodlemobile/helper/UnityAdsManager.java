/*
 * Bridges the Unity Ads monetization and banner SDK to the app's ad wrappers. A single shared
 * instance initializes the SDK once. Wrappers register themselves by placement ID in three maps
 * (banner, interstitial, video), and SDK callbacks are routed by looking the placement up in those
 * maps. Show and readiness calls go straight to UnityMonetization, with null placements falling
 * back to the static default IDs. Banner load errors trigger delayed retries of every registered
 * banner, and callbacks for placements not yet registered are only logged or ignored.
 */
package com.doodlemobile.helper;

import android.os.Handler;
import android.view.View;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.IUnityServicesListener;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UnityAdsManager implements IUnityServicesListener, IShowAdListener, IUnityMonetizationListener, IUnityBannerListener {

    /**
     * Shared instance, created by getInstance and cleared by dispose.
     */
    private static UnityAdsManager _instance;
    /**
     * Supplies the Activity used for init and for showing ads, and receives the video ready,
     * closed and skipped events.
     */
    private DoodleAdsListener listener;
    private static String TAG = "UnityAds ";
    public static boolean isTestMode = false;

    //banner
    private Map<String, BannerUnityAds> bannerUnityAdsMap = new HashMap<>();
    /**
     * Counts banner errors over this instance's life; onUnityBannerError stops scheduling retries
     * once the count reaches maxTryBannerTimes.
     */
    private int tryBannerTimes = 0;
    public static int maxTryBannerTimes = 40;

    //interstitial
    private Map<String, InterstitialBase> interstitialAdsMap = new HashMap<>();

    //Video
    private Map<String, VideoAdsBase> videoAdsMap = new HashMap<>();
    public static String defaultNonSkipPlacement = "rewardedVideo";
    public static String defaultSkipPlacement = "video";
    /**
     * Read only by IsVideoAdsReady, to choose which default placement a null query checks.
     */
    public static boolean isOnlyNonSkipAds = true;

    /**
     * The SDK is initialized only when there is an Activity and a non-empty game ID; otherwise the
     * constructor only logs. The banner listener is set before initialize so this instance gets
     * banner callbacks. A null listener throws NullPointerException inside the try, and it is
     * printed rather than propagated.
     */
    private UnityAdsManager(String gameId, DoodleAdsListener listener){
        this.listener = listener;
        try{
            if (listener.getActivity() != null && gameId != null && !gameId.equals("")) {


                UnityBanners.setBannerListener(this);
                UnityMonetization.initialize(listener.getActivity(), gameId, this, isTestMode);

            }
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "UnityAds init with id=" + gameId);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Registers a banner wrapper under its placement ID; the first registration for an ID wins and
     * later ones are ignored. A null or empty ID prints a diagnostic trace but does not stop
     * registration.
     */
    void initBannerAd(String placement, BannerUnityAds bannerUnityAd){
        String placemrntId = placement;
        if(placement == null || placement.equals("")){
            (new RuntimeException("please add placement for unityads")).printStackTrace();
        }
        if(!this.bannerUnityAdsMap.containsKey(placemrntId)) {
            this.bannerUnityAdsMap.put(placemrntId, bannerUnityAd);
        }
    }

    /**
     * Same first-wins registration as initBannerAd, for interstitial wrappers that get loaded and
     * closed callbacks.
     */
    void initInterstitialAd(String placement, InterstitialBase interstitialBase){
        String placemrntId = placement;
        if(placement == null || placement.equals("")){
            (new RuntimeException("please add placement for unityads")).printStackTrace();
        }
        if(!this.interstitialAdsMap.containsKey(placemrntId)) {
            this.interstitialAdsMap.put(placemrntId, interstitialBase);
        }
    }

    /**
     * Same first-wins registration, for video wrappers that are reloaded when their placement
     * finishes.
     */
    void initVideoAds(String placement, VideoAdsBase videoAdsBase){
        String placemrntId = placement;
        if(placement == null || placement.equals("")){
            (new RuntimeException("please add placement for unityads")).printStackTrace();
        }
        if(!this.videoAdsMap.containsKey(placemrntId)) {
            this.videoAdsMap.put(placemrntId, videoAdsBase);
        }
    }

    /**
     * Called by banner error retries; asks each registered banner that is not yet loaded to load,
     * leaving loaded banners alone.
     */
    private void loadAllBanners(){
        Iterator<String> iterator = bannerUnityAdsMap.keySet().iterator();

        while(iterator.hasNext()) {
            String id = iterator.next();
            BannerUnityAds ads = bannerUnityAdsMap.get(id);
            if (ads != null && !ads.isLoaded()) {
                ads.load();
            }
        }
    }

    /**
     * gameId and listener only take effect on the first call after startup or after dispose; later
     * arguments are ignored.
     */
    public static UnityAdsManager getInstance(String gameId, DoodleAdsListener listener){
        if(_instance == null){
            _instance = new UnityAdsManager(gameId, listener);
        }
        return _instance;
    }

    /**
     * Drops the instance, so the next getInstance builds a new manager with empty maps and a zero
     * retry count.
     */
    public static void dispose(){
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "UnityAds dispose");
        UnityBanners.destroy();
        _instance = null;
    }

    /**
     * With a null placement, tries defaultNonSkipPlacement and then defaultSkipPlacement,
     * returning true for the first one shown. Returns true only when the placement is ready and
     * its content is SHOW_AD; the outcome arrives later through onAdFinished. Any exception is
     * printed and yields false.
     */
    public boolean ShowRewardVideoAds(String placement) {
        try {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ShowRewardVideoAds PlaceId=" + placement);
            if(placement == null){
                if(ShowRewardVideoAds(defaultNonSkipPlacement)){
                    return true;
                }
                if(ShowRewardVideoAds(defaultSkipPlacement)){
                    return true;
                }
            }else {
                if (UnityMonetization.isReady(placement)) {
                    PlacementContent placementContent = UnityMonetization.getPlacementContent(placement);
                    // Content of any other type is not shown, so the method falls through to
                    // false.
                    if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {

                        ((ShowAdPlacementContent) placementContent).show(listener.getActivity(), this);

                        return true;
                    }
                } else {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "placement is not ready PlaceId=" + placement);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A null placement checks only one default: defaultNonSkipPlacement when isOnlyNonSkipAds is
     * set, else defaultSkipPlacement. ShowRewardVideoAds, by contrast, tries both.
     */
    public boolean IsVideoAdsReady(String placement) {
        try {
            boolean ret = false;
            if (placement == null) {
                ret = IsVideoAdsReady(isOnlyNonSkipAds? defaultNonSkipPlacement:defaultSkipPlacement);
            } else {
                ret = UnityMonetization.isReady(placement);
            }
            return ret;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onAdFinished(String placement,UnityAds.FinishState state) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onAdFinished callback "  + placement);
        try {
            if (placement == null || !interstitialAdsMap.containsKey(placement)) {
                if (placement != null && videoAdsMap.containsKey(placement)) {
                    if (state == UnityAds.FinishState.COMPLETED) {
                        listener.onVideoAdsClosed(AdsType.UnityAds);
                    } else if (state == UnityAds.FinishState.SKIPPED) {
                        listener.onVideoAdsSkipped(AdsType.UnityAds);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Video wrappers reload whatever the finish state, so an ERROR finish still triggers
        // reloadAllHigherPorityAds.
        if (placement != null && videoAdsMap.containsKey(placement)){
            VideoAdsBase videoAdsBase = videoAdsMap.get(placement);
            if(videoAdsBase != null){
                videoAdsBase.reloadAllHigherPorityAds();
            }
        }
        // Interstitials are closed and then reloaded on every finish state.
        if(placement != null && interstitialAdsMap.containsKey(placement)) {
            InterstitialBase interstitialBase = interstitialAdsMap.get(placement);
            if (interstitialBase != null) {
                interstitialBase.onInterstitialAdClosed();
                interstitialBase.reloadAllHigherPorityAds();
            }
        }
    }

    @Override
    public void onAdStarted(String s) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onAdStarted callback");

    }

    @Override
    public void onUnityBannerLoaded(String placementId, View view) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityBannerLoaded :" + placementId);
        if(placementId != null && bannerUnityAdsMap.containsKey(placementId)) {
            BannerUnityAds bannerUnityAds = bannerUnityAdsMap.get(placementId);
            if(bannerUnityAds != null) {
                bannerUnityAds.onUnityBannerLoaded(placementId, view);
            }
        }

    }

    @Override
    public void onUnityBannerUnloaded(String placementId) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityBannerUnloaded :" + placementId);
    }

    @Override
    public void onUnityBannerShow(String placementId) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityBannerShow :" + placementId);
    }

    @Override
    public void onUnityBannerClick(String placementId) {

        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityBannerClick :" + placementId);
    }

    @Override
    public void onUnityBannerHide(String placementId) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityBannerHide :" + placementId);
    }

    @Override
    public void onUnityBannerError(String s) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityBannerError :" + s + this.tryBannerTimes);
        if (++tryBannerTimes < maxTryBannerTimes) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAllBanners();
                }
            }, 4000);
        }
    }

    @Override
    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onPlacementContentReady placement=" + placementId);
        try {
            if (placementId != null && interstitialAdsMap.containsKey(placementId)) {
                InterstitialBase interstitialBase = interstitialAdsMap.get(placementId);
                if (interstitialBase != null) {
                    interstitialBase.onInterstitialLoaded();
                }
            } else if (placementId == null || !bannerUnityAdsMap.containsKey(placementId)) {
                if (placementId != null && videoAdsMap.containsKey(placementId)) {
                    System.out.println(DoodleAds.LogMainTitle + "==== " + videoAdsMap.containsKey(placementId));
                    if(listener != null){
                        listener.onVideoAdsReady(AdsType.UnityAds);
                    }
                }
            }
            }catch (Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState placementContentState, UnityMonetization.PlacementContentState placementContentState1) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onPlacementContentStateChange :" + placementId);
    }

    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String s) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "onUnityServicesError :" + s);
    }
}

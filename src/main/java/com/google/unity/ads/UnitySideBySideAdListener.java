/*
 * Callbacks that a side-by-side ad reports to the game's scripts: loaded, failed with its error,
 * impression, click, close, and each paid event's value.
 */
package com.google.unity.ads;

import com.google.android.gms.ads.LoadAdError;

/**
 * What a side-by-side ad tells the game's scripts; the Google Mobile Ads plugin of the game
 * implements it.
 */
public interface UnitySideBySideAdListener {
  void onAdLoaded();

  void onAdFailedToLoad(LoadAdError error);

  void onAdImpression();

  void onAdClicked();

  void onAdClosed();

  void onPaidEvent(int precisionType, long valueMicros, String currencyCode);
}

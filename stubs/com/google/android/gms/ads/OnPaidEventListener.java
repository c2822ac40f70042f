// Stand-in for Google Mobile Ads (ad service, not rebuilt here): told when an ad earns.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}

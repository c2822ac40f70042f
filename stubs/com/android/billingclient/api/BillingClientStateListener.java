// Stand-in for Google Play Billing (billing service, not rebuilt here): told when the client connects.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}

// Stand-in for Google Play Billing (billing service, not rebuilt here): the store's client. It answers
// unpaid: OWNED, what the store holds as owned, stays empty unless a test's own call adds a
// purchase; consuming removes it. Answers come on the main looper.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final List<Purchase> OWNED = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        return new Purchase.PurchasesResult(new ArrayList<>(OWNED));
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        boolean owned = OWNED.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        main.post(() -> listener.onConsumeResponse(owned ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            // The builder's listener is dropped here, so onPurchasesUpdated is never called. The
            // library's client, by contrast, reports new purchases to that listener.
            return new BillingClient();
        }
    }
}

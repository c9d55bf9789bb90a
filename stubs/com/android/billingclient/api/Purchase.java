// Stand-in for Play Billing's Purchase.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {

    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;
    /**
     * Mutable here, and set when the stub BillingClient acknowledges; Play Billing's Purchase
     * reads this from its fixed JSON.
     */
    boolean acknowledged;

    /** A purchase as a test registers it with BillingClient.registerPurchase. */
    public Purchase(List<String> products, int purchaseState, String purchaseToken, boolean acknowledged) {
        this.products = products;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    /** getPurchaseState: one of PurchaseState. */
    public int c() {
        return purchaseState;
    }

    /** getProducts. */
    public List<String> b() {
        return products;
    }

    /** getPurchaseToken. */
    public String d() {
        return purchaseToken;
    }

    /** isAcknowledged. */
    public boolean f() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + products + ", state=" + purchaseState + ", token=" + purchaseToken
                + ", acknowledged=" + acknowledged + "}";
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}

// Stand-in for Play Billing's AcknowledgePurchaseParams: the token of the purchase.
package billing;

public final class AcknowledgePurchaseParams {

    private final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams a() {
            // An unset token stays null here; Play Billing's builder throws instead.
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}

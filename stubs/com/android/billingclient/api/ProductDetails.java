// Stand-in for Play Billing's ProductDetails of a one-time (in-app) product.
package com.android.billingclient.api;

public final class ProductDetails {

    private final String productId;
    private final a_2 offerDetails;

    /** A product as a test registers it with BillingClient.registerProduct. */
    public ProductDetails(String productId, String formattedPrice) {
        this.productId = productId;
        this.offerDetails = new a_2(formattedPrice);
    }

    /** getProductId. */
    public String b() {
        return productId;
    }

    /** getOneTimePurchaseOfferDetails. */
    public a_2 a() {
        return offerDetails;
    }

    /** OneTimePurchaseOfferDetails. */
    public static final class a_2 {
        private final String formattedPrice;

        a_2(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** getFormattedPrice. */
        public String a() {
            return formattedPrice;
        }
    }
}

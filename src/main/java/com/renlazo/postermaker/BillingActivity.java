/*
 * Wraps one static BillingClient for in-app products. Subclasses must call startBillingConnection
 * first; it builds the client, connects, and on a successful setup both loads product details into
 * the shared static map and re-processes purchases already owned. Every purchase list, whether
 * from the update listener or the owned-purchases query, goes through processPurchases, which
 * prompts for pending ones and grants purchased ones through the subclass's unlockProduct.
 * launchBillingFlow reads the map filled by the details query, so it only starts a purchase once
 * that query has answered.
 */
package com.renlazo.postermaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import billing.AcknowledgePurchaseParams;
import billing.AcknowledgePurchaseResponseListener;
import billing.BillingClientStateListener;
import billing.ConsumeParams;
import billing.ConsumeResponseListener;
import billing.ProductDetailsResponseListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesParams;

public abstract class BillingActivity extends Activity {

    /**
     * Static, so every instance of every subclass shares one client. Each startBillingConnection
     * call replaces it, and processPurchases and launchBillingFlow use whichever client was built
     * last.
     */
    public static BillingClient billingClient;
    private String logTag = "LudoRun";
    /**
     * Keyed by the value details.b() returns for each ProductDetails. Entries are added or
     * overwritten by each details response and never removed here, and launchBillingFlow looks
     * products up by the same keys.
     */
    public static HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();

    public abstract void onAdsPurchased(String product);

    protected abstract void unlockProduct(String sku);

    protected abstract void onProductDetailsLoaded(HashMap<String, ProductDetails> productDetailsMap);

    /**
     * Must run before launchBillingFlow or any acknowledgement, since billingClient is only
     * assigned by the builder chain here. The update listener is attached before startConnection,
     * so later purchase updates also reach processPurchases.
     */
    public void startBillingConnection() {
        billingClient = BillingClient.newBuilder(this).b().setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        Log.d(logTag, "onPurchasesUpdated: " + billingResult.b());
                        Log.d(logTag, "onPurchasesUpdated: " + billingResult.a());
                        // A null list is skipped. The two log lines above still run for every
                        // callback.
                        if (purchases != null) {
                            processPurchases(BillingActivity.this, purchases);
                        }
                    }
                }).a();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Queries run only when b() equals OK. Otherwise nothing is loaded, and
                // launchBillingFlow shows the unavailable toast for any product not already in the
                // map.
                if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.a()
                                    .setProductList(
                                            java.util.Arrays.asList(
                                                    QueryProductDetailsParams.Product.a()
                                                            .b("remove_ads_coffee")
                                                            .c(BillingClient.ProductType.INAPP)
                                                            .a(),
                                                    QueryProductDetailsParams.Product.a()
                                                            .b("remove_ads_meal")
                                                            .c(BillingClient.ProductType.INAPP)
                                                            .a(),
                                                    QueryProductDetailsParams.Product.a()
                                                            .b("remove_ads_pizza")
                                                            .c(BillingClient.ProductType.INAPP)
                                                            .a(),
                                                    QueryProductDetailsParams.Product.a()
                                                            .b("remove_ads_generous")
                                                            .c(BillingClient.ProductType.INAPP)
                                                            .a(),
                                                    QueryProductDetailsParams.Product.a()
                                                            .b("support_coffee")
                                                            .c(BillingClient.ProductType.INAPP)
                                                            .a(),
                                                    QueryProductDetailsParams.Product.a()
                                                            .b("support_meal")
                                                            .c(BillingClient.ProductType.INAPP)
                                                            .a(),
                                                    QueryProductDetailsParams.Product.a()
                                                            .b("support_pizza")
                                                            .c(BillingClient.ProductType.INAPP)
                                                            .a(),
                                                    QueryProductDetailsParams.Product.a()
                                                            .b("support_generous")
                                                            .c(BillingClient.ProductType.INAPP)
                                                            .a(),
                                                    QueryProductDetailsParams.Product.a()
                                                            .b("remove_ads_play_pass")
                                                            .c(BillingClient.ProductType.INAPP)
                                                            .a()

                                            )
                                    )
                                    .a();
                    // Requests details for the nine one-time product ids listed above. The
                    // callback can arrive after this method returns, so the map fills
                    // asynchronously.
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> productDetailsList) {
                            // process returned productDetailsList
                            if (productDetailsList != null) {
                                // Load the product details into a map
                                for (ProductDetails details : productDetailsList) {
                                    String productId = details.b();
                                    Log.d("iap", "baseresponse " + productId);
                                    // A repeated key replaces the earlier entry, so a second
                                    // connection refreshes details rather than adding duplicates.
                                    productDetailsMap.put(productId, details);
                                }
                                // Called once per non-null response with the whole shared map,
                                // including entries kept from earlier responses. It is not called
                                // when the list is null.
                                onProductDetailsLoaded(productDetailsMap);
                            }
                        }
                    });

                    // Runs independently of the details query, so owned purchases may be unlocked
                    // before the map is filled. They use the same processPurchases path as new
                    // purchases.
                    billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.a()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .a(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult,
                                                                     List<Purchase> purchases) {
                                    if (purchases != null) {
                                        processPurchases(BillingActivity.this, purchases);
                                    }
                                }
                            });
                } else {
                    int error = billingResult.b();
                }
            }

            @Override
            public void b() {
                // This override only logs a string resource; nothing reconnects here, so the
                // client stays as it is until startBillingConnection runs again.
                Log.d(("BillingDisconnect"), getString(R.string.IAP_BILLING_FAILED));
            }
        });
    }

    /**
     * Acts on each purchase by the state c() returns. Unspecified purchases are passed over,
     * pending ones prompt the user, and purchased ones are granted. A state matching none of the
     * three cases falls through the switch with no effect.
     */
    private void processPurchases(Activity context, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            Log.d(logTag, "onPurchasesUpdated - purchase : " + purchase);
            switch (purchase.c()) {
                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                    break;
                case Purchase.PurchaseState.PENDING:
                    // The dialog is built from the passed context and shown at once. YES calls
                    // launchBillingFlow for each string b() returns on the purchase, and each of
                    // those only proceeds if its id is in productDetailsMap.
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Purchase Pending...");
                    alertDialog.setMessage
                            ("Dear User, you have an purchase pending on your account. " +
                                    "Do you want to go ahead with the purchase ?");
                    alertDialog.setButton(alertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            for (String sku : purchase.b()) {
                                launchBillingFlow(sku);
                            }
                        }
                    });

                    alertDialog.setButton(alertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    break;
                case Purchase.PurchaseState.PURCHASED:
                    // When f() is false, the grant depends on the id. For a remove_ads id,
                    // acknowledgePurchase is sent and unlockProduct waits for an OK reply. For a
                    // support id, unlockProduct runs at once and consumeAsync follows. An id in
                    // neither list is skipped. For example, support_meal unlocks immediately,
                    // while remove_ads_pizza unlocks only inside the acknowledgement callback.
                    if (!purchase.f()) {
                        for (String sku : purchase.b()) {
                            switch (sku) {
                                case "remove_ads_coffee":
                                case "remove_ads_generous":
                                case "remove_ads_meal":
                                case "remove_ads_pizza":
                                case "remove_ads_play_pass":
                                    // The token passed is the value d() returns on this purchase;
                                    // the same value is used for consumption below.
                                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams.b()
                                                    .setPurchaseToken(purchase.d())
                                                    .a();
                                    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                                        @Override
                                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                            // unlockProduct runs later, from the acknowledgement
                                            // callback, and only when b() equals OK. Any other
                                            // reply grants nothing.
                                            if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                                                unlockProduct(sku);
                                                Log.d(logTag, "onAcknowledgePurchaseResponse: Setting purchase successfull..... unlocking all the stickers..");
                                            }
                                        }
                                    };
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                                    break;
                                case "support_coffee":
                                case "support_generous":
                                case "support_meal":
                                case "support_pizza":
                                    ConsumeParams cParams =
                                            ConsumeParams.b()
                                                    .setPurchaseToken(purchase.d())
                                                    .a();
                                    ConsumeResponseListener listener = new ConsumeResponseListener() {
                                        @Override
                                        public void onConsumeResponse(BillingResult billingResult, String s) {
                                            if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                                                for (String sku : purchase.b()) {
                                                }
                                            }
                                        }
                                    };
                                    // Unlocking happens before consumeAsync is sent and does not
                                    // depend on its result.
                                    unlockProduct(sku);
                                    billingClient.consumeAsync(cParams, listener);
                                    break;

                            }
                        }
                    } else {
                        // When f() is true, each id on the purchase is unlocked with no
                        // acknowledgement or consumption. Repeated purchase queries therefore call
                        // unlockProduct again for the same id, so unlockProduct has to tolerate
                        // repeats.
                        for (String sku : purchase.b()) {
                            unlockProduct(sku);
                        }
                        Log.d(logTag, "checkPurchases : Setting purchase successfull..... unlocking all the stickers..");
                    }
            }
        }
    }

    /**
     * Starts a purchase for one product id using the details cached in productDetailsMap. If the
     * id has no entry, for example before the details query answers, a long toast is shown and no
     * flow starts.
     */
    public void launchBillingFlow(String product) {
        if (productDetailsMap.get(product) != null) {
            BillingFlowParams.ProductDetailsParams productDetailsParams =
                    BillingFlowParams.ProductDetailsParams.a()
                            .setProductDetails(productDetailsMap.get(product))
                            .a();
            // The flow takes a list, here holding exactly one product, so each call buys a single
            // item.
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList=
                    new ArrayList<>(Arrays.asList(
                            productDetailsParams
                    ));
            BillingFlowParams billingFlowParams = BillingFlowParams.a()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .a();

            // Launch the billing flow
            billingClient.launchBillingFlow(this, billingFlowParams);

        } else {
            Toast.makeText(this, R.string.billing_unavailable, Toast.LENGTH_LONG).show();
        }
    }

}

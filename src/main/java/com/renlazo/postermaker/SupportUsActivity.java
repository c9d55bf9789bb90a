/*
 * Store screen offering remove-ads and support products through BillingActivity. onCreate starts
 * the billing connection. When product details arrive, eight buttons get a price and a click that
 * launches the purchase flow for their product id. Purchase callbacks write remove_ad_* flags or
 * show a thank-you toast. refreshAdSection then shows either the remove-ads group or the support
 * group, depending on PreferenceStore.hasAdFree; it also runs on every resume.
 */
package com.renlazo.postermaker;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.helpers.PreferenceStore;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;
import java.util.Objects;

public class SupportUsActivity extends BillingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_us);
        // Prices are filled in later by onProductDetailsLoaded once the details arrive.
        startBillingConnection();
    }

    @Override
    protected void onProductDetailsLoaded(HashMap<String, ProductDetails> productDetails) {
        // All lookups and text changes run on the UI thread. refreshAdSection, called at the end,
        // posts its own work too.
        runOnUiThread(() -> {
            TextView btnCoffee = findViewById(R.id.btn_buy_coffee);
            TextView btnMeal = findViewById(R.id.btn_buy_meal);
            TextView btnPizza = findViewById(R.id.btn_buy_pizza);
            TextView btnGenerous = findViewById(R.id.btn_buy_generous);

            // The remove-ads buttons and the support buttons are bound the same way;
            // refreshAdSection then decides which group is visible.
            bindPriceButton(btnCoffee, "remove_ads_coffee", productDetails);
            bindPriceButton(btnMeal, "remove_ads_meal", productDetails);
            bindPriceButton(btnPizza, "remove_ads_pizza", productDetails);
            bindPriceButton(btnGenerous, "remove_ads_generous", productDetails);

            TextView btnSupportCoffee = findViewById(R.id.btn_support_coffee);
            TextView btnSupportMeal = findViewById(R.id.btn_support_meal);
            TextView btnSupportPizza = findViewById(R.id.btn_support_pizza);
            TextView btnSupportGen = findViewById(R.id.btn_support_generous);

            bindPriceButton(btnSupportCoffee, "support_coffee", productDetails);
            bindPriceButton(btnSupportMeal, "support_meal", productDetails);
            bindPriceButton(btnSupportPizza, "support_pizza", productDetails);
            bindPriceButton(btnSupportGen, "support_generous", productDetails);
            refreshAdSection();
        });
    }

    /**
     * Sets the button text to the product's price and the click to launchBillingFlow for that id.
     * When the id is missing from the map the text stays the "$$" placeholder, but the click still
     * launches the flow with the same id.
     */
    private void bindPriceButton(
            TextView btn, String productId, HashMap<String, ProductDetails> productDetails) {
        String price = "$$";
        ProductDetails productDetail = productDetails.get(productId);
        if (productDetail != null) {
            ProductDetails.a_2 offerDetails = productDetail.a();
            // Throws NullPointerException if the product's a() returns null, so any listed product
            // must provide it.
            Objects.requireNonNull(offerDetails);
            price = offerDetails.a();
        }
        Log.d("iap", "apply" + productId + " " + price);
        btn.setText(price);
        btn.setOnClickListener(
                v -> {
                    Log.d("iap", "listner" + productId);

                    launchBillingFlow(productId);
                });
    }

    @Override
    public void onAdsPurchased(String productId) {
        // Same mapping as in the splash: each remove_ads_* id stores false under its remove_ad_*
        // key, and other ids change nothing. The section is refreshed afterwards in every case.
        switch (productId) {
            case "remove_ads_coffee":
                PreferenceStore.setValue(this, "remove_ad_coffee", false);
                break;
            case "remove_ads_meal":
                PreferenceStore.setValue(this, "remove_ad_meal", false);
                break;
            case "remove_ads_pizza":
                PreferenceStore.setValue(this, "remove_ad_pizza", false);
                break;
            case "remove_ads_generous":
                PreferenceStore.setValue(this, "remove_ad_generous", false);
                break;
            case "remove_ads_play_pass":
                PreferenceStore.setValue(this, "remove_ad_play_pass", false);
                break;
        }
        refreshAdSection();
    }

    @Override
    protected void unlockProduct(String productId) {
        // Remove-ads ids store true under their remove_ad_* key. The four support ids only show a
        // toast and store nothing. The refresh at the end runs for any id, unknown ones included.
        switch (productId) {
            case "remove_ads_coffee":
                PreferenceStore.setValue(this, "remove_ad_coffee", true);
                break;
            case "remove_ads_meal":
                PreferenceStore.setValue(this, "remove_ad_meal", true);
                break;
            case "remove_ads_pizza":
                PreferenceStore.setValue(this, "remove_ad_pizza", true);
                break;
            case "remove_ads_generous":
                PreferenceStore.setValue(this, "remove_ad_generous", true);
                break;
            case "remove_ads_play_pass":
                PreferenceStore.setValue(this, "remove_ad_play_pass", true);
                break;
            case "support_coffee":
            case "support_meal":
            case "support_pizza":
            case "support_generous":
                Toast.makeText(
                                this,
                                "Thank you for your support. We deeply appreciate it!",
                                Toast.LENGTH_LONG)
                        .show();
                break;
        }
        refreshAdSection();
    }

    /**
     * When hasAdFree is true, the remove-ads holder is hidden and the support holder shown;
     * otherwise the reverse. Either way, exactly one holder is visible.
     */
    private void refreshAdSection() {
        runOnUiThread(
                () -> {
                    if (PreferenceStore.hasAdFree(SupportUsActivity.this)) {
                        findViewById(R.id.remove_ads_view_holder).setVisibility(View.GONE);
                        findViewById(R.id.supportViewHolder).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.supportViewHolder).setVisibility(View.GONE);
                        findViewById(R.id.remove_ads_view_holder).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Refreshing on each resume picks up preference changes made while this screen was not
     * showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshAdSection();
    }
}

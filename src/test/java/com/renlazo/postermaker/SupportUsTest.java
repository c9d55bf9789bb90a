/*
 * Checks SupportUsActivity against the billing client's static reset and register calls. Before
 * each test those and BillingActivity's product map are cleared. Each test then registers products
 * and purchases, sets up the activity, idles the main looper so the callbacks posted during setup
 * run, and checks button texts, toasts, launched product ids, the ad-free preference and which of
 * the two sections is visible. One test goes on to the home screen to check that a stored unlock
 * hides its ad views.
 */
package com.renlazo.postermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.helpers.PreferenceStore;

import billing.QueryPurchasesParams;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Support Us: the buttons' prices and flows from the billing stand-in, and what owned purchases
 * do (acknowledge and unlock, consume and thank, the pending dialog), as far as the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportUsTest {

    /**
     * The four remove-ads buttons and the four support buttons; the first test taps all eight.
     */
    private static final int[] BUTTONS = {R.id.btn_buy_coffee, R.id.btn_buy_meal, R.id.btn_buy_pizza,
            R.id.btn_buy_generous, R.id.btn_support_coffee, R.id.btn_support_meal, R.id.btn_support_pizza,
            R.id.btn_support_generous};

    @Before
    public void resetStore() {
        // BillingClient and BillingActivity keep static state across tests. Clearing it stops a
        // product registered in one test from showing its price in another.
        BillingClient.reset();
        BillingActivity.productDetailsMap.clear();
    }

    private static ActivityController<SupportUsActivity> open() {
        ActivityController<SupportUsActivity> c = Robolectric.buildActivity(SupportUsActivity.class).setup();
        // Runs the callbacks posted to the main looper during setup before any assertion.
        ShadowLooper.idleMainLooper();
        return c;
    }

    private static void assertSection(SupportUsActivity a, boolean support) {
        // Exactly one section shows: remove-ads when support is false, the support section when it
        // is true.
        assertEquals(support ? View.GONE : View.VISIBLE, a.findViewById(R.id.remove_ads_view_holder).getVisibility());
        assertEquals(support ? View.VISIBLE : View.GONE, a.findViewById(R.id.supportViewHolder).getVisibility());
    }

    private static Purchase own(String id, int state, String token, boolean acknowledged) {
        // One product id with its state, token and acknowledged flag, registered so that later
        // purchase queries return it.
        Purchase p = new Purchase(List.of(id), state, token, acknowledged);
        BillingClient.registerPurchase(p);
        return p;
    }

    @Test
    public void nothingRegisteredShowsRemoveAdsAtPlaceholdersAndTapsToastUnavailable() {
        ActivityController<SupportUsActivity> c = open();
        SupportUsActivity a = c.get();
        assertSection(a, false);
        for (int id : BUTTONS) {
            TextView button = a.findViewById(id);
            // "$$" is shown while a button has no product details.
            assertEquals("$$", button.getText().toString());
            // The toast is reset for each button, so every tap's toast is checked on its own.
            ShadowToast.reset();
            assertTrue(button.performClick());
            assertEquals(a.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(BillingClient.getLaunchedProducts().isEmpty());
        c.pause().stop().destroy();
    }

    @Test
    public void registeredProductShowsItsPriceAndTapLaunchesItsFlow() {
        // The price text is shown exactly as registered.
        BillingClient.registerProduct(new ProductDetails("remove_ads_pizza", "₹99.00"));
        ActivityController<SupportUsActivity> c = open();
        TextView pizza = c.get().findViewById(R.id.btn_buy_pizza);
        assertEquals("₹99.00", pizza.getText().toString());
        pizza.performClick();
        // Runs the launch that was posted after the click.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("remove_ads_pizza"), BillingClient.getLaunchedProducts());
        assertEquals(0, ShadowToast.shownToastCount());
        // Launching a flow does not unlock ad-free; only an owned purchase does.
        assertFalse(PreferenceStore.hasAdFree(c.get()));
        c.pause().stop().destroy();
    }

    @Test
    public void removeAdsPurchaseIsAcknowledgedUnlockedAndHomeHidesItsAds() {
        Purchase p = own("remove_ads_meal", Purchase.PurchaseState.PURCHASED, "t-meal", false);
        ActivityController<SupportUsActivity> c = open();
        SupportUsActivity a = c.get();
        assertTrue(p.f());
        // The preference file and key names are used exactly as the code writes them.
        assertTrue(a.getSharedPreferences("SharedPreferenceKeyHair", Context.MODE_PRIVATE)
                .getBoolean("remove_ad_meal", false));
        assertTrue(PreferenceStore.hasAdFree(a));
        assertSection(a, true);
        c.pause().stop().destroy();

        // A fresh home screen reads the same stored unlock and hides both its remove-ads and ad
        // holders.
        ActivityController<PosterMakerHomeActivity> home =
                Robolectric.buildActivity(PosterMakerHomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.get().findViewById(R.id.removeAdsHolder).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.adHolder).getVisibility());
        home.pause().stop().destroy();
    }

    @Test
    public void alreadyAcknowledgedPurchaseUnlocksDirectly() {
        // This purchase is already acknowledged, and it still unlocks ad-free.
        own("remove_ads_generous", Purchase.PurchaseState.PURCHASED, "t-gen", true);
        ActivityController<SupportUsActivity> c = open();
        assertTrue(PreferenceStore.hasAdFree(c.get()));
        assertSection(c.get(), true);
        c.pause().stop().destroy();
    }

    @Test
    public void supportPurchaseIsConsumedAndThanked() {
        own("support_coffee", Purchase.PurchaseState.PURCHASED, "t-coffee", false);
        ActivityController<SupportUsActivity> c = open();
        assertEquals("Thank you for your support. We deeply appreciate it!", ShadowToast.getTextOfLatestToast());
        // A support purchase thanks the user but does not unlock ad-free.
        assertFalse(PreferenceStore.hasAdFree(c.get()));
        assertSection(c.get(), false);

        List<Purchase> later = new ArrayList<>();
        // A query made after setup returns no purchases, so the support purchase was consumed.
        BillingActivity.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.a().setProductType(BillingClient.ProductType.INAPP).a(),
                (result, purchases) -> later.addAll(purchases));
        ShadowLooper.idleMainLooper();
        assertTrue(later.isEmpty());
        c.pause().stop().destroy();
    }

    @Test
    public void pendingPurchaseShowsPendingDialogWhoseYesRelaunchesTheFlow() {
        BillingClient.registerProduct(new ProductDetails("remove_ads_coffee", "$1.99"));
        // A pending purchase of a product whose details are registered, so its flow can be
        // launched again.
        Purchase p = own("remove_ads_coffee", Purchase.PurchaseState.PENDING, "t-pend", false);
        ActivityController<SupportUsActivity> c = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Purchase Pending...", shadowOf(dialog).getTitle().toString());
        assertFalse(p.f());
        assertFalse(PreferenceStore.hasAdFree(c.get()));

        // The positive button launches the flow again for the product registered above.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("remove_ads_coffee"), BillingClient.getLaunchedProducts());
        c.pause().stop().destroy();
    }
}

/*
 * Robolectric tests for the home screen and the help screen. Each test starts its activities
 * through start(), which first stores the ad-free preference and records the controller so that
 * tearDown can destroy every activity it opened. Billing state is static, so setUp resets it
 * before each test. Tests idle the main looper before asserting, so posted work such as the button
 * fetch and the ad load has run. click() clicks a view and returns the intent it started, and
 * handle() registers a viewer so implicit VIEW intents with a given scheme can resolve.
 */
package com.renlazo.postermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.renlazo.postermaker.custom_art.ShowDifferentArt;
import com.renlazo.postermaker.selectsize.SelectSizeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import ads.AdView;
import app.helpers.PreferenceStore;

/** Home screen: festival buttons, ads, routes, exit dialog, menu; and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Holds each controller in the order it was started, including the second activity some tests
     * open, so tearDown can close all of them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // BillingClient and productDetailsMap are reached statically. Clearing them before each
        // test keeps one test's purchases or product lookups out of the next.
        BillingClient.reset();
        BillingActivity.productDetailsMap.clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Follows the normal lifecycle order. Destroying the activities stops leftover banners
            // and dialogs from leaking into later tests.
            c.pause().stop().destroy();
        }
    }

    /**
     * The preference is written before setup() runs the create, start and resume callbacks, so the
     * activity already sees the ad-free value in its first callback. The same key is rewritten on
     * each call, so the last call decides the value.
     */
    private <T extends Activity> T start(Class<T> cls, boolean adFree) {
        PreferenceStore.setValue(RuntimeEnvironment.getApplication(), "remove_ad_coffee", adFree);
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        started.add(c);
        return c.get();
    }

    /**
     * findViewsWithText collects every view whose text contains the resource string, and the first
     * match is used. If nothing matches, get(0) throws and the test fails.
     */
    private static View byText(Activity a, int text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each click is checked
     * against only what it started. It returns null if the click started nothing.
     */
    private static Intent click(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Lets activities started as implicit intents with the given scheme resolve. */
    private static void handle(Activity a, String scheme) {
        // addActivityIfNotPresent lets handle run more than once for one package manager without
        // duplicating the component. The filter needs CATEGORY_DEFAULT because implicit intents
        // only resolve to activities that declare it.
        ComponentName viewer = new ComponentName("viewer." + scheme, "viewer.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void shippedDefaultsShowFestivalButtonsOnceFetchCompletes() {
        PosterMakerHomeActivity a = start(PosterMakerHomeActivity.class, false);
        // Runs the tasks posted to the main looper, such as the button-list fetch, before the
        // buttons are checked.
        ShadowLooper.idleMainLooper();
        // The layout has them gone; the shipped festivalButtonsList "1,2,3,4" shows all four.
        for (int id : new int[]{R.id.btnDailySuvichar, R.id.btnNewYearSticker, R.id.btnValentineSticker,
                R.id.btnMothersDay}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
    }

    @Test
    public void bannerShowsOnceLoadedAndAdFreeUserGetsNoAdViews() {
        PosterMakerHomeActivity a = start(PosterMakerHomeActivity.class, false);
        ViewGroup holder = a.findViewById(R.id.adHolder);
        ShadowLooper.idleMainLooper();
        // The holder has exactly one child, the banner. A second activity would have its own
        // holder.
        assertEquals(1, holder.getChildCount());
        assertTrue(holder.getChildAt(0) instanceof AdView);   // added gone, shown by onAdLoaded
        assertEquals(View.VISIBLE, holder.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.removeAdsHolder).getVisibility());

        // The first activity stays started. This second one stores ad-free as true, so it takes
        // the path that adds no ad views.
        PosterMakerHomeActivity free = start(PosterMakerHomeActivity.class, true);
        ShadowLooper.idleMainLooper();
        ViewGroup freeHolder = free.findViewById(R.id.adHolder);
        assertEquals(0, freeHolder.getChildCount());
        assertEquals(View.GONE, freeHolder.getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.removeAdsHolder).getVisibility());
    }

    @Test
    public void eachButtonStartsItsScreenWithItsExtras() {
        // SDK 35: the storage gate lets the routes through although the permission is not granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PosterMakerHomeActivity a = start(PosterMakerHomeActivity.class, false);
        ShadowLooper.idleMainLooper();
        // Plain routes are compared only by target class name.
        assertEquals(SelectSizeActivity.class.getName(),
                click(a, byText(a, R.string.create_poster)).getComponent().getClassName());
        assertEquals(MyCollectionActivity.class.getName(),
                click(a, byText(a, R.string.my_work)).getComponent().getClassName());
        // The general art collection keeps the original text but sends no special_art folder,
        // which sets it apart from the festival buttons below.
        Intent art = click(a, byText(a, R.string.art_collection));
        assertEquals(ShowDifferentArt.class.getName(), art.getComponent().getClassName());
        assertTrue(art.getBooleanExtra("keep_original_text", false));
        assertFalse(art.hasExtra("special_art"));
        // Paired by index: button i must send folders[i] as special_art. For example, the
        // Valentine button must send "valentines".
        int[] ids = {R.id.btnNewYearSticker, R.id.btnValentineSticker, R.id.btnMothersDay};
        String[] folders = {"newyeardesign", "valentines", "mothers_day"};
        for (int i = 0; i < ids.length; i++) {
            Intent festival = click(a, a.findViewById(ids[i]));
            assertEquals(ShowDifferentArt.class.getName(), festival.getComponent().getClassName());
            assertTrue(festival.getBooleanExtra("keep_original_text", false));
            assertEquals(folders[i], festival.getStringExtra("special_art"));
        }
        assertEquals(DailySuvicharActivity.class.getName(),
                click(a, a.findViewById(R.id.btnDailySuvichar)).getComponent().getClassName());
        assertEquals(SupportUsActivity.class.getName(),
                click(a, byText(a, R.string.support_us)).getComponent().getClassName());
        // Both the support label and the remove-ads label lead to SupportUsActivity.
        assertEquals(SupportUsActivity.class.getName(),
                click(a, byText(a, R.string.remove_ads)).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(),
                click(a, a.findViewById(R.id.showHelpBtn)).getComponent().getClassName());
    }

    @Test
    public void backOpensExitDialogWithBannerYesSendsTaskBackNoCloses() {
        PosterMakerHomeActivity a = start(PosterMakerHomeActivity.class, false);
        ShadowLooper.idleMainLooper();
        for (int round = 0; round < 2; round++) {   // the banner moves into each new dialog
            a.onBackPressed();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            ViewGroup slot = d.findViewById(R.id.exit_dialog_rewarded_main_layout);
            assertTrue(slot.getChildAt(0) instanceof AdView);
            // Round 0 clicks No, so the dialog closes and the task stays in front. Round 1 clicks
            // Yes, so the task moves back, which makes the check below round == 1.
            d.findViewById(round == 0 ? R.id.noButtonSureToExit : R.id.yesButtonSureToExit).performClick();
            assertFalse(d.isShowing());
            assertEquals(round == 1, shadowOf(a).isTaskMovedToBack());
        }

        // An ad-free user gets no dialog. Back moves the task back at once, so the latest dialog
        // is still the one from the last round.
        Dialog last = ShadowDialog.getLatestDialog();
        PosterMakerHomeActivity free = start(PosterMakerHomeActivity.class, true);
        ShadowLooper.idleMainLooper();
        free.onBackPressed();
        assertTrue(shadowOf(free).isTaskMovedToBack());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuItemsOpenTheirPagesAndLogEvents() {
        PosterMakerHomeActivity a = start(PosterMakerHomeActivity.class, false);
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.menuDropBtn).performClick();
        // Clicking the drop button shows a popup menu, and its menu is used to fire items by id.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();

        menu.performIdentifierAction(R.id.privacy_policy, 0);   // nothing can open the page
        // No activity resolves the https page yet, so a toast appears and no activity starts.
        assertEquals("Could not load the page. Please try later.. ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Once a https viewer exists, the same item starts the page intent.
        handle(a, "https");
        menu.performIdentifierAction(R.id.privacy_policy, 0);
        assertEquals("https://apps.example/privacy-policy.html", shadowOf(a).getNextStartedActivity().getDataString());

        // Without activity checking, these market intents start even though no store handler is
        // registered.
        menu.performIdentifierAction(R.id.more_apps, 0);
        assertEquals("market://search?q=com.renlazo", shadowOf(a).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.rate_app, 0);
        assertEquals("market://details?id=com.renlazo.postermaker", shadowOf(a).getNextStartedActivity().getDataString());

        menu.performIdentifierAction(R.id.share_app, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent, and the invitation text starts its EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.invitation_message)));

        // With checking on, an intent that matches no activity makes startActivity throw. Rate
        // therefore falls back to its https store page, which resolves through the viewer
        // registered earlier.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // no store app
        menu.performIdentifierAction(R.id.rate_app, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.renlazo.postermaker",
                shadowOf(a).getNextStartedActivity().getDataString());

        // Only analytics messages starting with "user_" are kept, in logging order. The
        // privacy-policy event appears twice because the failed first attempt is also logged.
        List<String> events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(l -> l.msg).filter(m -> m.startsWith("user_")).collect(Collectors.toList());
        assertEquals(List.of("user_clicked_privacy_policy", "user_clicked_privacy_policy", "user_clicked_more_apps",
                "user_rated_by_self", "user_shared_by_self", "user_rated_by_self"), events);
    }

    @Test
    public void helpButtonsOpenTheirVideosWebWhenNoAppAndBackCloses() {
        HelpActivity h = start(HelpActivity.class, false);
        // Paired by index: button i must open videos[i] through the video app's own scheme.
        int[] ids = {R.id.btnHelpVideoOne, R.id.btnHelpVideoTwo, R.id.btnHelpVideoThree, R.id.btnHelpVideoFour,
                R.id.btnHelpVideoFive, R.id.btnHelpVideoSix, R.id.btnHelpVideoSeven};
        String[] videos = {"8WTGmsBmMoE", "tFeARO0Twco", "egZOR5gyRgw", "cgUUAwRSlAU", "tdWpYdqJQJE",
                "2pjwG0blb5k", "hDMyDG0hZKE"};
        for (int i = 0; i < ids.length; i++) {
            Intent video = click(h, h.findViewById(ids[i]));
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals("vnd.youtube:" + videos[i], video.getDataString());
        }
        // With checking on, the app-scheme intent no longer resolves, so the screen falls back to
        // the http watch page. That page resolves once the http viewer is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // no YouTube app
        handle(h, "http");
        assertEquals("http://www.youtube.com/watch?v=" + videos[2],
                click(h, h.findViewById(ids[2])).getDataString());

        // The back label finishes the help screen instead of starting anything.
        byText(h, R.string.back).performClick();
        assertTrue(h.isFinishing());
    }
}

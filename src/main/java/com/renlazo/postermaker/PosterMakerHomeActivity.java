/*
 * Runs the app's home screen, which is where the user reaches poster creation, saved work, art
 * collections, festival designs, sharing and support. On creation it starts billing, fetches
 * remote config to decide which festival buttons to show, records the screen size in static fields
 * and requests ad consent. Ads load only once consent allows it and only when the user has no
 * ad-free entitlement. The same entitlement decides what updateAdVisibility hides, and it runs
 * again on every resume and after each purchase change. Button handlers pass the storage
 * permission check first, then store a PosterAction in pendingAction, and startSelectedScreen
 * turns that action into an Intent.
 */
package com.renlazo.postermaker;

import app.helpers.AdSizeUtils;
import app.helpers.PermissionDialogs;
import app.helpers.PreferenceStore;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renlazo.postermaker.custom_art.ShowDifferentArt;
import com.renlazo.postermaker.selectsize.SelectSizeActivity;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;


import ads.AdListener;
import ads.AdRequestFactory;
import ads.AdSize;
import ads.AdView;
import common.AnalyticsHelper;
import config.RemoteConfigSettings;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class PosterMakerHomeActivity extends BillingActivity {

    /**
     * Screen size in pixels, shared statically with other code and set in onCreate; both stay 0 if
     * no WindowManager is available.
     */
    public static int screenWidth;
    public static int screenHeight;
    private ConsentInformation consentInformation;

    /**
     * Guards initializeAds so the banners are built at most once, even though both the immediate
     * consent check and the consent form callback may call it.
     */
    private final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    private AdView exitBannerAd;
    /**
     * Screen chosen by the last accepted button tap; it is read by startSelectedScreen and must be
     * set before that runs.
     */
    private PosterAction pendingAction;

    enum PosterAction {
        CREATE_LOGO,
        SHOW_MY_WORK,
        SHOW_CUSTOM_ART,
        SHOW_CUSTOM_ART_NEW_YEAR,
        SHOW_MOTHERS_DAY,
        SHOW_VALENTINE,
        SHOW_DAILY_SUVICHAR
    }

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The completion callback runs whether or not the fetch succeeds, so the festival buttons are
     * always laid out from the activated values or from the XML defaults.
     */
    private void setupRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // The fetch interval passes through the helper builder in the config package; the number's
        // unit is defined there.
        remoteConfig.setConfigSettings(new RemoteConfigSettings.RemoteConfigSettingsBuilder()
                .setFetchInterval(1000)
                .build());

        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Log.d("TAG", "Config params updated: " + updated);
                }
                // Hiding first and then showing lets a button that was dropped from the remote
                // list disappear instead of staying visible from the layout.
                String festivalButtonsList = remoteConfig.getString("festivalButtonsList");
                hideFestivalButtons();
                showFestivalButtons(festivalButtonsList);
            }
        });
    }


    /**
     * Asks for a consent info update asynchronously; on success the form is shown only if
     * required, and on failure the error is logged.
     */
    private void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);


        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::showConsentForm,
                PosterMakerHomeActivity::logConsentError
        );


        // Checked right away, using consent stored from an earlier session, so returning users get
        // ads without waiting for the update to finish.
        if (consentInformation.canRequestAds()) {
            initializeAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateAdVisibility();
    }

    /**
     * Hides elements but never shows them again, except for the remove-ads holder, so a lost
     * entitlement only takes effect once the layout is rebuilt.
     */
    private void updateAdVisibility() {
        runOnUiThread(() -> {
            boolean proEnabled = PreferenceStore.isPlayPassPurchased(this);

            // A Play Pass owner loses the more-apps area, the menu button and the help button.
            if (proEnabled) {
                findViewById(R.id.moreAppsHolderLL).setVisibility(View.GONE);
                findViewById(R.id.menuDropBtn).setVisibility(View.GONE);
                findViewById(R.id.showHelpBtn).setVisibility(View.GONE);
            }

            boolean noAds = PreferenceStore.hasAdFree(this);

            // When ads are off, the banner holder and the remove-ads offer are both hidden.
            // Otherwise only the offer is made visible again, and the banner holder keeps its
            // current visibility.
            if (noAds) {
                findViewById(R.id.removeAdsHolder).setVisibility(View.GONE);
                findViewById(R.id.adHolder).setVisibility(View.GONE);
            } else {
                findViewById(R.id.removeAdsHolder).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Expects a comma-separated list of codes from 1 to 4. For example, "1, 3" splits into "1" and
     * " 3", and trimming makes them match, so the daily suvichar and valentine buttons are shown.
     * Unknown codes are ignored, repeated codes do no harm, and null shows nothing.
     */
    private void showFestivalButtons(String festivalButtonsList) {
        /*not null festivalButtons list; event is present*/
        if (festivalButtonsList != null) {
            String[] stringList = festivalButtonsList
                    .split(",");
            for (String s : stringList) {
                if (s.trim().equalsIgnoreCase("1")) {
                    /*daily suvichar icon*/
                    findViewById(R.id.btnDailySuvichar).setVisibility(View.VISIBLE);
                }
                if (s.trim().equalsIgnoreCase("2")) {
                    /*new year sticker icon*/
                    findViewById(R.id.btnNewYearSticker).setVisibility(View.VISIBLE);
                }
                if (s.trim().equalsIgnoreCase("3")) {
                    /*valentine sticker icon*/
                    findViewById(R.id.btnValentineSticker).setVisibility(View.VISIBLE);
                }
                if (s.trim().equalsIgnoreCase("4")) {
                    /*mothers day icon*/
                    findViewById(R.id.btnMothersDay).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_maker_home);
        // Billing is started before any ad work, so purchase callbacks such as unlockProduct can
        // update the ad-free state that initializeAds and updateAdVisibility read.
        startBillingConnection();

        setupRemoteConfig();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AnalyticsHelper.initialize(this, firebaseAnalytics);

        WindowManager windowManager = (WindowManager) this.getSystemService(Activity.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        if (windowManager != null) {
            // Fills displayMetrics with the default display's size; if windowManager is null the
            // metrics keep their default zero values.
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Consent is requested last, after the layout exists, because initializeAds may add the
        // banner to adHolder straight away.
        requestConsent();


    }

    private void initializeAds() {
        // getAndSet returns the old value, so only the first caller gets past this point; later
        // calls return at once.
        if (adsInitialized.getAndSet(true)) {
            return;
        }

        Log.d("initializeAdsSDK", "initializeAdsSDK");

        // Ad-free users get no banners at all, so exitBannerAd stays null and the exit dialog
        // shows without an ad.
        if (!PreferenceStore.hasAdFree(this)) {
            addBannerAd();
            loadExitBannerAd();
        }
    }

    /**
     * Callback of the consent form. Errors are only logged, and ads still start if the consent
     * state already permits requests.
     */
    private void onConsentResult(@Nullable FormError error) {
        if (error != null) {
            Log.w("consent", String.format("%s: %s",
                    error.getErrorCode(),
                    error.getMessage()));
        }
        if (consentInformation.canRequestAds()) {
            initializeAds();
        }
    }

    /**
     * Runs after a successful consent info update; the UMP library shows the form only when the
     * user's consent status needs it.
     */
    private void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                this,
                this::onConsentResult
        );
    }

    private static void logConsentError(@NonNull FormError error) {
        Log.w("consent", String.format("%s: %s",
                error.getErrorCode(),
                error.getMessage()));
    }

    @Override
    public void onAdsPurchased(String productId) {
        switch (productId) {
            case "remove_ads_generous":
                PreferenceStore.setValue(this, "remove_ad_generous", false);
                break;
            case "remove_ads_pizza":
                PreferenceStore.setValue(this, "remove_ad_pizza", false);
                break;
            case "remove_ads_coffee":
                PreferenceStore.setValue(this, "remove_ad_coffee", false);
                break;
            case "remove_ads_meal":
                PreferenceStore.setValue(this, "remove_ad_meal", false);
                break;
            case "remove_ads_play_pass":
                PreferenceStore.setValue(this, "remove_ad_play_pass", false);
        }
        updateAdVisibility();
    }

    @Override
    protected void unlockProduct(String productId) {
        switch (productId) {
            case "remove_ads_generous":
                PreferenceStore.setValue(this, "remove_ad_generous", true);
                break;
            case "remove_ads_pizza":
                PreferenceStore.setValue(this, "remove_ad_pizza", true);
                break;
            case "remove_ads_coffee":
                PreferenceStore.setValue(this, "remove_ad_coffee", true);
                break;
            case "remove_ads_meal":
                PreferenceStore.setValue(this, "remove_ad_meal", true);
                break;
            case "remove_ads_play_pass":
                PreferenceStore.setValue(this, "remove_ad_play_pass", true);
                break;
        }
        updateAdVisibility();
    }

    @Override
    protected void onProductDetailsLoaded(HashMap<String, ProductDetails> productsMap) {
    }

    /**
     * The adaptive banner starts out GONE so it takes no space until an ad arrives; onAdLoaded
     * then shows it and asks for a layout pass.
     */
    private void addBannerAd() {
        LinearLayout adHolder = findViewById(R.id.adHolder);

        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_smart_banner_home));
        adView.setAdSize(AdSizeUtils.getAdaptiveBannerSize(this));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        adView.loadAd(AdRequestFactory.create());

        adHolder.addView(adView);
    }

    /**
     * Loaded up front but not attached to any view, so it is ready when back() places it inside
     * the exit dialog.
     */
    private void loadExitBannerAd() {
        exitBannerAd = new AdView(this);
        exitBannerAd.setAdUnitId(getString(R.string.admob_smart_banner_exit));
        exitBannerAd.setAdSize(AdSize.BANNER);
        exitBannerAd.loadAd(AdRequestFactory.create());
    }

    /**
     * Switching on a null pendingAction throws a NullPointerException, so every caller sets the
     * field before openSelectedScreen.
     */
    private void startSelectedScreen() {
        switch (pendingAction) {
            case CREATE_LOGO:
                Intent intent = new Intent(PosterMakerHomeActivity.this, SelectSizeActivity.class);
                startActivity(intent);
                break;

            // Each art entry opens the same ShowDifferentArt screen with keep_original_text set;
            // the festival entries also pass a special_art key that picks the design set.
            case SHOW_CUSTOM_ART: {
                Intent intent1 = new Intent(this, ShowDifferentArt.class);
                intent1.putExtra("keep_original_text", true);
                startActivity(intent1);
                break;
            }

            case SHOW_CUSTOM_ART_NEW_YEAR: {
                Intent intent1 = new Intent(this, ShowDifferentArt.class);
                intent1.putExtra("keep_original_text", true);
                intent1.putExtra("special_art", "newyeardesign");
                startActivity(intent1);
                break;
            }

            case SHOW_VALENTINE: {
                Intent intent1 = new Intent(this, ShowDifferentArt.class);
                intent1.putExtra("keep_original_text", true);
                intent1.putExtra("special_art", "valentines");
                startActivity(intent1);
                break;
            }

            case SHOW_MOTHERS_DAY: {
                Intent intent1 = new Intent(this, ShowDifferentArt.class);
                intent1.putExtra("keep_original_text", true);
                intent1.putExtra("special_art", "mothers_day");
                startActivity(intent1);
                break;
            }

            case SHOW_DAILY_SUVICHAR: {
                Intent intent2 = new Intent(PosterMakerHomeActivity.this, DailySuvicharActivity.class);
                startActivity(intent2);
                break;
            }

            case SHOW_MY_WORK: {
                Intent intent2 = new Intent(PosterMakerHomeActivity.this, MyCollectionActivity.class);
                startActivity(intent2);
                break;
            }
        }
    }

    private void hideFestivalButtons() {
        findViewById(R.id.btnDailySuvichar).setVisibility(View.GONE);
        findViewById(R.id.btnNewYearSticker).setVisibility(View.GONE);
        findViewById(R.id.btnValentineSticker).setVisibility(View.GONE);
        findViewById(R.id.btnMothersDay).setVisibility(View.GONE);
    }

    /**
     * Shows a fullscreen confirmation dialog. Yes sends the task to the background instead of
     * finishing the activity, and no just closes the dialog. The view argument is not used, which
     * lets onBackPressed pass null.
     */
    public void back(View v) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.rewarded_sure_to_exit_dialog);
        ImageView noButtonSureToExit = dialog.findViewById(R.id.noButtonSureToExit);
        noButtonSureToExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView yesButtonSureToExit = dialog.findViewById(R.id.yesButtonSureToExit);
        yesButtonSureToExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });
        // A View can have only one parent, and addView throws IllegalStateException for a child
        // that already has one, so the banner is detached from any earlier dialog first.
        if (exitBannerAd != null && exitBannerAd.getParent() != null) {
            ((ViewGroup) exitBannerAd.getParent()).removeView(exitBannerAd);
        }
        if (exitBannerAd != null) {
            RelativeLayout dialogLayout = dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
            dialogLayout.addView(exitBannerAd);
        }
        // Clears the dialog layout when it closes so the shared banner has no parent the next time
        // back() runs. Cancelling also leads to a dismiss, and clearing a layout that is already
        // empty has no effect.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RelativeLayout dialogLayout = dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                dialogLayout.removeAllViews();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                RelativeLayout dialogLayout = dialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                dialogLayout.removeAllViews();
            }
        });
        dialog.show();
    }

    /**
     * Storage permission is needed only below API 33 and only while it is not granted. In that
     * case the user sees either the rationale request, on the first ask, or the settings-style
     * dialog once the permission has been asked before. That branch leaves pendingAction unchanged
     * and opens nothing.
     */
    public void btnCreateClick(View v) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (PreferenceStore.isPermissionAsked(this)) {
                PermissionDialogs.showPermissionDialog(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_msg_two));
            } else {
                PermissionDialogs.requestPermissionWithRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_msg_one));
            }
        } else {
            pendingAction = PosterAction.CREATE_LOGO;
            openSelectedScreen();
        }
    }

    /**
     * Same permission gate as btnCreateClick, but on success it opens the user's saved work.
     */
    public void btnDrawingActivity(View v) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (PreferenceStore.isPermissionAsked(this)) {
                PermissionDialogs.showPermissionDialog(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_msg_two));
            } else {
                PermissionDialogs.requestPermissionWithRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_msg_one));
            }
        } else {
            pendingAction = PosterAction.SHOW_MY_WORK;
            openSelectedScreen();
        }
    }

    public void moreApps(View v) {
        firebaseAnalytics.logEvent("user_clicked_more_apps", null);
        AdSizeUtils.openPlayStore(this, false);
    }

    /**
     * Users with the ad-free entitlement leave straight away; everyone else gets the exit dialog
     * that can hold the exit banner.
     */
    @Override
    public void onBackPressed() {
        if (PreferenceStore.hasAdFree(this)) {
            moveTaskToBack(true);
        } else {
            back(null);
        }
    }

    public void openSupportActivity(View view) {
        startActivity(new Intent(this, SupportUsActivity.class));
    }

    public void openSelectedScreen() {
        startSelectedScreen();
    }

    public void rateApp(View v) {
        firebaseAnalytics.logEvent("user_rated_by_self", null);
        AdSizeUtils.openPlayStore(this, true);
    }

    public void shareApp(View v) {
        firebaseAnalytics.logEvent("user_shared_by_self", null);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invitation_message) + " " + "https://share.example/PosterMaker");
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_app)));
    }

    /**
     * Opens the general art collection after the same storage permission gate, with no special_art
     * extra.
     */
    public void showArtCollection(View v) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (PreferenceStore.isPermissionAsked(this)) {
                PermissionDialogs.showPermissionDialog(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_msg_two));
            } else {
                PermissionDialogs.requestPermissionWithRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_msg_one));
            }
        } else {
            pendingAction = PosterAction.SHOW_CUSTOM_ART;
            openSelectedScreen();
        }
    }

    public void showFestivalDesignCollection(View v) {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (PreferenceStore.isPermissionAsked(this)) {
                PermissionDialogs.showPermissionDialog(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_msg_two));
            } else {
                PermissionDialogs.requestPermissionWithRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_msg_one));
            }
        } else {
            // Picks the action from the clicked button's id. For example, btnValentineSticker
            // gives SHOW_VALENTINE, while btnNewYearSticker or any other id falls through to
            // SHOW_CUSTOM_ART_NEW_YEAR.
            pendingAction = v.getId() == R.id.btnMothersDay ? PosterAction.SHOW_MOTHERS_DAY : (v.getId() == R.id.btnValentineSticker ? PosterAction.SHOW_VALENTINE : v.getId() == R.id.btnDailySuvichar ? PosterAction.SHOW_DAILY_SUVICHAR : PosterAction.SHOW_CUSTOM_ART_NEW_YEAR);
            openSelectedScreen();
        }
    }

    public void showHelp(View v) {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the overflow menu on each tap. Its first three items reuse the public click handlers
     * with a null view, which those handlers do not read.
     */
    public void showPopup(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.action_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.more_apps:
                        moreApps(null);
                        return true;
                    case R.id.rate_app:
                        rateApp(null);
                        return true;
                    case R.id.share_app:
                        shareApp(null);
                        return true;
                    case R.id.privacy_policy:
                        firebaseAnalytics.logEvent("user_clicked_privacy_policy", null);
                        Uri uri = Uri.parse("https://apps.example/privacy-policy.html");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // resolveActivity returns null when no app can open the web page; the
                        // toast is shown then, because startActivity would throw
                        // ActivityNotFoundException.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(PosterMakerHomeActivity.this, "Could not load the page. Please try later.. ", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    // Returning false for an unhandled item lets the menu's default handling
                    // proceed.
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }
}

/*
 * Shows a splash screen whose progress bar advances for 4.5 seconds, then offers the application
 * an ad to show before opening PosterMakerHomeActivity. onCreate sets the layout, starts the
 * billing connection, sets Remote Config settings and defaults and starts a fetch, and then starts
 * the timer. Billing callbacks store ad-related flags in PreferenceStore, and onDestroy cancels
 * the timer so the ad-and-home step cannot run later.
 */
package com.renlazo.postermaker;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.helpers.PreferenceStore;

import com.android.billingclient.api.ProductDetails;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import config.RemoteConfigSettings;

import java.util.HashMap;

public class SplashActivity extends BillingActivity {

    private LinearProgressIndicator progressBar;
    private ImageView splashTitle;
    /**
     * Counts onTick calls since startProgressTimer reset it to 0; it decides when the title
     * appears.
     */
    private int tickCount = 0;
    /**
     * Kept so onDestroy can cancel it.
     */
    private CountDownTimer progressTimer;

    private void startProgressTimer() {
        tickCount = 0;
        // Runs 4500 ms with a 100 ms interval, so there are roughly 45 ticks of +100 each.
        progressTimer = new CountDownTimer(4500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                tickCount++;

                // The title and bar are revealed together from the fourth tick on, and the GONE
                // check makes this happen only once. Progress keeps growing while they are hidden.
                if (tickCount > 3 && splashTitle.getVisibility() == View.GONE) {
                    splashTitle.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                // The animated setProgress overload exists only from API 24 (N); older devices
                // jump to the new value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progressBar.getProgress() + 100, true);
                } else {
                    progressBar.setProgress(progressBar.getProgress() + 100);
                }
            }

            @Override
            public void onFinish() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Sets 4500 directly, because the ticks can fall short of 45; the bar
                    // therefore always ends on the same value.
                    progressBar.setProgress(4500, true);
                } else {
                    progressBar.setProgress(4500);
                }
                showHomeAfterAds();
            }
        }.start();
    }

    private void showHomeAfterAds() {
        // Runs on the UI thread. With a MyApplication, home opens only from the ad-complete
        // callback, so it waits for the ad step; with any other Application it logs and opens home
        // at once.
        runOnUiThread(() -> {
            Application application = getApplication();
            if (application instanceof MyApplication) {
                MyApplication myApplication = (MyApplication) application;

                myApplication.showAdIfAvailable(
                        SplashActivity.this,
                        new MyApplication.OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {
                                openHome();
                            }
                        });
            } else {
                Log.e("SplashActivity", "Failed to cast application to MyApplication.");
                openHome();
            }
        });
    }

    /**
     * The splash shows no prices, so the loaded details are ignored.
     */
    @Override
    protected void onProductDetailsLoaded(HashMap<String, ProductDetails> productDetails) {
    }

    @Override
    public void onAdsPurchased(String productId) {

        // Maps each remove_ads_* id to a remove_ad_* key and stores false; any other id, the
        // support ones included, changes nothing.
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
    }

    @Override
    protected void unlockProduct(String productId) {
        // Uses the same id-to-key mapping as onAdsPurchased but stores true.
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
        }
    }

    public void openHome() {
        Intent intent = new Intent(this, PosterMakerHomeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Started before the timer, so billing callbacks can arrive while the splash is still
        // showing.
        startBillingConnection();
        splashTitle = findViewById(R.id.splash_activity_title);
        progressBar = findViewById(R.id.progress_bar);
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        RemoteConfigSettings configSettings =
                new RemoteConfigSettings.RemoteConfigSettingsBuilder().setFetchInterval(1000).build();
        instance.setConfigSettings(configSettings);
        // Defaults come from an XML resource and are set before the fetch, so values exist even
        // when no fetch has completed.
        instance.setDefaults(R.xml.remote_config_defaults);
        instance.fetch();
        startProgressTimer();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onFinish cannot show an ad or open home after destroy. progressTimer
        // is always assigned in onCreate before this point.
        progressTimer.cancel();
        super.onDestroy();
    }
}

/*
 * Shows one quote artwork from the daily_suvichar asset folder each day, and lets the user edit,
 * save or share it, or browse every design. onCreate picks the asset by advancing a stored index
 * once more than a day has passed since a stored day-start time. It then loads that asset into the
 * preview layout and points the buttons at its path through currentArtPath. Save and share render
 * the preview layout to a bitmap and pass it to AdSizeUtils.saveBitmap; the save callback then
 * shows a toast or opens a share chooser. For users without ad-free access, a banner is loaded and
 * an interstitial is fetched to show on back press.
 */
package com.renlazo.postermaker;

import app.helpers.AdSizeUtils;
import app.helpers.OnUriSelectedListener;
import app.helpers.PreferenceStore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renlazo.postermaker.custom_art.NameArtPreviewLayout;
import com.renlazo.postermaker.custom_art.ShowDifferentArt;

import java.io.IOException;

import ads.AdRequest;
import ads.AdRequestFactory;
import ads.InterstitialAd;
import ads.InterstitialAdLoadCallback;
import ads.LoadAdError;

public class DailySuvicharActivity extends Activity {

    /**
     * Null until the asynchronous load in loadInterstitialAd succeeds, and reset to null if the
     * load fails, so showInterstitialAd can skip an ad that is not ready by checking for null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Cleared when the user opens the all-designs screen; after that, back presses from this
     * activity no longer show the interstitial.
     */
    private boolean interstitialEnabled = true;
    /**
     * Set once in onCreate to the chosen asset path, "daily_suvichar/" plus a listed file name. It
     * stays empty if listing the assets throws, and the edit, save and share handlers read it.
     */
    private String currentArtPath = "";
    /**
     * All three conditions must hold: no ad-free purchase, an ad already loaded, and interstitials
     * still enabled.
     */
    private void showInterstitialAd() {
        if (!PreferenceStore.hasAdFree(this) && interstitialAd!=null && interstitialEnabled) {
            interstitialAd.show(this);
        }
    }

    /**
     * Starts CreateTextActivity on the given asset-relative path. The extras mark that a path is
     * supplied and that it comes from assets, pass no user text, and set the collage type to
     * "mannualCollage".
     */
    private void openEditor(String path) {
        Intent intent = new Intent(this, CreateTextActivity.class);
        intent.putExtra("is path there", true);
        intent.putExtra("path_string", path);
        intent.putExtra("user_text", (String) null);
        intent.putExtra("from_assets", true);
        intent.putExtra("collageType", "mannualCollage");
        startActivity(intent);
    }

    /**
     * Starts an asynchronous load with a default request and the start interstitial unit id; the
     * callback only updates the interstitialAd field.
     */
    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.AdRequestBuilder().build();
        InterstitialAd.load(this,
                getString(R.string.admob_mediation_interstitial_start),
                interstitialAdRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the ad is requested while the activity is already
        // finishing.
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_suvichar);
        // For ad-free users interstitialAd stays null, so showInterstitialAd also does nothing for
        // them.
        if (!PreferenceStore.hasAdFree(this)) {
            LinearLayout bannerLayout = findViewById(R.id.adHolder);
            AdRequestFactory.loadBanner(this, getString(R.string.admob_banner_my_work), bannerLayout);
            loadInterstitialAd();
        }
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        NameArtPreviewLayout artPreviewLayout = findViewById(R.id.nameartPreviewLayout);
        try {
            // getAssets().list can throw IOException. All the setup below, including the button
            // wiring, sits inside this try and is skipped if it throws.
            String[] dailySuvichars = getAssets().list("daily_suvichar");

            long currentTime = System.currentTimeMillis();
            // Both values are cast from the Object that PreferenceStore.getValue returns. The
            // count indexes the asset list, and the time is a stored day start in epoch
            // milliseconds.
            int dailySuvicharCount = (Integer) PreferenceStore.getValue(this, PreferenceStore.dailySuvicharCountKey);
            Long dailySuvicharEpochTime = (Long) PreferenceStore.getValue(this, PreferenceStore.dailySuvicharTimeKey);
            // Move to the next asset once a day has passed, wrapping around at the end
            if (Math.abs(currentTime - dailySuvicharEpochTime) > (1000 * 60 * 60 * 24)) {
                dailySuvicharCount++;
                // Wraps back to the first asset: with five assets, index 4 becomes 5, which is not
                // less than 5, so it resets to 0.
                if (dailySuvicharCount >= dailySuvichars.length) {
                    dailySuvicharCount = 0;
                }
                PreferenceStore.setValue(this, PreferenceStore.dailySuvicharCountKey, dailySuvicharCount);
                // Stores the start of the current UTC day, not the exact time, by subtracting the
                // remainder after division by a day. An open at 10:00 stores 00:00, so the next
                // advance comes with the first open after midnight UTC the following day.
                PreferenceStore.setValue(this, PreferenceStore.dailySuvicharTimeKey, currentTime - (currentTime % (1000L * 60 * 60 * 24)));
            }

            // Uses the possibly just-advanced index, so the new design shows on the same open that
            // advanced it.
            String artPath = "daily_suvichar/" + dailySuvichars[dailySuvicharCount];
            currentArtPath = artPath;
            artPreviewLayout.loadArt(artPath, null, getAssets());
            artPreviewLayout.artView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only logs; tapping the artwork itself opens nothing.
                    Log.d("NAME_ART", "onClick: item clicked");
                }
            });
            findViewById(R.id.options_btn_edit_art).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditor(currentArtPath);
                }
            });
            findViewById(R.id.options_btn_save_art).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Destroying the old cache first makes buildDrawingCache render the layout as
                    // it looks now rather than reuse an earlier snapshot.
                    artPreviewLayout.destroyDrawingCache();
                    artPreviewLayout.setDrawingCacheEnabled(true);
                    artPreviewLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    artPreviewLayout.buildDrawingCache();
                    Bitmap b = artPreviewLayout.getDrawingCache();
                    String fileName = "MyPoster" + AdSizeUtils.getUniqueSuffix() + ".jpg";
                    // Passes the asset path together with the new file name to
                    // AdSizeUtils.saveArtFileName before the bitmap is saved.
                    AdSizeUtils.saveArtFileName(DailySuvicharActivity.this, currentArtPath, fileName);
                    AdSizeUtils.saveBitmap("DesignAlbum", fileName, b, getApplicationContext(), new OnUriSelectedListener() {
                        @Override
                        public void onUriSelected(Uri imageUri) {
                            // Posted through runOnUiThread so the toast shows on the main thread,
                            // whichever thread runs the save callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(DailySuvicharActivity.this, "Image Saved to gallery", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    b.recycle();
                }
            });
            findViewById(R.id.options_btn_share_art).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    artPreviewLayout.destroyDrawingCache();
                    artPreviewLayout.setDrawingCacheEnabled(true);
                    artPreviewLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    artPreviewLayout.buildDrawingCache();
                    Bitmap b = artPreviewLayout.getDrawingCache();
                    // Same capture as the save button, but with a "MyPoster_share" prefix so
                    // shared copies get their own names.
                    String fileName = "MyPoster_share" + AdSizeUtils.getUniqueSuffix() + ".jpg";
                    AdSizeUtils.saveArtFileName(DailySuvicharActivity.this, currentArtPath, fileName);
                    AdSizeUtils.saveBitmap("DesignAlbum", fileName, b, getApplicationContext(), new OnUriSelectedListener() {
                        @Override
                        public void onUriSelected(Uri imageUri) {
                            // On the main thread, sends the saved image's URI as a JPEG stream
                            // with promotional text through a system chooser.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent sharingIntent = new Intent();
                                    sharingIntent.setAction(Intent.ACTION_SEND);
                                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    sharingIntent.putExtra(Intent.EXTRA_TEXT,"Created by this awesome app https://share-link.example/app");
                                    sharingIntent.setType("image/jpeg");
                                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_collage)));
                                }
                            });
                        }
                    });
                    b.recycle();
                }
            });

            findViewById(R.id.options_view_all_designs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turned off before leaving so that returning here and pressing back shows no
                    // interstitial.
                    interstitialEnabled = false;
                    Intent intent = new Intent(DailySuvicharActivity.this, ShowDifferentArt.class);
                    intent.putExtra("keep_original_text", true);
                    intent.putExtra("special_art", "daily_suvichar");
                    startActivity(intent);
                }
            });

        } catch (IOException e) {
            // On failure the stack trace is printed, and the screen stays without loaded art or
            // working action buttons, apart from back.
            e.printStackTrace();
        }
    }
}

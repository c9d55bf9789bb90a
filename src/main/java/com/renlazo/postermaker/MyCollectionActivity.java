/*
 * Shows saved posters in a portrait grid and opens a tapped poster in FinalImagePreviewActivity.
 * For users without the ad-free flag, it also loads a medium-rectangle banner and an interstitial
 * ad. onCreate sets the layout before setupViews looks up its views. Any finish() call on this
 * class shows the interstitial if one has loaded. createPoster finishes through the superclass
 * instead, so that path opens SelectSizeActivity without an ad.
 */
package com.renlazo.postermaker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.helpers.PreferenceStore;
import app.helpers.SavedPosterAdapter;

import com.renlazo.postermaker.selectsize.SelectSizeActivity;

import ads.AdListener;
import ads.AdRequest;
import ads.AdRequestFactory;
import ads.AdSize;
import ads.AdView;
import ads.InterstitialAd;
import ads.InterstitialAdLoadCallback;
import ads.LoadAdError;

public class MyCollectionActivity extends AppCompatActivity{

	private TextView headerTextView;
	private boolean showLogoTitle;


	/**
	 * The banner joins the adViewLayout container right away, but it takes up no room until a load
	 * succeeds.
	 */
	private void loadBannerAd(){
		LinearLayout bannerAdContainer = findViewById(R.id.adViewLayout);
		final AdView adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.admob_banner_my_work));
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		// Hidden until the listener's onAdLoaded callback makes it visible, so the container shows no
		// blank space before then.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
				adView.requestLayout();
			}
		});
		AdRequest adRequest = AdRequestFactory.create();
		adView.loadAd(adRequest);
		bannerAdContainer.addView(adView);
	}

	private InterstitialAd interstitialAd;

	/**
	 * A loaded ad is kept in interstitialAd. A failed load sets it to null, and showInterstitialAd
	 * then does nothing.
	 */
	private void loadInterstitialAd(){
		AdRequest adRequest = new AdRequest.AdRequestBuilder().build();

		InterstitialAd.load(
				this, getString(R.string.admob_mediation_interstitial_navigate), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd ad) {
						interstitialAd = ad;
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						interstitialAd = null;
					}
				});
	}

	private void setupViews(){

		headerTextView = findViewById(R.id.headerTextView1);
		if (showLogoTitle){
			headerTextView.setText(getString(R.string.logo_collection));
		}

		final GridView listView = findViewById(R.id.listView1);

		// With no saved files, the empty layout stays visible and the grid gets no adapter.
		if (!SavedPosterAdapter.hasSavedFiles()){
			return;
		}


		findViewById(R.id.emptyLayout).setVisibility(View.GONE);
		SavedPosterAdapter adapter = new SavedPosterAdapter(getApplicationContext(),0,showLogoTitle) {
			@Override
			public void onImageClicked(Uri uri, Drawable drawable, String path) {
				Intent intent = new Intent(MyCollectionActivity.this,FinalImagePreviewActivity.class);
				intent.putExtra("extra_uri",uri);
				intent.putExtra("extra_path",path);
				intent.putExtra("preview_only",false);
				startActivity(intent);
			}
		}   ;

		listView.setAdapter(adapter);


	}

	public void showInterstitialAd(){
		// The field is null before a load completes, after a failed load, and for ad-free users,
		// so leaving the screen then shows no ad.
		if (interstitialAd != null) {
			interstitialAd.show(this);
		}
	}
	public void createPoster(View view){
		// This calls the superclass finish directly, skipping this class's override, so no
		// interstitial shows before the size picker opens.
		super.finish();
		Intent intent = new Intent(this, SelectSizeActivity.class);
		startActivity(intent);
	}
	@Override
	public void finish() {
		// Every finish() call on this activity goes through here, so a loaded interstitial is
		// shown as the screen closes.
		showInterstitialAd();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setupViews();

		// Ad-free users get neither ad, so interstitialAd stays null.
		if (!PreferenceStore.hasAdFree(this)) {
			loadInterstitialAd();
			loadBannerAd();
		}
	}
}

package com.renlazo.postermaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.helpers.PreferenceStore;

import ads.AdError;
import ads.AdRequest;
import ads.AppOpenAd;
import ads.FullScreenContentCallback;
import ads.InitializationStatus;
import ads.LoadAdError;
import ads.OnInitializationCompleteListener;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;

/**
 * Application that tracks the started activity and shows an app open ad each time the whole
 * process comes to the foreground, unless the user is ad-free.
 */
public class MyApplication extends Application
		implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs right after the base context is attached, before onCreate.
		MultiDex.install(this);
	}

	/** Shows the app open ad (if available) and notifies the listener when done. */
	public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
		appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
	}

	/**
	 * Inner class that loads and shows app open ads.
	 */
	private class AppOpenAdManager {

		/** Keep track of another app open ad being loaded to avoid loading multiple ads. */
		private boolean isLoadingAd = false;

		/** Keep track of an app open ad being shown to avoid showing multiple ads. */
		private boolean isShowingAd = false;
		/**
		 * Epoch milliseconds of the last successful load; 0 until then, which is harmless because
		 * isAdAvailable also needs appOpenAd to be non-null.
		 */
		private long loadTime = 0;

		/** Constructor. */
		public AppOpenAdManager() {}


		private AppOpenAd appOpenAd = null;

		/** Check if ad exists and can be shown. */
		private boolean isAdAvailable() {
			// A loaded ad counts for 4 hours only: 4 * 3,600,000 = 14,400,000 ms after loadTime it
			// is treated as absent and a new load is allowed.
			return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
		}

		/**
		 * Request an ad.
		 *
		 */
		private void loadAd(Context context) {
			// Ad-free users never start a load, so appOpenAd stays null and nothing is shown.
			if (PreferenceStore.hasAdFree(context)){
				Log.d("isToShowAds","loadAdmobInterstital: Returning without initializing Ads");
				return;
			}

			// Do not load ad if there is an unused ad or one is already loading.
			if(isLoadingAd || isAdAvailable()){
				return;
			}

			// Set before the request so a second call while waiting returns early; both callbacks
			// clear it, so a failed load does not block later attempts.
			isLoadingAd = true;
			AdRequest request = new AdRequest.AdRequestBuilder().build();
			AppOpenAd.load(
					context,
					getString(R.string.admob_app_open),
					request,
					new AppOpenAd.AppOpenAdLoadCallback() {
						@Override
						public void onAdLoaded(@NonNull AppOpenAd ad) {
							appOpenAd = ad;
							isLoadingAd = false;
							// Stamped on arrival, so the 4-hour window runs from load, not from
							// request.
							loadTime = (new Date()).getTime();
							Log.d("AppOpenAdManager", "onAdLoaded.");
						}

						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
							isLoadingAd = false;
							Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
						}
					});
		}

		/**
		 * Show the ad if one isn't already showing.
		 *
		 */
		private void showAdIfAvailable(@NonNull final Activity activity) {
			showAdIfAvailable(
					activity,
					new OnShowAdCompleteListener() {
						@Override
						public void onShowAdComplete() {}
					});
		}

		/** Shows the ad if one isn't already showing. */
		private void showAdIfAvailable(
				@NonNull final Activity activity,
				@NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
			// If the app open ad is already showing, do not show the ad again.
			if (isShowingAd) {
				Log.d("AppOpenAdManager", "The app open ad is already showing.");
				// Every early exit still calls the listener, so callers waiting on it always
				// continue.
				onShowAdCompleteListener.onShowAdComplete();
				return;
			}

			if (PreferenceStore.hasAdFree(activity)){
				Log.d("isToShowAds","loadAdmobInterstital: Returning without initializing Ads");
				onShowAdCompleteListener.onShowAdComplete();
				return;
			}

			// If the app open ad is not available yet, invoke the callback then load the ad.
			if (!isAdAvailable()) {
				Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
				onShowAdCompleteListener.onShowAdComplete();
				// The listener fires before the load starts; this call never waits for an ad.
				loadAd(activity);
				return;
			}

			Log.d("AppOpenAdManager", "Will show ad.");
			appOpenAd.setFullScreenContentCallback(
					new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							// Called when fullscreen content is dismissed.
							// Set the reference to null so isAdAvailable() returns false.
							appOpenAd = null;
							isShowingAd = false;

							Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
							onShowAdCompleteListener.onShowAdComplete();
							// Reloading right after dismissal lets the next foreground show a
							// fresh ad.
							loadAd(activity);
						}

						@Override
						public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
							// Called when fullscreen content failed to show.
							// Set the reference to null so isAdAvailable() returns false.
							appOpenAd = null;
							isShowingAd = false;

							Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: "
									+ adError.getMessage());
							onShowAdCompleteListener.onShowAdComplete();
							loadAd(activity);
						}

						@Override
						public void onAdShowedFullScreenContent() {
							// Called when fullscreen content is shown.
							Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
						}
					});
			// Set before presenting, so activities started while the ad is up are not taken as
			// currentActivity.
			isShowingAd = true;
			appOpenAd.show(activity);
		}


		/** Returns true if load time was less than n hours ago. */
		private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
			// Uses wall-clock time, so changing the device clock shifts the 4-hour window.
			long dateDifference = (new Date()).getTime() - this.loadTime;
			long numMilliSecondsPerHour = 3600000;
			return (dateDifference < (numMilliSecondsPerHour * numHours));
		}
	}

	private AppOpenAdManager appOpenAdManager;
	private Activity currentActivity;

	/** Interface definition for a callback to be invoked when an app open ad is complete. */
	public interface OnShowAdCompleteListener {
		void onShowAdComplete();
	}

	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {
		// While the ad is showing, currentActivity keeps the activity started before it.
		if (!appOpenAdManager.isShowingAd) {
			currentActivity = activity;
		}
	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {

	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {

	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(this);
		MobileAds.initialize(
				this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
				});
		// Process-level ON_START fires when the app as a whole returns to the foreground, not for
		// each activity.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		appOpenAdManager = new AppOpenAdManager();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	protected void onMoveToForeground() {
		// Show the ad (if available) when the app moves to foreground.
		Log.d("onMOveToForeground","onMoveToForeground");
		// Defers the show by one 100 ms tick; the ad uses whatever currentActivity holds when the
		// timer finishes.
		new CountDownTimer(100,100){
			@Override
			public void onTick(long l) {}

			@Override
			public void onFinish() {
				appOpenAdManager.showAdIfAvailable(currentActivity);
			}
		}.start();
	}
}

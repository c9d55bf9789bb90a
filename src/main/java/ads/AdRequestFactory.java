/*
 * Builds empty ad requests and puts a screen-wide banner into a holder layout, keeping it hidden
 * until its ad loads.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.helpers.AdSizeUtils;

/**
 * Builds ad requests, and banners that stay hidden until an ad has loaded.
 */
public class AdRequestFactory {

    public static AdRequest create() {
        return new AdRequest.AdRequestBuilder().build();
    }

    public static void loadBanner(Activity activity, String unitId, LinearLayout holder) {
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(unitId);
        adView.setAdSize(AdSizeUtils.getAdaptiveBannerSize(activity));
        // Gone at first, so the holder takes no space for it; onAdLoaded makes it visible, and an
        // ad that never loads stays hidden.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        holder.addView(adView);
        adView.loadAd(create());
    }
}

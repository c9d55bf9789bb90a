// Stand-in for the ads SDK's InterstitialAdLoadCallback.
package ads;

public abstract class InterstitialAdLoadCallback {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(InterstitialAd ad) {
    }
}

// Stand-in for the ads SDK's InterstitialAd: no ad network, so every load answers no fill.
package b3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdRequest;
import q2.m_2;

public abstract class a_2 {

    /** Loads an interstitial; the callback gets a no-fill error on the main thread. */
    public static void b(Context context, String adUnitId, AdRequest request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new m_2("No fill.")));
    }

    public abstract void e(Activity activity);
}

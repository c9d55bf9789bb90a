// Stand-in for the ads SDK's AppOpenAd: no ad network, so every load answers no fill.
package s2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdRequest;
import q2.l_2;
import q2.m_2;

public abstract class a_2 {

    /** Loads an app-open ad; the callback gets a no-fill error on the main thread. */
    public static void c(Context context, String adUnitId, AdRequest request, a_3 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new m_2("No fill.")));
    }

    public abstract void d(l_2 callback);

    public abstract void e(Activity activity);

    /** Load callback. */
    public abstract static class a_3 {
        public void b(a_2 ad) {
        }

        public void a(m_2 error) {
        }
    }
}

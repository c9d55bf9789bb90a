// Stand-in for the consent SDK's UserMessagingPlatform: one consent information per application;
// no consent form is ever required.
package z5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public final class f_2 {

    private static Context owner;
    private static c_2 info;

    private f_2() {
    }

    /** The consent information of the application of ctx. */
    public static synchronized c_2 a(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (info == null || owner != app) {
            owner = app;
            info = new c_2();
        }
        return info;
    }

    /** loadAndShowConsentFormIfRequired: no form is required, so the listener gets null. */
    public static void b(Activity activity, DismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(null));
    }

    public interface DismissedListener {
        void a(@Nullable e_2 error);
    }
}

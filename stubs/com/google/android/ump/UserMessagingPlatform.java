// Stand-in for the consent SDK's UserMessagingPlatform: one consent information per application;
// no consent form is ever required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public final class UserMessagingPlatform {

    private static Context owner;
    private static ConsentInformation info;

    private UserMessagingPlatform() {
    }

    /** The consent information of the application of ctx. */
    public static synchronized ConsentInformation getConsentInformation(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (info == null || owner != app) {
            owner = app;
            info = new ConsentInformation();
        }
        return info;
    }

    /** No form is required, so the listener gets null. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError error);
    }
}

// Stand-in for the ads SDK's MobileAds: initialization with nothing to start.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.InitializationStatus;
import ads.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    /** Initializes the SDK; the listener is called on the main thread. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper())
                .post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}

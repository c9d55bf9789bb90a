// Stand-in for the ads SDK's MobileAds: initialization with nothing to start.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import w2.b_2;
import w2.c_2;

public final class MobileAds {

    private MobileAds() {
    }

    /** Initializes the SDK; the listener is called on the main thread. */
    public static void a(Context context, c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new b_2()));
    }
}

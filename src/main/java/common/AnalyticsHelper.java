package common;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Keeps the app's analytics instance once the home screen has set it up, and marks the start.
 */
public class AnalyticsHelper {

    private static FirebaseAnalytics analytics;

    public static void initialize(Context context, FirebaseAnalytics firebaseAnalytics) {
        analytics = firebaseAnalytics;
        analytics.logEvent("app_started", null);
    }
}

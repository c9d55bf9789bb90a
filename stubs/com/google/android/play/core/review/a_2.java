// Stand-in for Play In-App Review's ReviewManagerFactory.
package com.google.android.play.core.review;

import android.content.Context;

import v5.b_2;

public final class a_2 {

    private a_2() {
    }

    /** create. */
    public static b_2 a(Context context) {
        return new b_2(context);
    }
}

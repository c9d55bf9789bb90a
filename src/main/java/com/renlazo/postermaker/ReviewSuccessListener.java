/*
 * Success listener for the in-app review flow launched in FinalImagePreviewActivity; it takes no
 * action when the flow succeeds.
 */
package com.renlazo.postermaker;

import com.google.android.gms.tasks.OnSuccessListener;

class ReviewSuccessListener implements OnSuccessListener<Void> {
    final FinalImagePreviewActivity activity;

    ReviewSuccessListener(FinalImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void unused) {

    }
}

/*
 * Failure listener for the in-app review flow launched in FinalImagePreviewActivity; it takes no
 * action when the flow fails.
 */
package com.renlazo.postermaker;

import com.google.android.gms.tasks.OnFailureListener;

class ReviewFailureListener implements OnFailureListener {
    final FinalImagePreviewActivity activity;

    ReviewFailureListener(FinalImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception exc) {

    }
}

package com.renlazo.postermaker;

/**
 * Empty: a failed review flow needs no handling, and the screen carries on.
 */
class ReviewFailureListener implements y5.b_2 {
    final FinalImagePreviewActivity activity;

    ReviewFailureListener(FinalImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Exception exc) {

    }
}

package com.renlazo.postermaker;

/**
 * Empty: nothing follows a completed review flow on this screen.
 */
class ReviewSuccessListener implements y5.c_2<Void> {
    final FinalImagePreviewActivity activity;

    ReviewSuccessListener(FinalImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Void unused) {

    }
}

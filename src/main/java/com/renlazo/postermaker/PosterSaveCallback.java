/*
 * Receives the result of a poster save started by SavePosterTask. On the activity's UI thread, it
 * shares or previews the saved image, or shows an error toast when no URI came back.
 */
package com.renlazo.postermaker;

import app.helpers.OnUriSelectedListener;

import android.net.Uri;

class PosterSaveCallback implements OnUriSelectedListener {
    final SavePosterTask task;
    /**
     * Kept for ShareOrPreviewRunnable, which passes it to the preview as "art_file_name".
     */
    final String fileName;

    PosterSaveCallback(SavePosterTask task, String fileName) {
        this.task = task;
        this.fileName = fileName;
    }

    public void onUriSelected(Uri imageUri) {
        if (imageUri != null) {
            task.activity.runOnUiThread(new ShareOrPreviewRunnable(this, imageUri));
        } else {
            task.activity.runOnUiThread(new SaveErrorToast(this));
        }
    }

}

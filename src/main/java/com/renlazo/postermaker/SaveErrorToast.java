/*
 * Shows a short save-error toast in the CreateTextActivity reached through the callback's task.
 * PosterSaveCallback posts it to the UI thread when a save returns no URI.
 */
package com.renlazo.postermaker;

import android.widget.Toast;

class SaveErrorToast implements Runnable {
    final PosterSaveCallback callback;

    SaveErrorToast(PosterSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.task.activity, "Image Save Error... Try Later", Toast.LENGTH_SHORT).show();
    }

}

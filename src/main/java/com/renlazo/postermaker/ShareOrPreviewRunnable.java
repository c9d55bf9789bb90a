/*
 * Runs on the UI thread after a successful poster save. For a share task it opens a chooser with
 * the image. Otherwise it prepares FinalImagePreviewActivity in preview-only mode and has the
 * activity run it as a pending action. The progress dialog is dismissed in both cases.
 */
package com.renlazo.postermaker;

import android.content.Intent;
import android.net.Uri;

class ShareOrPreviewRunnable implements Runnable {
    final PosterSaveCallback callback;
    final Uri uri;

    ShareOrPreviewRunnable(PosterSaveCallback callback, Uri uri) {
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (callback.task.share) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.putExtra(Intent.EXTRA_TEXT,"Created by this awesome app https://share-link.example/app");
            sharingIntent.setType("image/jpeg");
            callback.task.activity.startActivity(Intent.createChooser(sharingIntent, callback.task.activity.getResources().getString(R.string.share_app)));
        } else {
            // The intent and SHOW_PREVIEW are stored on the activity before runPendingAction is
            // called. preview_only true keeps the preview's edit button hidden.
            callback.task.activity.previewIntent = new Intent(callback.task.activity, FinalImagePreviewActivity.class);
            callback.task.activity.previewIntent.putExtra("extra_uri", uri);
            callback.task.activity.previewIntent.putExtra("art_file_name", callback.fileName);
            callback.task.activity.previewIntent.putExtra("preview_only", true);
            callback.task.activity.pendingAction = CreateTextActivity.PendingAction.SHOW_PREVIEW;
            callback.task.activity.runPendingAction();
        }
        // Runs after either branch, so the dialog closes whether the image was shared or
        // previewed.
        callback.task.dialog.dismiss();
    }

}

/*
 * Saves a CreateTextActivity's poster as a JPEG in "DesignAlbum" and passes the result to
 * PosterSaveCallback, which shares or previews it depending on the share flag.
 */
package com.renlazo.postermaker;

import app.helpers.AdSizeUtils;

import android.app.ProgressDialog;
import android.util.Log;

class SavePosterTask implements Runnable {
    final CreateTextActivity activity;
    final boolean share;
    /**
     * ShareOrPreviewRunnable dismisses this after the share or preview starts.
     */
    final ProgressDialog dialog;

    SavePosterTask(CreateTextActivity activity, boolean share, ProgressDialog dialog) {
        this.activity = activity;
        this.share = share;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Example: with share true, the name becomes "MyPoster_share" plus the unique suffix plus
        // ".jpg".
        String fileName = share ? "MyPoster_share" : "MyPoster";
        fileName = fileName + AdSizeUtils.getUniqueSuffix() + ".jpg";
        // The returned value is only logged here.
        String imagePath = activity.getArtData(fileName);
        Log.d("POSTER_MAKER", "run: Poster saved with file Name : " + fileName);
        Log.d("POSTER_MAKER", "run: Data  : " + imagePath);
        AdSizeUtils.saveBitmap("DesignAlbum", fileName, activity.getPosterBitmap(activity.posterLayout), activity.getApplicationContext(), new PosterSaveCallback(this, fileName));
    }

}

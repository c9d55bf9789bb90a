package app.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.renlazo.postermaker.art_data.Art;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

import ads.AdSize;

/**
 * Screen, file and store helpers shared by the screens: banner sizes, saving posters and images,
 * unit conversion and scaled bitmap decoding.
 */
public class AdSizeUtils {

    private static final AtomicLong lastSuffix = new AtomicLong();

    /** A banner as wide as the screen, in dp. */
    public static AdSize getAdaptiveBannerSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AdSize((int) (metrics.widthPixels / metrics.density), 50);
    }

    public static AdSize getAdSize(Activity activity) {
        return getAdaptiveBannerSize(activity);
    }

    /**
     * Opens this app's store page to rate it, or the store's list of the maker's apps; the web
     * page when no store app is installed.
     */
    public static void openPlayStore(Activity activity, boolean rate) {
        String packageName = activity.getPackageName();
        String query = rate ? "details?id=" + packageName
                : "search?q=" + packageName.substring(0, packageName.lastIndexOf('.'));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/" + (rate ? "apps/" : "") + query)));
        }
    }

    /** The current time in ms, raised past the last value given so that no two calls share one. */
    public static String getUniqueSuffix() {
        return String.valueOf(lastSuffix.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis())));
    }

    /**
     * Records the design at artPath (an asset) under the poster's file name without ".jpg", so that
     * the poster can be opened in the editor again.
     */
    public static void saveArtFileName(Context ctx, String artPath, String fileName) {
        try {
            Art.save(ctx, fileName.replace(".jpg", ""), Art.readText(ctx.getAssets().open(artPath)));
        } catch (IOException e) {
            Log.e("POSTER_MAKER", "saveArtFileName: " + artPath, e);
        }
    }

    /**
     * Writes the bitmap as a JPEG into Pictures/PosterMakerApp, where My Work lists the saved
     * posters, whatever album the caller names in folder, and makes it known to the media scanner.
     * Runs synchronously; the listener gets the file's content Uri, or null when the write fails.
     */
    public static void saveBitmap(String folder, String fileName, Bitmap bitmap, Context ctx,
                                  OnUriSelectedListener listener) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "PosterMakerApp");
        File file = new File(directory, fileName);
        Uri uri = null;
        directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                uri = FileProvider.getUriForFile(ctx, "com.renlazo.postermaker.fileprovider", file);
                MediaScannerConnection.scanFile(ctx, new String[]{file.getAbsolutePath()},
                        new String[]{"image/jpeg"}, null);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e("POSTER_MAKER", "saveBitmap: " + folder + "/" + fileName, e);
        }
        listener.onUriSelected(uri);
    }

    /** Writes the bitmap as a PNG into dir and returns its path, or null when the write fails. */
    public static String saveBitmap(Bitmap bitmap, File dir, Context ctx) {
        dir.mkdirs();
        File file = new File(dir, "image" + getUniqueSuffix() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            Log.e("POSTER_MAKER", "saveBitmap: " + file, e);
            return null;
        }
    }

    public static float dpToPx(float dp, Context ctx) {
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    public static float toPixels(Context ctx, float dp) {
        return dpToPx(dp, ctx);
    }

    /** Only ids of this app's own resources (package 0x7f) count; 0 marks a photo or text. */
    public static boolean isResourceEnabled(int resId) {
        return (resId >>> 24) == 0x7f;
    }

    /** Maps a progress of 0..100 linearly onto min..max. */
    public static float mapToRange(float min, float max, float progress) {
        return min + (max - min) * progress / 100f;
    }

    public static Bitmap decodeBitmapFromUri(Context ctx, Uri uri, int reqWidth, int reqHeight)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    public static Bitmap decodeBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The largest power of two that keeps both sides at or above the requested size. */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}

/*
 * Decodes drawable resources into bitmaps once and keeps them in a process-wide static map keyed
 * by resource id, so later requests for the same id return the same Bitmap object.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public class BitmapCache {
    private static HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();

    public static Bitmap loadBitmap(Context context,int resourceId)
    {
        Bitmap cachedBitmap;
        // A null result from a failed decode is stored too, so that id keeps returning null
        // without decoding again.
        if(cache.containsKey(resourceId))
        {
            cachedBitmap = cache.get(resourceId);
        }
        else
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            cachedBitmap = BitmapFactory.decodeResource(context.getResources(),resourceId, options);
            cache.put(resourceId, cachedBitmap);
        }
        return cachedBitmap;
    }
}

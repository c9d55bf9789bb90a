package catalog;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for BackgroundImageAdapter, built from an array of background drawable ids.
 */
public class BackgroundImageCatalog {

    /**
     * One row per id: the item's id is the position in resIds (so resIds[Integer.parseInt(id)]
     * gives the drawable back) and its content is the drawable's entry name, e.g. "bg_wood_3".
     */
    public static List<BackgroundImageItem> itemsFor(Resources resources, int[] resIds) {
        List<BackgroundImageItem> items = new ArrayList<>(resIds.length);
        for (int i = 0; i < resIds.length; i++) {
            items.add(new BackgroundImageItem(String.valueOf(i), resources.getResourceEntryName(resIds[i])));
        }
        return items;
    }

    public static class BackgroundImageItem {
        public final String id;
        public final String content;

        public BackgroundImageItem(String id, String content) {
            this.id = id;
            this.content = content;
        }
    }
}

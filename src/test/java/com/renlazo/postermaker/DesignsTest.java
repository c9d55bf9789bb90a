/*
 * Covers the daily design screen, the design grid, and the saved design data. For the daily
 * screen, its two preference values are seeded before each launch and the editor intent from its
 * edit button is read back. Save and share must each write a JPEG into the public Pictures folder
 * and record the art under the file name. The grid's item counts and click target are checked, and
 * a design JSON from assets is loaded, drawn into a bitmap and rescaled. Every test runs after
 * SharedStorage.prepare.
 */
package com.renlazo.postermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;


import com.renlazo.postermaker.art_data.Art;
import com.renlazo.postermaker.art_data.PosterStorageClass;
import com.renlazo.postermaker.custom_art.NameArtPreviewLayout;
import com.renlazo.postermaker.custom_art.ShowDifferentArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.helpers.PreferenceStore;

/**
 * The Daily Suvichar screen, the design lists, and the poster's saved form as designs
 * use it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignsTest {

    /**
     * Milliseconds in one day. A stored time that is a multiple of it falls exactly on a midnight
     * boundary of epoch time in UTC.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void sharedStorage() throws Exception {
        SharedStorage.prepare();
    }

    /**
     * The count and time are written before setup so the activity sees them when it starts. The
     * idle lets posted work finish before the buttons are used.
     */
    private ActivityController<DailySuvicharActivity> daily(int count, long time) {
        PreferenceStore.setValue(ctx, PreferenceStore.dailySuvicharCountKey, count);
        PreferenceStore.setValue(ctx, PreferenceStore.dailySuvicharTimeKey, time);
        ActivityController<DailySuvicharActivity> c =
                Robolectric.buildActivity(DailySuvicharActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /** Clicks edit and returns the editor intent, which names the design shown. */
    private static Intent edit(DailySuvicharActivity a) {
        // getNextStartedActivity removes the intent it returns, so each call to edit reads only
        // the intent from its own click.
        a.findViewById(R.id.options_btn_edit_art).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void dailyAdvancesWrapsKeepsAndEditOpensShownDesign() {
        // Traced through the three launches: count 1 with a time two days old shows design_3 and
        // stores 2; count 2, also old, shows design_1 and wraps the count to 0; count 1 with a
        // recent time shows design_2 and leaves the count and time alone. So the shown design is
        // design_(count+1), and the count only advances once a day has passed.
        long before = System.currentTimeMillis();
        ActivityController<DailySuvicharActivity> c = daily(1, before - 2 * DAY);
        Intent editor = edit(c.get());
        assertEquals(CreateTextActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("daily_suvichar/design_3.json", editor.getStringExtra("path_string"));
        assertTrue(editor.getBooleanExtra("is path there", false));
        assertTrue(editor.getBooleanExtra("from_assets", false));
        assertEquals(2, PreferenceStore.getValue(ctx, PreferenceStore.dailySuvicharCountKey));
        long stored = (Long) PreferenceStore.getValue(ctx, PreferenceStore.dailySuvicharTimeKey);
        // The new time is a day boundary inside the last day and not in the future, so it marks
        // the start of today rather than the exact current time.
        assertEquals(0, stored % DAY);
        assertTrue(stored > before - DAY && stored <= System.currentTimeMillis());
        c.pause().stop().destroy();

        c = daily(2, before - 2 * DAY);
        assertEquals("daily_suvichar/design_1.json", edit(c.get()).getStringExtra("path_string"));
        assertEquals(0, PreferenceStore.getValue(ctx, PreferenceStore.dailySuvicharCountKey));
        c.pause().stop().destroy();

        long recent = System.currentTimeMillis() - 1000;
        c = daily(1, recent);
        assertEquals("daily_suvichar/design_2.json", edit(c.get()).getStringExtra("path_string"));
        // Less than a day has passed, so the stored time comes back unchanged.
        assertEquals(recent, PreferenceStore.getValue(ctx, PreferenceStore.dailySuvicharTimeKey));
        c.pause().stop().destroy();
    }

    /**
     * The PosterMakerApp folder under public Pictures, where both save and share write their
     * JPEGs.
     */
    private static File savedFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PosterMakerApp");
    }

    @Test
    public void saveWritesJpegRecordsArtAndToasts() {
        // Count 0 and the current time mean no day has passed, so the count doesn't advance before
        // the save.
        ActivityController<DailySuvicharActivity> c = daily(0, System.currentTimeMillis());
        c.get().findViewById(R.id.options_btn_save_art).performClick();
        ShadowLooper.idleMainLooper();
        // Only files that start with MyPoster and end in .jpg count, so other files in the folder
        // don't. Finding exactly one shows that one click writes one image.
        File[] saved = savedFolder().listFiles((dir, name) -> name.startsWith("MyPoster")
                && name.endsWith(".jpg"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The art record is keyed by the file name without its .jpg suffix.
        assertTrue(Art.isNameArtExist(ctx, saved[0].getName().replace(".jpg", "")));
        assertEquals("Image Saved to gallery", ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }

    @Test
    public void shareSavesAndOpensChooserWithImageUri() {
        ActivityController<DailySuvicharActivity> c = daily(0, System.currentTimeMillis());
        c.get().findViewById(R.id.options_btn_share_art).performClick();
        ShadowLooper.idleMainLooper();
        // Share saves too: the stream URI's last segment must be a file in the saved folder with a
        // matching art record.
        Intent chooser = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        String name = uri.getLastPathSegment();
        assertTrue(new File(savedFolder(), name).isFile());
        assertTrue(Art.isNameArtExist(ctx, name.replace(".jpg", "")));
        c.pause().stop().destroy();
    }

    @Test
    public void viewAllOpensDailyListAndBackLeaves() {
        ActivityController<DailySuvicharActivity> c = daily(0, System.currentTimeMillis());
        // View all starts the list with special_art naming the daily folder. That intent is
        // consumed at once, so the null check after back only sees what back itself started.
        c.get().findViewById(R.id.options_view_all_designs).performClick();
        Intent list = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ShowDifferentArt.class.getName(), list.getComponent().getClassName());
        assertEquals("daily_suvichar", list.getStringExtra("special_art"));
        c.get().findViewById(R.id.backBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(c.get().isFinishing());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.pause().stop().destroy();
    }

    /**
     * A null specialArt leaves the extra out, which lists designs without a folder filter. The
     * idle lets the adapter fill before its count is read.
     */
    private static GridView grid(String specialArt) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDifferentArt.class);
        if (specialArt != null) {
            intent.putExtra("special_art", specialArt);
        }
        ShowDifferentArt a = Robolectric.buildActivity(ShowDifferentArt.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a.findViewById(R.id.designGrid);
    }

    @Test
    public void listShowsFolderDesignsAndTapOpensEditor() {
        assertEquals(2, grid("valentines").getAdapter().getCount());
        GridView all = grid(null);
        // The valentines folder gives 2 designs and the unfiltered list gives 9. The item at
        // position 3 of the full list is one_word_art/design_1.json.
        assertEquals(9, all.getAdapter().getCount());
        assertTrue(all.getAdapter().getView(0, null, all) instanceof NameArtPreviewLayout);
        all.performItemClick(all.getChildAt(3), 3, 3);
        Intent editor = shadowOf((ShowDifferentArt) all.getContext()).getNextStartedActivity();
        assertEquals(CreateTextActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("is path there", false));
        assertEquals("one_word_art/design_1.json", editor.getStringExtra("path_string"));
        assertTrue(editor.getBooleanExtra("from_assets", false));
        // The user_text key is there but its value is null, so the editor receives no replacement
        // text.
        assertTrue(editor.hasExtra("user_text"));
        assertNull(editor.getStringExtra("user_text"));
    }

    @Test
    public void designReadAndDrawnKeepsItemsAndTexts() throws IOException {
        String path = "daily_suvichar/design_1.json";
        // The last argument is the replacement text. Null keeps the design's own texts; "Ram"
        // below replaces both text items and leaves the image item, whose text is null, alone.
        PosterStorageClass data = PosterStorageClass.load(ctx, path, true, null);
        assertEquals(3, data.stickersAndTexts.length);
        assertNull(((StickerItem) data.stickersAndTexts[0]).getText());
        assertEquals("Good Morning", ((StickerItem) data.stickersAndTexts[1]).getText());
        assertEquals("Have a nice day", ((StickerItem) data.stickersAndTexts[2]).getText());
        // The background's top-left pixel is the reference colour. The drawn preview must show the
        // same colour at (1,1).
        int bg = data.loadBackground(ctx).getPixel(0, 0);

        NameArtPreviewLayout preview = new NameArtPreviewLayout(ctx, null);
        preview.loadArt(path, null, ctx.getAssets());
        // The width is exact and the height unspecified, so the preview picks its own height. 360
        // means it keeps the design's square shape.
        preview.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(360, preview.getMeasuredHeight());
        preview.layout(0, 0, 360, 360);
        Bitmap drawn = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(drawn));
        assertEquals(bg, drawn.getPixel(1, 1));
        // Scans the band y 150..194, x 30..329 for any pixel with red and green below 60, which
        // counts as a dark text stroke. Both loops stop at the first hit.
        boolean dark = false;
        for (int y = 150; y < 195 && !dark; y++) {
            for (int x = 30; x < 330 && !dark; x++) {
                dark = Color.red(drawn.getPixel(x, y)) < 60 && Color.green(drawn.getPixel(x, y)) < 60;
            }
        }
        assertTrue("text drawn", dark);

        PosterStorageClass user = PosterStorageClass.load(ctx, path, true, "Ram");
        assertEquals(3, user.stickersAndTexts.length);
        assertNull(((StickerItem) user.stickersAndTexts[0]).getText());
        assertEquals("Ram", ((StickerItem) user.stickersAndTexts[1]).getText());
        assertEquals("Ram", ((StickerItem) user.stickersAndTexts[2]).getText());
    }

    @Test
    public void fitToScalesGeometryByTheRatio() throws IOException {
        PosterStorageClass data = PosterStorageClass.load(ctx, "daily_suvichar/design_1.json", true, null);
        // fitTo scales the width, height and every item's position and size by one ratio, the
        // target over the design's width. The expected numbers are the design's values times that
        // ratio, and the height also comes out at 360.
        data.fitTo(360);
        assertEquals(360f, data.width, 0.01f);
        assertEquals(360f, data.height, 0.01f);
        assertEquals(140f, data.stickersAndTexts[0].posX, 0.01f);
        assertEquals(40f, data.stickersAndTexts[0].posY, 0.01f);
        assertEquals(80f, data.stickersAndTexts[0].width, 0.01f);
        assertEquals(297f, data.stickersAndTexts[1].width, 0.01f);
        assertEquals(45f, data.stickersAndTexts[1].height, 0.01f);
    }

    @Test
    public void malformedDesignThrowsIOException() {
        // Four bad inputs: text that isn't JSON, an object lacking width and items, and two items
        // lacking fields the parser requires. Each must raise IOException with a non-empty
        // message, not some other exception or a partial result.
        for (String json : new String[]{"not json", "{\"height\":720}",
                "{\"width\":720,\"height\":720,\"stickersAndTexts\":[{\"x\":1}]}",
                "{\"width\":720,\"height\":720,\"stickersAndTexts\":[{\"text\":\"A\"}]}"}) {
            try {
                PosterStorageClass.fromJson(ctx, json, null);
                fail("accepted " + json);
            } catch (IOException expected) {
                assertFalse(expected.getMessage().isEmpty());
            }
        }
    }
}

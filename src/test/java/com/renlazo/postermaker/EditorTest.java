/*
 * Opens CreateTextActivity from intents that name a design path, drives its PosterView with
 * synthetic touch sequences and button clicks, then checks items, selection, geometry and rendered
 * pixels. Pickers are reached by walking the latest dialog's view tree for grids and colour
 * swatches. Save and share run on a worker thread, so await polls while idling the main looper.
 * The controllers are gathered for teardown, and static fields on PosterSizes and
 * EffectNCropActivity are reset before each test so a size or bitmap left by one test doesn't
 * reach the next.
 */
package com.renlazo.postermaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;


import com.renlazo.postermaker.art_data.StickerResources;
import com.renlazo.postermaker.art_data.PosterSize;
import com.renlazo.postermaker.art_data.PosterStorageClass;
import com.renlazo.postermaker.background_n_sticker_intents.EffectNCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.helpers.PreferenceStore;
import app.helpers.ResourceCatalog;
import data.PosterSizes;
import poster.ui.ColorSwatchView;

/** The poster editor: open, arrange, stickers, text and shadow, photo, save, share, new poster. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Every activity a test opens, so tearDown can pause, stop and destroy them all, including the
     * second activity in the new-poster test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * The public Pictures folder returned by SharedStorage.prepare. Saves land in its
     * PosterMakerApp child.
     */
    private File pictures;

    @Before
    public void setUp() throws Exception {
        pictures = SharedStorage.prepare();
        // These statics outlive any one activity. The new-poster test reads selectedSize, and the
        // photo and background results read croppedBitmap and savedImagePath, so stale values
        // would change those outcomes.
        PosterSizes.selectedSize = null;
        EffectNCropActivity.croppedBitmap = null;
        EffectNCropActivity.savedImagePath = null;
    }

    @After
    public void tearDown() {
        controllers.forEach(c -> c.pause().stop().destroy());
    }

    private CreateTextActivity open(Intent intent) {
        // The controller is stored before the idle, so it is torn down even if a later step fails.
        controllers.add(Robolectric.buildActivity(CreateTextActivity.class, intent).setup());
        // The idle lets layout and posted loading finish before the test reads posterLayout and
        // its items.
        shadowOf(Looper.getMainLooper()).idle();
        return (CreateTextActivity) controllers.get(controllers.size() - 1).get();
    }

    private CreateTextActivity open(String path, boolean fromAssets) {
        return open(new Intent().putExtra("is path there", true).putExtra("path_string", path)
                .putExtra("from_assets", fromAssets));
    }

    /** DOWN at (x, y), MOVE and UP at (x + dx, y + dy); dx = dy = 0 is a tap. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // All three events use time 0. Only DOWN uses the start point, and MOVE and UP both
            // land on the end point, so the whole offset arrives in a single MOVE.
            MotionEvent event = MotionEvent.obtain(0, 0, actions[i], i == 0 ? x : x + dx, i == 0 ? y : y + dy, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void dragCentre(View view, StickerItem item, float dx, float dy) {
        // The centre of the item's box hits the item itself rather than one of its corner icons.
        drag(view, item.posX + item.width / 2, item.posY + item.height / 2, dx, dy);
    }

    /** The views of that type in the latest dialog, in order. */
    private static <T extends View> List<T> inLatestDialog(Class<T> type) {
        // A breadth-first walk: the list grows while it is read, and each ViewGroup's children go
        // on the end. The result is level order from the decor view, so the index used by callers
        // counts in that order.
        List<View> views = new ArrayList<>(List.of(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            for (int j = 0; views.get(i) instanceof ViewGroup && j < ((ViewGroup) views.get(i)).getChildCount(); j++) {
                views.add(((ViewGroup) views.get(i)).getChildAt(j));
            }
        }
        return views.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /** Idles the main looper until done (the save runs on a worker thread), 30 s at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Real 20 ms sleeps give the worker thread time to run. Each round idles the main looper
        // so the intent or toast it posts gets delivered, and the assert fails the test after 30
        // s.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensDesignThenDragAndCornerIconsAct() {
        PosterView poster = open("design/design_1.json", true).posterLayout;
        // k turns design units (720 wide) into view pixels. Expected positions are design values
        // times k.
        float k = poster.getWidth() / 720f;
        assertNotNull(poster.background);
        assertEquals(2, poster.items.size());
        StickerItem sticker = poster.items.get(0), text = poster.items.get(1);
        assertEquals(StickerResources.getStickerResIdForId(2005), sticker.getResourceId());
        assertNull(sticker.getText());
        assertEquals("Happy Birthday", text.getText());
        assertEquals(300 * k, text.posY, 0.5f);

        dragCentre(poster, sticker, 30, 20);
        assertSame(sticker, poster.selected);
        // The design position (280, 60) is scaled by k, while the drag offset adds in raw pixels
        // because touches are in view coordinates. For example, with k = 0.5 the sticker lands at
        // 170, 50.
        assertEquals(280 * k + 30, sticker.posX, 0.5f);
        assertEquals(60 * k + 20, sticker.posY, 0.5f);
        float width = sticker.width;
        // Each corner icon is hit at its exact point: bottom-right dragged by 20,20 enlarges, a
        // tap on bottom-left flips the sticker (flip scale -1), top-right dragged down by the
        // height plus 40 rotates, and a tap on top-left removes the sticker and clears the
        // selection.
        drag(poster, sticker.bottomRightX, sticker.bottomRightY, 20, 20);
        assertTrue(sticker.width > width);
        drag(poster, sticker.bottomLeftX, sticker.bottomLeftY, 0, 0);
        assertEquals(-1, sticker.getFlipScale());
        drag(poster, sticker.topRightX, sticker.topRightY, 0, sticker.height + 40);
        assertNotEquals(0f, sticker.rotation, 1f);
        drag(poster, sticker.topLeftX, sticker.topLeftY, 0, 0);
        assertEquals(List.of(text), poster.items);
        assertNull(poster.selected);
    }

    @Test
    public void stickerPickerAddsChosenImage() {
        CreateTextActivity activity = open("design/design_1.json", true);
        activity.findViewById(R.id.stickersButton).performClick();
        GridView grid = inLatestDialog(GridView.class).get(0);
        // Position 2 in the first dialog's grid opens a second dialog, and its grid picks image 1.
        // The new item is appended at index 2 and selected, with bannerImages[1] as its resource.
        grid.performItemClick(null, 2, 2);
        grid = inLatestDialog(GridView.class).get(0);
        grid.performItemClick(null, 1, 1);
        assertSame(activity.posterLayout.items.get(2), activity.posterLayout.selected);
        assertEquals(ResourceCatalog.bannerImages[1], activity.posterLayout.selected.getResourceId());
    }

    @Test
    public void textFieldEditsSelectedTextOrAddsOneAndShadowColourIsPicked() {
        CreateTextActivity activity = open("design/design_1.json", true);
        PosterView poster = activity.posterLayout;
        EditText input = activity.findViewById(R.id.textInput);
        StickerItem text = poster.items.get(1);
        // A tap on the text selects it and copies its text into the input. Add then edits the
        // selection in place, so the count stays 2.
        dragCentre(poster, text, 0, 0);
        assertEquals("Happy Birthday", input.getText().toString());
        input.setText("Hello");
        activity.findViewById(R.id.addTextButton).performClick();
        assertEquals(2, poster.items.size());
        assertEquals("Hello", text.getText());
        // A tap at (2, 2) hits no item and clears the selection, so the next add appends a third
        // item instead of editing.
        drag(poster, 2, 2, 0, 0);
        input.setText("New");
        activity.findViewById(R.id.addTextButton).performClick();
        assertEquals("New", poster.items.get(2).getText());

        activity.findViewById(R.id.shadowColorButton).performClick();
        int picked = ResourceCatalog.overlayColors[3];
        // Swatch 3 sets the activity's shadow colour and the input's shadow, and stores the colour
        // as a decimal string in the recent-colour set.
        inLatestDialog(ColorSwatchView.class).get(3).performClick();
        assertEquals(picked, activity.shadowColor);
        assertEquals(picked, input.getShadowColor());
        assertEquals(Set.of(String.valueOf(picked)), PreferenceStore.getValue(activity, PreferenceStore.recentColorKey));
        activity.findViewById(R.id.shadowColorButton).performClick();
        List<ColorSwatchView> swatches = inLatestDialog(ColorSwatchView.class);
        // When the picker reopens it has one extra swatch, the recent colour, placed last.
        assertEquals(ResourceCatalog.overlayColors.length + 1, swatches.size());
        assertEquals(picked, swatches.get(swatches.size() - 1).getColor());
    }

    @Test
    public void editedTextKeepsItsColourAndNewTextTakesTheShadow() throws Exception {
        CreateTextActivity activity = open("daily_suvichar/design_2.json", true);
        PosterView poster = activity.posterLayout;
        EditText input = activity.findViewById(R.id.textInput);
        // The first item of daily design 2 is white text. After the edit, every fully opaque pixel
        // must still have red above 200, so the text didn't take a darker colour.
        StickerItem white = poster.items.get(0);
        dragCentre(poster, white, 0, 0);
        input.setText("Sale Today");
        activity.findViewById(R.id.addTextButton).performClick();
        Bitmap edited = white.getBitmap();
        for (int x = 0; x < edited.getWidth(); x++) {
            for (int y = 0; y < edited.getHeight(); y++) {
                int pixel = edited.getPixel(x, y);
                assertTrue(Color.alpha(pixel) < 255 || Color.red(pixel) > 200);
            }
        }
        // The saved form keeps the colour, so the text stays white when edited again.
        StickerItem reread = (StickerItem) PosterStorageClass.fromJson(activity, activity.getArtData("colour"), null)
                .stickersAndTexts[0];
        assertEquals(Color.WHITE, reread.getTextColor());

        activity.findViewById(R.id.shadowColorButton).performClick();
        int shadow = ResourceCatalog.overlayColors[1];
        inLatestDialog(ColorSwatchView.class).get(1).performClick();
        drag(poster, 2, 2, 0, 0);
        input.setText("New");
        activity.findViewById(R.id.addTextButton).performClick();
        Bitmap added = poster.items.get(2).getBitmap();
        // Counts pixels with alpha above 64 whose summed RGB distance from the chosen shadow is
        // under 40. More than 100 such pixels means the shadow was drawn on the new text.
        int shadowPixels = 0;
        for (int x = 0; x < added.getWidth(); x++) {
            for (int y = 0; y < added.getHeight(); y++) {
                int pixel = added.getPixel(x, y);
                if (Color.alpha(pixel) > 64 && Math.abs(Color.red(pixel) - Color.red(shadow))
                        + Math.abs(Color.green(pixel) - Color.green(shadow)) + Math.abs(Color.blue(pixel) - Color.blue(shadow)) < 40) {
                    shadowPixels++;
                }
            }
        }
        assertTrue(String.valueOf(shadowPixels), shadowPixels > 100);
    }

    @Test
    public void photoGoesThroughCropAndJoinsPoster() {
        CreateTextActivity activity = open("design/design_1.json", true);
        activity.findViewById(R.id.photoButton).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        Uri photo = Uri.parse("content://media/external/images/1");
        // The gallery result carries the photo URI, which the activity passes on to the crop
        // screen as the image extra with ratioFree set.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectNCropActivity.class.getName(), crop.getComponent().getClassName());
        assertTrue(crop.getBooleanExtra("ratioFree", false));
        assertEquals(photo, crop.getParcelableExtra("image"));
        EffectNCropActivity.croppedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The crop result has null data: the activity takes the static croppedBitmap, and the new
        // third item holds that same instance.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        assertSame(EffectNCropActivity.croppedBitmap, activity.posterLayout.items.get(2).getBitmap());
    }

    @Test
    public void saveShowsPreviewAndReopensByName() throws Exception {
        CreateTextActivity activity = open("design/design_1.json", true);
        PosterView poster = activity.posterLayout;
        dragCentre(poster, poster.items.get(0), 25, 15);
        activity.findViewById(R.id.saveButton).performClick();
        // peek leaves the intent in place, so getNextStartedActivity on the next line still
        // returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("preview_only", false));
        String fileName = preview.getStringExtra("art_file_name");
        assertTrue(fileName, fileName.startsWith("MyPoster") && fileName.endsWith(".jpg"));
        assertTrue(new File(pictures, "PosterMakerApp/" + fileName).length() > 0);
        // The latest dialog must be closed once the save has finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The poster is reopened by the file name minus ".jpg" (4 characters) with from_assets
        // false. Positions must match within half a pixel, including the sticker's drag of 25, 15.
        PosterView reopened = open(fileName.substring(0, fileName.length() - 4), false).posterLayout;
        assertEquals(2, reopened.items.size());
        for (int i = 0; i < 2; i++) {
            StickerItem was = poster.items.get(i), is = reopened.items.get(i);
            assertEquals(was.getResourceId(), is.getResourceId());
            assertEquals(was.getText(), is.getText());
            assertEquals(was.posX, is.posX, 0.5f);
            assertEquals(was.posY, is.posY, 0.5f);
        }
    }

    @Test
    public void failedSaveToastsThenShareOpensChooser() throws Exception {
        CreateTextActivity activity = open("design/design_1.json", true);
        File folder = new File(pictures, "PosterMakerApp");
        pictures.mkdirs();
        // A plain file at the folder's path stops the folder from being made, so the save fails
        // with a toast and starts no preview.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.saveButton).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image Save Error... Try Later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the file gone, share can write, and its image name starts with MyPoster_share.
        assertTrue(folder.delete());
        activity.findViewById(R.id.shareButton).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getLastPathSegment().startsWith("MyPoster_share"));
    }

    @Test
    public void newPosterAsksForBackgroundAndCancelFinishes() throws Exception {
        // A 2:1 size with an empty intent starts a new poster: the view comes out about twice as
        // wide as tall, and a background is requested for a result.
        PosterSizes.selectedSize = new PosterSize("wide", 2, 1);
        CreateTextActivity activity = open(new Intent());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectBackgroundActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(2f, activity.posterLayout.getWidth() / (float) activity.posterLayout.getHeight(), 0.02f);
        File image = new File(activity.getCacheDir(), "bg.png");
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
        EffectNCropActivity.savedImagePath = image.getPath();
        // RESULT_OK reads the static savedImagePath, so the 20x10 image becomes the background.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(image.getPath(), activity.data.backgroundImage);
        assertEquals(20, activity.posterLayout.background.getWidth());
        // A cancel after a background is set leaves the activity open.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        activity = open(new Intent());
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A fresh poster that never got a background finishes on cancel.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}

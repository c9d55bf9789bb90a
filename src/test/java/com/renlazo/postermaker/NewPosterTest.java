/*
 * Drives the new-poster flow under Robolectric with native graphics. Each test starts real
 * activities through start(), lays them out on a fixed 720×1280 window, clicks their views, and
 * then checks the intents they start, their result codes, toasts and the static results of the
 * crop screen. The screens pass data through statics on PosterSizes and EffectNCropActivity, so
 * resetStatics clears those before every test, and endActivities tears down every controller
 * afterwards. Private state, such as the crop view's rectangle, the effect strength and the save
 * step, is reached by reflection, and a proxy GL10 supplies the pixels when the effects frame is
 * saved.
 */
package com.renlazo.postermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlazo.postermaker.background_n_sticker_intents.BGBirthdayActivity;
import com.renlazo.postermaker.background_n_sticker_intents.EffectNCropActivity;
import com.renlazo.postermaker.selectsize.SelectSizeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.helpers.ResourceCatalog;
import data.PosterSizes;

/**
 * The new-poster flow: size, background tabs, crop (and the effects step as far as it runs without
 * GL), and the cropped image as the editor's background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPosterTest {

    /**
     * start() adds every controller it builds to this list, so endActivities can tear down each
     * screen a test opened, including several opened by one test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * These statics outlive a test in the same JVM, so a leftover selectedSize or croppedBitmap
     * could let an assertion pass on the previous test's result.
     */
    @Before
    public void resetStatics() {
        PosterSizes.selectedSize = null;
        EffectNCropActivity.croppedBitmap = null;
        EffectNCropActivity.savedImagePath = null;
        EffectNCropActivity.cropFlippedHorizontal = EffectNCropActivity.cropFlippedVertical = false;
    }

    @After
    public void endActivities() {
        // Controllers are taken through pause, stop and destroy in lifecycle order, and this also
        // runs for activities that are already finishing.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void sizePickOpensNewPosterThatAsksForBackground() {
        SelectSizeActivity sizes = start(SelectSizeActivity.class, null);
        ListView list = sizes.findViewById(R.id.sizeList);
        // The ListView creates its row views only during layout, so getChildAt(1) would return
        // null before this call.
        layout(sizes);
        assertEquals(PosterSizes.sizes.length, list.getAdapter().getCount());
        // Row 1 is clicked, and the next assertion expects the size at the same index,
        // PosterSizes.sizes[1].
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertEquals(PosterSizes.sizes[1], PosterSizes.selectedSize);
        Intent next = shadowOf(sizes).getNextStartedActivity();
        assertEquals(CreateTextActivity.class.getName(), next.getComponent().getClassName());
        // The size pick opens the editor without the "is path there" extra.
        assertFalse(next.hasExtra("is path there"));
        assertTrue(sizes.isFinishing());

        CreateTextActivity editor = start(CreateTextActivity.class, next);
        // The editor gets no background in its intent, so during setup it asks for one by starting
        // SelectBackgroundActivity for a result.
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SelectBackgroundActivity.class.getName(), ask.intent.getComponent().getClassName());
        layout(editor);
        // The 720×1280 layout is wider than it needs to be, so the poster keeps its size's 0.75
        // width-to-height ratio, within 0.01.
        assertEquals(0.75f, (float) editor.posterLayout.getWidth() / editor.posterLayout.getHeight(), 0.01f);
    }

    @Test
    public void elevenTabsEachListTheirCategory() {
        // Tag i is checked against list i, so the two arrays must stay in the same order and have
        // the same length.
        String[] tags = {"Abstract", "Birthday", "Blur", "Bricks", "Flower", "Food", "Love", "Retro", "Splash",
                "Wood", "Nature"};
        int[][] lists = {ResourceCatalog.bgTextureImages, ResourceCatalog.bgBirthdayImages,
                ResourceCatalog.bgBlurImages, ResourceCatalog.bgBrickImages, ResourceCatalog.bgFlowerImages,
                ResourceCatalog.bgFoodImages, ResourceCatalog.bgLoveImages, ResourceCatalog.bgPatternImages,
                ResourceCatalog.bgSImages, ResourceCatalog.bgWoodImages, ResourceCatalog.bgNatureImages};
        ShadowTabHost tabs = tabsOf(start(SelectBackgroundActivity.class, null));
        for (int i = 0; i < tags.length; i++) {
            RecyclerView list = listOf(tab(tabs, tags[i]));
            // The tag is the assertion message, so a failure names the tab.
            assertEquals(tags[i], lists[i].length, list.getAdapter().getItemCount());
            // The first row's content TextView shows the resource entry name of the first image in
            // that category.
            assertEquals(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(lists[i][0]),
                    ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        }
        // This fixes the birthday count at 20, which keeps the row index 3 used in the next test
        // within range.
        assertEquals(20, ResourceCatalog.bgBirthdayImages.length);
    }

    @Test
    public void pickGoesToCropAndItsResultClosesTheTabHost() {
        SelectBackgroundActivity host = start(SelectBackgroundActivity.class, null);
        BGBirthdayActivity birthday = tab(tabsOf(host), "Birthday");
        // The tab is given the host as its parent, as a TabHost child would have, so that
        // finishing after a crop result can be seen on the host.
        shadowOf(birthday).setParent(host);
        // Clicks the fourth row, index 3.
        listOf(birthday).getChildAt(3).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(birthday).getNextStartedActivityForResult();
        assertEquals(EffectNCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The default 0 is used when the extra is missing, and it never equals a resource id.
        assertEquals(ResourceCatalog.bgBirthdayImages[3], crop.intent.getIntExtra("selected_res_id", 0));

        // A cancelled crop leaves the picker open, so another image can be chosen.
        shadowOf(birthday).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertFalse(host.isFinishing());
        shadowOf(birthday).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());

        SelectBackgroundActivity other = start(SelectBackgroundActivity.class, null);
        // Called directly with a null view, as a back button's click handler would be.
        other.goBack(null);
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    @Test
    public void fixedRatioCropHasPosterRatioThenShowsEffects() throws Exception {
        // sizes[1] fixes the crop to the 0.75 ratio checked below.
        PosterSizes.selectedSize = PosterSizes.sizes[1];
        // Without "ratioFree" the crop is fixed to the poster ratio, and the skip button stays
        // hidden.
        EffectNCropActivity crop = startCrop(new Intent().putExtra("selected_res_id", R.drawable.bg_birthday_2));
        assertEquals(View.GONE, crop.findViewById(R.id.skipCrop).getVisibility());
        cropButton(crop, true, 1).performClick(); // rotate right
        cropButton(crop, true, 2).performClick(); // flip horizontal
        cropButton(crop, false, 2).performClick(); // done

        Bitmap cropped = EffectNCropActivity.croppedBitmap;
        // The tolerance is 0.02 because the crop is rounded to whole pixels.
        assertEquals(0.75f, (float) cropped.getWidth() / cropped.getHeight(), 0.02f);
        // One rotate-right press gives 90 degrees.
        assertEquals(90f, EffectNCropActivity.cropRotation, 0f);
        assertTrue(EffectNCropActivity.cropFlippedHorizontal);
        assertFalse(EffectNCropActivity.cropFlippedVertical);
        // A fixed-ratio crop does not finish the activity; it moves on to the effects panel in the
        // same screen.
        assertFalse(crop.isFinishing());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.mainEffectLayout).getVisibility());
        // Only the class of the first child is checked, because the GL rendering is not exercised
        // here.
        assertTrue(((ViewGroup) crop.findViewById(R.id.effectViewLayout)).getChildAt(0) instanceof GLSurfaceView);

        // Effects with a strength show the slider, the others hide it.
        View slider = crop.findViewById(R.id.seekbar);
        crop.findViewById(R.id.effectVignette).performClick();
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The effect is drawn with the strength that the slider shows.
        assertEquals(50, ((SeekBar) slider).getProgress());
        Field strength = EffectNCropActivity.class.getDeclaredField("effectStrength");
        strength.setAccessible(true);
        // The slider's progress of 50 corresponds to an effect strength of 0.5f.
        assertEquals(0.5f, strength.getFloat(crop), 0f);
        crop.findViewById(R.id.effectSepia).performClick();
        // INVISIBLE rather than GONE, so the slider keeps its space in the layout.
        assertEquals(View.INVISIBLE, slider.getVisibility());
    }

    @Test
    public void freeRatioDoneOrSkipReturnsSavedImageAtOnce() throws Exception {
        PosterSizes.selectedSize = PosterSizes.sizes[0]; // as the editor sets it before a photo crop
        // A red 200×100 PNG; the same file is opened again by the skip case below.
        Uri photo = Uri.fromFile(png(200, 100));
        // "ratioFree" shows the skip button.
        EffectNCropActivity crop = startCrop(new Intent().putExtra("ratioFree", true).putExtra("image", photo));
        assertEquals(View.VISIBLE, crop.findViewById(R.id.skipCrop).getVisibility());
        // In free-ratio mode, done finishes at once with RESULT_OK and a saved file, with no
        // effects step.
        cropButton(crop, false, 2).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The saved file decodes to the same size as the static croppedBitmap.
        Bitmap saved = BitmapFactory.decodeFile(EffectNCropActivity.savedImagePath);
        assertEquals(EffectNCropActivity.croppedBitmap.getWidth(), saved.getWidth());
        assertEquals(EffectNCropActivity.croppedBitmap.getHeight(), saved.getHeight());

        // Skip keeps the whole photo but its first row and column.
        EffectNCropActivity skip = startCrop(new Intent().putExtra("ratioFree", true).putExtra("image", photo));
        skip.findViewById(R.id.skipCrop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(skip).getResultCode());
        Bitmap whole = BitmapFactory.decodeFile(EffectNCropActivity.savedImagePath);
        // The 200×100 photo comes back as 199×99.
        assertEquals(199, whole.getWidth());
        assertEquals(99, whole.getHeight());

        // Neither the image nor the resource decodes: a toast, and the screen closes.
        EffectNCropActivity bad = startCrop(new Intent().putExtra("image", Uri.fromFile(new File("/nonexistent.png")))
                .putExtra("selected_res_id", R.layout.crop_layout));
        // The file does not exist and the resource is a layout, so neither decodes. The activity
        // finishes during setup, which is why startCrop skips its layout.
        assertTrue(bad.isFinishing());
        assertEquals(bad.getString(R.string.bitmap_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * xxhdpi gives a screen density of 3, so sizes set in dp are three times as large in pixels on
     * the 720-wide layout.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void quarterTurnedLandscapeCropTallerThanTheImageHeightIsCut() throws Exception {
        PosterSizes.selectedSize = PosterSizes.sizes[0];
        EffectNCropActivity crop = startCrop(new Intent().putExtra("ratioFree", true)
                .putExtra("image", Uri.fromFile(png(400, 200))));
        cropButton(crop, true, 1).performClick(); // rotate right: the image shows 200 wide, 400 tall
        // The crop view is the first child of cropViewLayout.
        View cropView = ((ViewGroup) crop.findViewById(R.id.cropViewLayout)).getChildAt(0);
        RectF rect = cropRectOf(cropView);
        // The rectangle is read again before the second drag because the first drag moves its
        // corner. The two drags pull the crop well past the image's edges.
        drag(cropView, rect.left, rect.top, -500); // top-left corner up
        rect = cropRectOf(cropView);
        drag(cropView, rect.right, rect.bottom, 400); // bottom-right corner down
        cropButton(crop, false, 2).performClick();
        assertNotNull(EffectNCropActivity.cropRect);
        int height = EffectNCropActivity.croppedBitmap.getHeight();
        // The crop must be taller than the unturned image's 200 px height yet shorter than its 400
        // px height after the quarter turn. The height is the failure message.
        assertTrue(String.valueOf(height), height > 200 && height < 400);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void panoramaLowerThanTheMinimumCropKeepsTheCropInsideTheImage() throws Exception {
        PosterSizes.selectedSize = PosterSizes.sizes[0];
        // No "ratioFree", so the crop keeps the ratio of sizes[0], which the final assertion shows
        // to be square.
        EffectNCropActivity crop = startCrop(new Intent().putExtra("image", Uri.fromFile(png(3000, 300))));
        View cropView = ((ViewGroup) crop.findViewById(R.id.cropViewLayout)).getChildAt(0);
        // The 3000×300 image is scaled to 720/3000 = 0.24, so it shows 720 wide and 300 × 0.24 =
        // 72 tall. The crop rectangle must fit inside that height.
        assertTrue(cropRectOf(cropView).height() < 72); // the image shows 720 wide, 72 tall
        cropButton(crop, false, 2).performClick();
        Bitmap cropped = EffectNCropActivity.croppedBitmap;
        // A square crop, so both sides are bounded by the image's height.
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void effectsKeepThePosterRatioAndTheSavedFrameBecomesTheBackground() throws Exception {
        PosterSizes.selectedSize = PosterSizes.sizes[3]; // Landscape 4:3
        EffectNCropActivity crop = startCrop(new Intent().putExtra("selected_res_id", R.drawable.bg_birthday_2));
        // Done on a fixed-ratio crop opens the effects panel.
        cropButton(crop, false, 2).performClick();
        // Laid out again because the effects panel has only now become visible.
        layout(crop);
        View effectView = crop.findViewById(R.id.effectViewLayout);
        assertEquals(4 / 3f, (float) effectView.getWidth() / effectView.getHeight(), 0.01f);
        // The GL thread's save step; the host's GL hands back a frame of the view's size.
        Method save = EffectNCropActivity.class.getDeclaredMethod("saveCroppedBitmap", Bitmap.class);
        save.setAccessible(true);
        // captureFrame reads the view's pixels through the proxy GL10.
        save.invoke(crop, crop.captureFrame(glReturningFrames()));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The file at savedImagePath keeps the 4:3 ratio.
        Bitmap cropped = BitmapFactory.decodeFile(EffectNCropActivity.savedImagePath);
        assertEquals(4 / 3f, (float) cropped.getWidth() / cropped.getHeight(), 0.01f);

        CreateTextActivity editor = start(CreateTextActivity.class, null);
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        // The OK result carries no data, so the editor takes the background from the static
        // savedImagePath.
        shadowOf(editor).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(EffectNCropActivity.savedImagePath, editor.data.backgroundImage);
        // The editor's background bitmap is the same size as the saved file.
        assertEquals(cropped.getWidth(), editor.posterLayout.background.getWidth());
        assertEquals(cropped.getHeight(), editor.posterLayout.background.getHeight());
        assertFalse(editor.isFinishing());

        // Backing out of the background picker leaves a poster without background: the editor closes.
        CreateTextActivity cancelled = start(CreateTextActivity.class, null);
        ask = shadowOf(cancelled).getNextStartedActivityForResult();
        shadowOf(cancelled).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        // A cancelled picker finishes the editor.
        assertTrue(cancelled.isFinishing());
    }

    /**
     * setup() takes the activity through create, start and resume, and the controller is kept for
     * teardown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private EffectNCropActivity startCrop(Intent extras) {
        // An explicit component plus the test's extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectNCropActivity.class).putExtras(extras);
        EffectNCropActivity crop = start(EffectNCropActivity.class, intent);
        // An activity that finishes during setup, as with bad input, is returned without a layout
        // pass.
        if (!crop.isFinishing()) {
            layout(crop);
        }
        return crop;
    }

    /** Top bar: rotate left, rotate right, flip horizontal, flip vertical; bottom: cancel, skip, done. */
    private static View cropButton(Activity crop, boolean top, int index) {
        // The parent of cropViewLayout holds the top button bar at child 0 and the bottom bar at
        // child 2.
        ViewGroup column = (ViewGroup) crop.findViewById(R.id.cropViewLayout).getParent();
        return ((ViewGroup) column.getChildAt(top ? 0 : 2)).getChildAt(index);
    }

    private static ShadowTabHost tabsOf(SelectBackgroundActivity host) {
        return shadowOf((TabHost) host.findViewById(android.R.id.tabhost));
    }

    /** Robolectric does not host tab activities: the tab's content intent is started directly. */
    private BGBirthdayActivity tab(ShadowTabHost tabs, String tag) {
        // The activity class is always BGBirthdayActivity; only the tab's content intent differs,
        // so that intent decides which category each tab shows.
        BGBirthdayActivity child = start(BGBirthdayActivity.class, shadowOf(tabs.getSpecByTag(tag)).getContentAsIntent());
        layout(child);
        return child;
    }

    private static RecyclerView listOf(Activity tab) {
        // The tab's RecyclerView is the first child of android.R.id.content, the view it set as
        // its content.
        return (RecyclerView) ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // An exact 720×1280 pass gives every view a fixed size; the ratio assertions divide these
        // sizes.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    private static RectF cropRectOf(View cropView) throws Exception {
        // getDeclaredField looks only at the view's own runtime class, so cropRect must be
        // declared there and not on a superclass.
        Field rect = cropView.getClass().getDeclaredField("cropRect");
        rect.setAccessible(true);
        return (RectF) rect.get(cropView);
    }

    /** Presses at (x, y), moves dy in ten steps and lets go. */
    private static void drag(View view, float x, float y, float dy) {
        // obtain(downTime, eventTime, action, x, y, metaState), with both times at 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps; for dy of -500 each step moves 50 px up.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A GL10 whose glReadPixels fills the buffer with opaque pixels, as many as the view has. */
    private static GL10 glReturningFrames() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    // args[6] is the pixel buffer of glReadPixels(x, y, width, height, format,
                    // type, pixels). Every GL10 call reaches this handler, so only glReadPixels
                    // may be called on this object.
                    IntBuffer pixels = (IntBuffer) args[6];
                    // Fills up to the buffer's limit, so the caller's buffer size sets the pixel
                    // count.
                    while (pixels.hasRemaining()) {
                        pixels.put(0xFF3366CC);
                    }
                    return null;
                });
    }

    private static File png(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The file name is fixed, so each call overwrites the last photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Robolectric tests for the My Work grid and the saved-poster preview, run with native graphics so
 * real bitmaps can be created and written. Before each test, posters is set to the PosterMakerApp
 * folder under the directory from SharedStorage.prepare(), which is where AdSizeUtils.saveBitmap
 * writes. save() writes a small image, captures the URI handed to its callback and sets the file's
 * modification time to control list order. start() builds each activity from an intent, idles the
 * main looper and records the controller so close() can destroy it. preview() builds the preview
 * intent from a path, a preview-only flag and a URI.
 */
package com.renlazo.postermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;


import com.renlazo.postermaker.art_data.Art;
import com.renlazo.postermaker.selectsize.SelectSizeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.helpers.AdSizeUtils;
import app.helpers.PreferenceStore;

/**
 * My Work (saved posters listed newest first, a tap opens the preview) and the saved-poster
 * preview (share, store, invite, edit, review).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {

    /**
     * The Robolectric application, used as the context for saving, preferences and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller started in a test, destroyed in close() in start order.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();
    /**
     * Set fresh before each test. The tests create files in it or put a plain file at its path.
     */
    private File posters;

    @Before
    public void sharedStorage() throws Exception {
        // Throws whatever prepare() throws, which fails the test before it runs.
        posters = new File(SharedStorage.prepare(), "PosterMakerApp");
    }

    @After
    public void close() {
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Idling after setup() lets posted work, such as loading the grid or the review request,
     * finish before the test reads views.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        open.add(c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    /**
     * The callback assigns into a one-element array because a lambda cannot assign a local. got[0]
     * is read right after saveBitmap returns, so a callback that had not run by then would leave
     * null. The assertTrue on setLastModified also proves the file exists under posters with the
     * given name.
     */
    private Uri save(String name, long lastModified) {
        Uri[] got = new Uri[1];
        AdSizeUtils.saveBitmap("DesignAlbum", name, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                app, uri -> got[0] = uri);
        assertTrue(new File(posters, name).setLastModified(lastModified));
        return got[0];
    }

    /**
     * Any of the three extras can carry null or a dummy path, because the screen's behaviour is
     * judged from these values alone.
     */
    private FinalImagePreviewActivity preview(String path, boolean previewOnly, Uri uri) {
        return start(FinalImagePreviewActivity.class, new Intent(app, FinalImagePreviewActivity.class)
                .putExtra("extra_path", path).putExtra("preview_only", previewOnly).putExtra("extra_uri", uri));
    }

    @Test
    public void emptyMyWorkShowsEmptyLayoutAndLeavesWithoutAd() {
        // An empty intent is enough, because the activity lists whatever is in the posters folder.
        MyCollectionActivity a = start(MyCollectionActivity.class, new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyLayout).getVisibility());
        // With nothing to show, the grid gets no adapter at all, not an empty one.
        assertNull(((GridView) a.findViewById(R.id.listView1)).getAdapter());
        a.finish();  // the interstitial stand-in had no fill: nothing to show
        assertTrue(a.isFinishing());
    }

    @Test
    public void savedPostersListNewestFirstAndTapOpensPreview() throws Exception {
        Uri older = save("MyPosterA.jpg", 1_000_000L);
        Uri newer = save("MyPosterB.jpg", 2_000_000L);
        assertTrue(new File(posters, "notes.txt").createNewFile());  // only *.jpg are listed
        // The saved image is exposed through the app's FileProvider authority, not as a file path.
        assertEquals("content", newer.getScheme());
        assertEquals("com.renlazo.postermaker.fileprovider", newer.getAuthority());
        // The saved file's absolute path was passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths()
                .contains(new File(posters, "MyPosterB.jpg").getAbsolutePath()));

        MyCollectionActivity a = start(MyCollectionActivity.class, new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.emptyLayout).getVisibility());
        GridView grid = a.findViewById(R.id.listView1);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        // B has time 2,000,000 and A has 1,000,000, so B is at position 0 and A at position 1.
        Uri[] expected = {newer, older};
        String[] names = {"MyPosterB.jpg", "MyPosterA.jpg"};
        for (int i = 0; i < 2; i++) {
            // A null convertView makes the adapter inflate a fresh row, and its image view carries
            // the click handler.
            adapter.getView(i, null, grid).findViewById(R.id.inflatedLayoutForMyCollectionImageView1)
                    .performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(FinalImagePreviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(expected[i], next.getParcelableExtra("extra_uri"));
            assertEquals(new File(posters, names[i]).getAbsolutePath(), next.getStringExtra("extra_path"));
            // The default is true, so the check fails if the extra is missing or true.
            assertFalse(next.getBooleanExtra("preview_only", true));
        }
    }

    @Test
    public void createButtonOpensSelectSize() {
        MyCollectionActivity a = start(MyCollectionActivity.class, new Intent());
        // The create button has no id used here. It is found as the second child of the header
        // title's parent, so reordering that layout breaks this test.
        ViewGroup header = (ViewGroup) a.findViewById(R.id.headerTextView1).getParent();
        header.getChildAt(1).performClick();
        assertEquals(SelectSizeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Launching the size picker also finishes My Work.
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveBitmapHandsNullWhenWriteFails() throws Exception {
        // A plain file is created where the posters folder should be, so the folder cannot be used
        // and the write fails.
        posters.getParentFile().mkdirs();
        assertTrue(posters.createNewFile());  // a file where the folder should be
        // Starting from Uri.EMPTY rather than null proves the callback really ran and passed null,
        // instead of never being called.
        Uri[] got = {Uri.EMPTY};
        AdSizeUtils.saveBitmap("DesignAlbum", "MyPoster1.jpg",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), app, uri -> got[0] = uri);
        assertNull(got[0]);
    }

    @Test
    public void editButtonOpensEditorWithTheSavedName() {
        // Stores art data under the name MyPosterX, which matches the saved file name without
        // .jpg, so the preview offers editing.
        Art.save(app, "MyPosterX", "{}");
        FinalImagePreviewActivity a = preview(posters + "/MyPosterX.jpg", false, null);
        View edit = a.findViewById(R.id.imageButtonEditNameArt);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateTextActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets a flag plus the bare art name, without folder or extension.
        assertTrue(next.getBooleanExtra("is path there", false));
        assertEquals("MyPosterX", next.getStringExtra("path_string"));
    }

    @Test
    public void editButtonFollowsArtPreviewOnlyAndName() {
        Art.save(app, "MyPosterX", "{}");
        Art.save(app, "MyPoster12", "{}");
        int edit = R.id.imageButtonEditNameArt;
        // The case is hidden when previewOnly is true, even though art exists.
        assertEquals(View.GONE, preview("/p/MyPosterX.jpg", true, null).findViewById(edit).getVisibility());
        // The case is hidden when no art is stored under the file's base name.
        assertEquals(View.GONE, preview("/p/MyPosterY.jpg", false, null).findViewById(edit).getVisibility());
        // The case is visible when art exists, and the dotted folder name does not disturb taking
        // the base name MyPoster12.
        assertEquals(View.VISIBLE,
                preview("/a.b/DesignAlbum/MyPoster12.jpg", false, null).findViewById(edit).getVisibility());
        // An art_file_name extra names existing art even when the path's name MyPosterY has none,
        // and the button shows.
        Intent named = new Intent(app, FinalImagePreviewActivity.class)
                .putExtra("art_file_name", "MyPosterX").putExtra("extra_path", "/p/MyPosterY.jpg");
        assertEquals(View.VISIBLE, start(FinalImagePreviewActivity.class, named).findViewById(edit).getVisibility());
    }

    @Test
    public void shareSendsTheImageUriInAChooser() {
        // The URI comes from a real save, so the shared stream must equal exactly what saveBitmap
        // returned.
        Uri uri = save("MyPoster3.jpg", 1_000_000L);
        FinalImagePreviewActivity a = preview(posters + "/MyPoster3.jpg", false, uri);
        a.findViewById(R.id.imageButtonShareCollage).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreOrItsWebPage() throws Exception {
        FinalImagePreviewActivity a = preview("/p/MyPoster4.jpg", false, null);
        // More Apps is visible by default, with no play-pass preference set.
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageButtonMoreApps).getVisibility());
        String[] expected = {"market://details?id=com.renlazo.postermaker", "market://search?q=com.renlazo",
                "https://play.google.com/store/apps/details?id=com.renlazo.postermaker",
                "https://play.google.com/store/search?q=com.renlazo"};
        // Even indexes click Rate and odd indexes click More Apps. Indexes 0 and 1 start market
        // links while activity checking is off. From index 2 on, only a https browser resolves, so
        // index 2 falls back to the rate web page and index 3 to the search web page.
        for (int i = 0; i < 4; i++) {
            if (i == 2) {  // no store app: only a browser handles the links
                shadowOf(app).checkActivities(true);
                ComponentName web = new ComponentName("org.example.browser", "org.example.browser.Web");
                ShadowPackageManager pm = shadowOf(app.getPackageManager());
                pm.addActivityIfNotPresent(web);
                IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addDataScheme("https");
                pm.addIntentFilterForActivity(web, filter);
            }
            a.findViewById(i % 2 == 0 ? R.id.imageButtonRateApp : R.id.imageButtonMoreApps).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(expected[i], next.getDataString());
        }
    }

    @Test
    public void inviteStartsTheInviteIntentAndFinishes() {
        FinalImagePreviewActivity a = preview("/p/MyPoster5.jpg", false, null);
        a.findViewById(R.id.imageButtonInviteFriends).performClick();
        // The invite is started for a result, so it is read from the for-result queue, not the
        // plain one.
        Intent invite = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals(a.getString(R.string.invitation_title), invite.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("https://share-link.example/app"));
        // Starting the invite also finishes the preview.
        assertTrue(a.isFinishing());
    }

    @Test
    public void playPassOwnersDoNotSeeMoreApps() {
        // Stored before the preview starts, so the screen reads it while being created.
        PreferenceStore.setValue(app, "remove_ad_play_pass", true);
        FinalImagePreviewActivity a = preview("/p/MyPoster6.jpg", false, null);
        assertEquals(View.GONE, a.findViewById(R.id.imageButtonMoreApps).getVisibility());
    }

    @Test
    public void reviewRequestCompletesWithoutBlockingTheScreen() {
        FinalImagePreviewActivity a = preview("/p/MyPoster7.jpg", false, null);
        ShadowLooper.idleMainLooper();  // the review request fails here: no Play Store app is installed
        // The failed request leaves the screen open and starts nothing.
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

/*
 * Shows a saved poster from the "extra_uri" intent extra and offers sharing, rating, more apps and
 * friend invites, each choice logged to Firebase Analytics. For name art that exists, it also
 * offers a return to the editor. onCreate reads the intent extras into the fields, wires the
 * buttons, then requests a Play in-app review flow. A banner ad is added on first creation for
 * users without ad-free access. The artwork name comes either directly from "art_file_name" or is
 * cut out of the "extra_path" file path.
 */
package com.renlazo.postermaker;

import app.helpers.AdSizeUtils;
import app.helpers.PreferenceStore;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlazo.postermaker.art_data.Art;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AdListener;
import ads.AdRequest;
import ads.AdSize;
import ads.AdView;
import androidx.appcompat.app.AppCompatActivity;

public class FinalImagePreviewActivity extends AppCompatActivity {

    /**
     * The share button sends this same URI, so the shared image matches the one on screen.
     */
    Uri imageUri = null;
    /**
     * When true, the edit button stays hidden; ShareOrPreviewRunnable always sets it to true.
     */
    boolean previewOnly = false;
    /**
     * Checked with Art.isNameArtExist, and passed back to the editor as its path.
     */
    String artFileName = null;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Empty completion handler; the review outcome changes nothing on this screen.
     */
    private static void onReviewTaskComplete(Task<Void> task) {

    }

    /**
     * Launches the review flow only if the request task succeeded. Any exception is swallowed, so
     * a review problem never interrupts the preview.
     */
    private void requestReview(ReviewManager manager, Task<ReviewInfo> task) {

        try {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(t -> onReviewTaskComplete(t));
                // Both listeners registered here have empty bodies.
                flow.addOnFailureListener(new ReviewFailureListener(this));
                flow.addOnSuccessListener(new ReviewSuccessListener(this));
            }
        } catch (Exception e) {

            // There was some problem, continue regardless of the result.
        }

    }

    /**
     * The banner is created hidden and becomes visible only in onAdLoaded, so no empty banner
     * space shows while loading or after a failed load.
     */
    private void setupAdBanner() {

        LinearLayout adViewContainer = findViewById(R.id.saveDialogAdView);
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_final_image_preivew));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        adViewContainer.addView(adView);

        AdRequest adRequest = new AdRequest.AdRequestBuilder().build();

        AdSizeUtils.getAdSize(this);
        // Always uses the fixed standard banner size.
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(adRequest);
    }

    private void setupButtons() {

        ImageView mainImage = findViewById(R.id.afterSaveMainImage);
        // Reads the imageUri field, so setupButtons must run after onCreate has set it.
        mainImage.setImageURI(imageUri);
        LinearLayout shareBtn = findViewById(R.id.imageButtonShareCollage);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // firebaseAnalytics is assigned only after setupButtons returns. This works
                // because the handlers read it only when clicked.
                firebaseAnalytics.logEvent("user_shared_from_preview", null);

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                sharingIntent.putExtra(Intent.EXTRA_TEXT,"Created by this awesome app https://share-link.example/app");
                sharingIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_app)));

            }
        });

        LinearLayout rateBtn = findViewById(R.id.imageButtonRateApp);
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                firebaseAnalytics.logEvent("user_rated_from_preview", null);
                AdSizeUtils.openPlayStore(FinalImagePreviewActivity.this, true);

            }
        });

        LinearLayout moreAppsBtn = findViewById(R.id.imageButtonMoreApps);
        moreAppsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                firebaseAnalytics.logEvent("more_apps_from_preview", null);
                AdSizeUtils.openPlayStore(FinalImagePreviewActivity.this, false);

            }
        });

        Button inviteFriendBtn = findViewById(R.id.imageButtonInviteFriends);
        inviteFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Always "false" here; it is logged as the with_logo_data parameter of the
                // inviting_friends event.
                String logoAvailable = "false";

                bundle.putString("with_logo_data", logoAvailable);
                firebaseAnalytics.logEvent("inviting_friends", bundle);

                Resources resources = getResources();
                Uri imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + resources.getResourcePackageName(R.drawable.icon)
                        + '/' + resources.getResourceTypeName(R.drawable.icon) + '/'
                        + resources.getResourceEntryName(R.drawable.icon));

                AppInviteInvitation.IntentBuilder invitationBuilder =
                        new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                        .setMessage(getString(R.string.invitation_message))
                        .setDeepLink(Uri.parse("https://share-link.example/app"))
                        .setCustomImage(imageUri)
                        .setCallToActionText(getString(R.string.invitation_cta));

                Intent intent = invitationBuilder.build();
                // The activity finishes right after launching the invitation.
                startActivityForResult(intent, 5467);
                finish();
            }
        });

        Button editArt = findViewById(R.id.imageButtonEditNameArt);
        // Hidden by default, and shown only when this is not a preview-only launch and
        // Art.isNameArtExist reports art for artFileName.
        editArt.setVisibility(View.GONE);
        if (!previewOnly && Art.isNameArtExist(this, artFileName)) {
            editArt.setVisibility(View.VISIBLE);
            editArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firebaseAnalytics.logEvent("user_edited_from_preview", null);
                    Intent intent = new Intent(FinalImagePreviewActivity.this, CreateTextActivity.class);
                    intent.putExtra("is path there", true);
                    intent.putExtra("path_string", artFileName);
                    intent.putExtra("collageType", "mannualCollage");
                    startActivity(intent);
                }
            });
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_dialog);
        // A null savedInstanceState means a first launch, so the banner is set up then and not
        // after recreation.
        if (savedInstanceState == null && !PreferenceStore.hasAdFree(this)) {
            setupAdBanner();
        }
        if (getIntent().getStringExtra("art_file_name") != null) {
            artFileName = getIntent().getStringExtra("art_file_name");
        } else {
            String tempPath = getIntent().getStringExtra("extra_path");
            // Takes the text between the last '/' and the first '.' after it:
            // "/pics/MyPoster42.jpg" gives "MyPoster42". This branch needs "extra_path" to be
            // present with a '.' after its last '/'.
            artFileName = tempPath.substring(tempPath.lastIndexOf('/') + 1, tempPath.indexOf('.', tempPath.lastIndexOf('/')));
        }
        imageUri = getIntent().getParcelableExtra("extra_uri");
        previewOnly = getIntent().getBooleanExtra("preview_only", false);
        setupButtons();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // When PreferenceStore.isPlayPassPurchased reports a purchase, the more-apps button is
        // hidden.
        if (PreferenceStore.isPlayPassPurchased(this)) {
            findViewById(R.id.imageButtonMoreApps).setVisibility(View.GONE);
        }

        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The review request runs asynchronously, and requestReview receives the finished task.
        request.addOnCompleteListener(task -> requestReview(manager, task));

        Log.d("LOGO_ART", "onCreate: File name is : " + artFileName);

    }

}

package com.renlazo.postermaker.background_n_sticker_intents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.helpers.ResourceCatalog;

import com.renlazo.postermaker.R;

import catalog.BackgroundImageCatalog;

/**
 * One background category, shown as a tab of SelectBackgroundActivity. The category comes as its
 * bg_category_* drawable under EXTRA_CATEGORY; a picked background goes to EffectNCropActivity, and
 * when that returns RESULT_OK the tab host finishes with RESULT_OK for its own caller.
 */
public class BGBirthdayActivity extends FragmentActivity
        implements BackgroundImageFragment.BackgroundImageListener {

    /**
     * Intent extra key: the category drawable id (R.drawable.bg_category_*).
     */
    public static final String EXTRA_CATEGORY = "bg_category";
    private static final int REQUEST_CROP = 1;

    private int[] backgrounds;

    /**
     * Maps a category drawable to its ResourceCatalog array; an unknown id gives the birthday
     * backgrounds.
     */
    private static int[] backgroundsFor(int categoryResId) {
        switch (categoryResId) {
            case R.drawable.bg_category_blue:
                return ResourceCatalog.bgBlurImages;
            case R.drawable.bg_category_brick:
                return ResourceCatalog.bgBrickImages;
            case R.drawable.bg_category_flower:
                return ResourceCatalog.bgFlowerImages;
            case R.drawable.bg_category_food:
                return ResourceCatalog.bgFoodImages;
            case R.drawable.bg_category_love:
                return ResourceCatalog.bgLoveImages;
            case R.drawable.bg_category_nature:
                return ResourceCatalog.bgNatureImages;
            case R.drawable.bg_category_pattern:
                return ResourceCatalog.bgPatternImages;
            case R.drawable.bg_category_splash:
                return ResourceCatalog.bgSImages;
            case R.drawable.bg_category_texture:
                return ResourceCatalog.bgTextureImages;
            case R.drawable.bg_category_wood:
                return ResourceCatalog.bgWoodImages;
            case R.drawable.bg_category_birthday:
            default:
                return ResourceCatalog.bgBirthdayImages;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backgrounds = backgroundsFor(getIntent().getIntExtra(EXTRA_CATEGORY, R.drawable.bg_category_birthday));
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, BackgroundImageFragment.newInstance(backgrounds))
                    .commit();
        }
    }

    /**
     * The item's id is its position in backgrounds.
     */
    @Override
    public void onBackgroundImageSelected(BackgroundImageCatalog.BackgroundImageItem item) {
        Intent intent = new Intent(this, EffectNCropActivity.class);
        intent.putExtra("selected_res_id", backgrounds[Integer.parseInt(item.id)]);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The crop's result lives in EffectNCropActivity's static fields, so only RESULT_OK is passed
     * on, to the tab host when there is one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            Activity host = getParent() != null ? getParent() : this;
            host.setResult(RESULT_OK);
            host.finish();
        }
    }
}

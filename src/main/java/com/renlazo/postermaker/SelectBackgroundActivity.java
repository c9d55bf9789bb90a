/*
 * Builds a horizontally scrolling strip of eleven background-category tabs, each hosting
 * BGBirthdayActivity through its own Intent with a different drawable id. In onCreate the layout
 * is set first, then the banner is added, then the tab specs are built, then setup is called
 * before the tabs are added, and finally the tab labels are coloured once for the starting tab.
 * After that, the tab-change listener recolours the labels on every switch and calls selectTab to
 * scroll the selected tab to the middle of the screen. goBack closes the picker as cancelled, and
 * onActivityResult only logs.
 */
package com.renlazo.postermaker;

import app.helpers.AdSizeUtils;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renlazo.postermaker.background_n_sticker_intents.BGBirthdayActivity;

import ads.AdListener;
import ads.AdRequest;
import ads.AdView;

/**
 * Tabbed picker of background categories. Every tab hosts BGBirthdayActivity, which is told its
 * category by the drawable passed under BGBirthdayActivity.EXTRA_CATEGORY.
 */
public class SelectBackgroundActivity extends TabActivity {

  /**
   * Found in onCreate; both selectTab and the tab listener read its tab widget and current index.
   */
  private TabHost tabHost;
  /**
   * Holds the tab strip; selectTab moves it sideways to centre the chosen tab.
   */
  private HorizontalScrollView horizontalScroll;

  /**
   * The banner starts GONE and becomes visible only in onAdLoaded, so a failed or pending load
   * takes no space in adHolder. The unit id, listener and size are all set before loadAd runs.
   */
  private void setupAdBanner() {

    LinearLayout adholder = findViewById(R.id.adHolder);

    AdView adView = new AdView(SelectBackgroundActivity.this);
    adView.setAdUnitId(getString(R.string.admob_banner_final_image_preivew));
    adView.setVisibility(View.GONE);
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
        // Re-layout lets the holder make room for the banner that has just become visible.
        adView.requestLayout();
      }
    });
    adholder.addView(adView);
    AdRequest adRequest = new AdRequest.AdRequestBuilder().build();
    adView.setAdSize(AdSizeUtils.getAdSize(this));
    adView.loadAd(adRequest);
  }

  /**
   * Selects the tab, then scrolls so the tab's centre lines up with the screen's centre. For
   * example, a tab at left 600 and width 200 on a 1080-px screen gives 600 + 100 - 540 = 160.
   * tabPosition must be a valid index, because the child lookup has no bounds check.
   */
  public void selectTab(int tabPosition) {
    tabHost.setCurrentTab(tabPosition);
    ViewGroup v = tabHost.getTabWidget();
    int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    // scroll so that the selected tab ends up centred on screen
    int scrollPos =
        v.getChildAt(tabPosition).getLeft()
            + (v.getChildAt(tabPosition).getWidth() / 2)
            - (screenWidth / 2);
    // Tabs near the start give a negative position; for example, left 0 and width 200 gives 0 +
    // 100 - 540 = -440, which is clamped to 0.
    if (scrollPos < 0) {
      scrollPos = 0;
    }
    horizontalScroll.smoothScrollTo(scrollPos, 0);
  }

  /**
   * Ends the picker with RESULT_CANCELED and no result Intent, whatever view is passed.
   */
  public void goBack(View view) {
    setResult(RESULT_CANCELED);
    finish();
  }

  /**
   * Results that reach this activity are only logged; nothing is stored or passed back to the
   * caller.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent i) {
    super.onActivityResult(requestCode, resultCode, i);

    Log.d(
        "POSTER_MAKER",
        "SelectBackgroundActivity - onActivityResult: REQUEST : "
            + requestCode
            + "  RESULT CODE : "
            + resultCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_background);
    // The banner is added on every create, a recreated activity's fresh layout included.
    setupAdBanner();
    // These lookups depend on setContentView having run first.
    tabHost = findViewById(android.R.id.tabhost);
    horizontalScroll = findViewById(R.id.horizontalScroll);

    horizontalScroll.setSmoothScrollingEnabled(true);

    TabHost.TabSpec natureSpec,
        splashSpec,
        abstractSpec;
    TabHost.TabSpec loveSpec,
        flowerSpec,
        foodSpec;
    TabHost.TabSpec blurSpec,
        birthdaySpec,
        woodSpec;
    TabHost.TabSpec bricksSpec;
    TabHost.TabSpec retroSpec;

    natureSpec = tabHost.newTabSpec("Nature");
    abstractSpec = tabHost.newTabSpec("Abstract");
    birthdaySpec = tabHost.newTabSpec("Birthday");
    blurSpec = tabHost.newTabSpec("Blur");
    bricksSpec = tabHost.newTabSpec("Bricks");
    flowerSpec = tabHost.newTabSpec("Flower");
    foodSpec = tabHost.newTabSpec("Food");
    loveSpec = tabHost.newTabSpec("Love");
    retroSpec = tabHost.newTabSpec("Retro");
    splashSpec = tabHost.newTabSpec("Splash");
    woodSpec = tabHost.newTabSpec("Wood");

    // Every tab gets its own Intent to the same activity class, and the Intents differ only in the
    // drawable id put under EXTRA_CATEGORY. The indicator text is what appears on the strip, while
    // the tag passed to newTabSpec is only the tab's id.
    Intent bSplash = new Intent(this, BGBirthdayActivity.class);
    bSplash.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_splash);
    splashSpec.setIndicator("Splash");
    splashSpec.setContent(bSplash);

    woodSpec.setIndicator("Wood");
    Intent bWood = new Intent(this, BGBirthdayActivity.class);
    bWood.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_wood);
    woodSpec.setContent(bWood);

    Intent bRetro = new Intent(this, BGBirthdayActivity.class);
    bRetro.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_pattern);
    retroSpec.setIndicator("Retro");
    retroSpec.setContent(bRetro);

    Intent bLove = new Intent(this, BGBirthdayActivity.class);
    bLove.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_love);
    loveSpec.setIndicator("Love");
    loveSpec.setContent(bLove);

    Intent bFlower = new Intent(this, BGBirthdayActivity.class);
    bFlower.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_flower);
    flowerSpec.setIndicator("Flower");
    flowerSpec.setContent(bFlower);

    Intent bFood = new Intent(this, BGBirthdayActivity.class);
    bFood.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_food);
    foodSpec.setIndicator("Food");
    foodSpec.setContent(bFood);

    Intent bBricks = new Intent(this, BGBirthdayActivity.class);
    bBricks.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_brick);
    bricksSpec.setIndicator("Brick");
    bricksSpec.setContent(bBricks);

    Intent bNature = new Intent(this, BGBirthdayActivity.class);
    bNature.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_nature);
    natureSpec.setIndicator("Nature");
    natureSpec.setContent(bNature);

    Intent bAbstract = new Intent(this, BGBirthdayActivity.class);
    bAbstract.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_texture);
    abstractSpec.setIndicator("Abstract");
    abstractSpec.setContent(bAbstract);

    Intent bBirthday = new Intent(this, BGBirthdayActivity.class);
    bBirthday.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_birthday);
    birthdaySpec.setIndicator("Birthday");
    birthdaySpec.setContent(bBirthday);

    Intent bBlur = new Intent(this, BGBirthdayActivity.class);
    bBlur.putExtra(BGBirthdayActivity.EXTRA_CATEGORY, R.drawable.bg_category_blue);
    blurSpec.setIndicator("Blur");
    blurSpec.setContent(bBlur);

    // setup ties the host to its tab widget and content area, and it must come before addTab when
    // the host is found by id.
    tabHost.setup();

    // Add order fixes the indices used by selectTab and getCurrentTab: Abstract is 0 and Nature is
    // last at 10.
    tabHost.addTab(abstractSpec);
    tabHost.addTab(birthdaySpec);
    tabHost.addTab(blurSpec);
    tabHost.addTab(bricksSpec);
    tabHost.addTab(flowerSpec);
    tabHost.addTab(foodSpec);
    tabHost.addTab(loveSpec);
    tabHost.addTab(retroSpec);
    tabHost.addTab(splashSpec);
    tabHost.addTab(woodSpec);
    tabHost.addTab(natureSpec);

    // The listener is registered after all tabs are added, so adding them does not fire it. From
    // here on it runs on each tab switch.
    tabHost.setOnTabChangedListener(
        new TabHost.OnTabChangeListener() {
          @Override
          public void onTabChanged(String tabId) {
            // For each tab view that is a LinearLayout, each TextView child is treated as a label:
            // it is turned white when the tab is current and set to a fixed ARGB colour otherwise.
            // Tab views of any other type are left as they are.
            int selectedTab = 0;
            TabWidget widget = tabHost.getTabWidget();
            int totalTabs = widget.getTabCount();
            Log.d("POSTER_MAKER", "onTabChanged: total tabs : " + totalTabs);
            for (int index = 0; index < totalTabs; ++index) {
              View tabView = widget.getChildTabViewAt(index);
              if (tabView instanceof LinearLayout) {
                int totalChildren = ((LinearLayout) tabView).getChildCount();
                for (int i = 0; i < totalChildren; ++i) {
                  View view = ((LinearLayout) tabView).getChildAt(i);
                  Log.d("POSTER_MAKER", "onTabChanged: " + view);
                  if (view instanceof TextView) {
                    // The current index is read again for each label, but it stays the same for
                    // the whole pass.
                    selectedTab = tabHost.getCurrentTab();
                    if (index == selectedTab) {
                      ((TextView) view).setTextColor(Color.WHITE);
                      // This runs once per TextView in the selected tab, so the scroll happens
                      // only on a change and never at startup.
                      selectTab(index);
                    } else {
                      ((TextView) view).setTextColor(0xFF8BB5FF);
                    }
                  }
                }
              }
            }
          }
        });

    // Startup pass with the same colouring rules as the listener but no scrolling. It is needed
    // because the listener fires only on changes, and at this point the first added tab, Abstract
    // at index 0, is current.
    int selectedTab = 0;
    TabWidget widget = tabHost.getTabWidget();
    int totalTabs = widget.getTabCount();
    Log.d("POSTER_MAKER", "onTabChanged: total tabs : " + totalTabs);
    for (int index = 0; index < totalTabs; ++index) {
      View tabView = widget.getChildTabViewAt(index);
      if (tabView instanceof LinearLayout) {
        int totalChildren = ((LinearLayout) tabView).getChildCount();
        for (int i = 0; i < totalChildren; ++i) {
          View view = ((LinearLayout) tabView).getChildAt(i);
          Log.d("POSTER_MAKER", "onTabChanged: " + view);
          if (view instanceof TextView) {
            selectedTab = tabHost.getCurrentTab();
            if (index == selectedTab) {
              ((TextView) view).setTextColor(Color.WHITE);
            } else {
              ((TextView) view).setTextColor(0xFF8BB5FF);
            }
          }
        }
      }
    }

  }
}

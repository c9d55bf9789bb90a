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
 * category by the drawable passed under BGBirthdayActivity.d1.
 */
public class SelectBackgroundActivity extends TabActivity {

  private TabHost tabHost;
  private HorizontalScrollView horizontalScroll;

  /**
   * Adds a banner to adHolder. The banner stays GONE until an ad actually loads, so a failed load
   * leaves no empty gap.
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
        adView.requestLayout();
      }
    });
    adholder.addView(adView);
    AdRequest adRequest = new AdRequest.AdRequestBuilder().build();
    adView.setAdSize(AdSizeUtils.getAdSize(this));
    adView.loadAd(adRequest);
  }

  /**
   * Makes tabPosition current and scrolls the strip to centre it. Example: left 600, width 200 and
   * screen 720 give 600 + 100 - 360 = 340. The width used is the display's, not the scroll view's.
   */
  public void selectTab(int tabPosition) {
    tabHost.setCurrentTab(tabPosition);
    ViewGroup v = (ViewGroup) tabHost.getTabWidget();
    int screenWidth = (int) getWindowManager().getDefaultDisplay().getWidth();
    // scroll so that the selected tab ends up centred on screen
    int scrollPos =
        v.getChildAt(tabPosition).getLeft()
            + (v.getChildAt(tabPosition).getWidth() / 2)
            - (screenWidth / 2);
    // Tabs near the left edge give a negative offset. For example, left 0 and width 200 give -260,
    // which is clamped to 0.
    if (scrollPos < 0) {
      scrollPos = 0;
    }
    horizontalScroll.smoothScrollTo(scrollPos, 0);
  }

  /**
   * Click handler. The caller receives RESULT_CANCELED.
   */
  public void goBack(View view) {
    setResult(RESULT_CANCELED);
    finish();
  }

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
    tabHost = findViewById(android.R.id.tabhost);
    horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontalScroll);

    horizontalScroll.setSmoothScrollingEnabled(true);

    TabHost.TabSpec bThirdspec,
        bTwelvespec,
        bFourthspec;
    TabHost.TabSpec bTenthspec,
        bEightspec,
        bNinespec;
    TabHost.TabSpec bSixthspec,
        bFifthspec,
        bFifteenspec;
    TabHost.TabSpec bSeventhspec;
    TabHost.TabSpec bEleventhspec;

    // Tags are the tab ids passed to onTabChanged. The Bricks tag differs from its "Brick" label.
    bThirdspec = tabHost.newTabSpec("Nature");
    bFourthspec = tabHost.newTabSpec("Abstract");
    bFifthspec = tabHost.newTabSpec("Birthday");
    bSixthspec = tabHost.newTabSpec("Blur");
    bSeventhspec = tabHost.newTabSpec("Bricks");
    bEightspec = tabHost.newTabSpec("Flower");
    bNinespec = tabHost.newTabSpec("Food");
    bTenthspec = tabHost.newTabSpec("Love");
    bEleventhspec = tabHost.newTabSpec("Retro");
    bTwelvespec = tabHost.newTabSpec("Splash");
    bFifteenspec = tabHost.newTabSpec("Wood");

    Intent bSplash = new Intent(this, BGBirthdayActivity.class);
    bSplash.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_splash);
    bTwelvespec.setIndicator("Splash");
    bTwelvespec.setContent(bSplash);

    bFifteenspec.setIndicator("Wood");
    Intent bWood = new Intent(this, BGBirthdayActivity.class);
    bWood.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_wood);
    bFifteenspec.setContent(bWood);

    Intent bRetro = new Intent(this, BGBirthdayActivity.class);
    bRetro.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_pattern);
    bEleventhspec.setIndicator("Retro");
    bEleventhspec.setContent(bRetro);

    Intent bLove = new Intent(this, BGBirthdayActivity.class);
    bLove.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_love);
    bTenthspec.setIndicator("Love");
    bTenthspec.setContent(bLove);

    Intent bFlower = new Intent(this, BGBirthdayActivity.class);
    bFlower.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_flower);
    bEightspec.setIndicator("Flower");
    bEightspec.setContent(bFlower);

    Intent bFood = new Intent(this, BGBirthdayActivity.class);
    bFood.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_food);
    bNinespec.setIndicator("Food");
    bNinespec.setContent(bFood);

    Intent bBricks = new Intent(this, BGBirthdayActivity.class);
    bBricks.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_brick);
    bSeventhspec.setIndicator("Brick");
    bSeventhspec.setContent(bBricks);

    Intent bNature = new Intent(this, BGBirthdayActivity.class);
    bNature.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_nature);
    bThirdspec.setIndicator("Nature");
    bThirdspec.setContent(bNature);

    Intent bAbstract = new Intent(this, BGBirthdayActivity.class);
    bAbstract.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_texture);
    bFourthspec.setIndicator("Abstract");
    bFourthspec.setContent(bAbstract);

    Intent bBirthday = new Intent(this, BGBirthdayActivity.class);
    bBirthday.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_birthday);
    bFifthspec.setIndicator("Birthday");
    bFifthspec.setContent(bBirthday);

    Intent bBlur = new Intent(this, BGBirthdayActivity.class);
    bBlur.putExtra(BGBirthdayActivity.d1, R.drawable.bg_category_blue);
    bSixthspec.setIndicator("Blur");
    bSixthspec.setContent(bBlur);

    // setup() must run before the first addTab, which relies on the tab widget and content frame
    // that setup() looks up.
    tabHost.setup();

    // Add order fixes the indices used by selectTab and getCurrentTab: Abstract is 0 and Nature is
    // last at 10. The spec variable names do not follow this order.
    tabHost.addTab(bFourthspec);
    tabHost.addTab(bFifthspec);
    tabHost.addTab(bSixthspec);
    tabHost.addTab(bSeventhspec);
    tabHost.addTab(bEightspec);
    tabHost.addTab(bNinespec);
    tabHost.addTab(bTenthspec);
    tabHost.addTab(bEleventhspec);
    tabHost.addTab(bTwelvespec);
    tabHost.addTab(bFifteenspec);
    tabHost.addTab(bThirdspec);

    // Registered after all tabs are added, so the selection made by the first addTab never reaches
    // it. The loop below colours the initial state instead.
    tabHost.setOnTabChangedListener(
        new TabHost.OnTabChangeListener() {
          @Override
          public void onTabChanged(String tabId) {
            int selectedTab = 0;
            TabWidget widget = tabHost.getTabWidget();
            int totalTabs = widget.getTabCount();
            Log.d("POSTER_MAKER", "onTabChanged: total tabs : " + totalTabs);
            // The selected tab's label turns white and every other label turns opaque 0xFF8BB5FF.
            // Only TextView children of LinearLayout tab views are recoloured.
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
                      // selectTab calls setCurrentTab with the tab that is already current, which
                      // TabHost ignores, so the listener does not fire again.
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

    // Same colouring as the listener, run once for the starting tab (index 0) without scrolling.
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

/*
 * Shows two pager pages of hero lists, with a tab button above each, and keeps tab and page in
 * step both ways. A tab tap moves the pager, and the pager's page-selected callback then
 * re-highlights the tabs, so swipes and taps take the same path. initViews wires the tabs and
 * builds the pager adapter, and starts HeroTagsTask last, once the adapter is in place.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

/**
 * Hero hub: two pages, all heroes and free heroes, with a tab button each. HeroTagsTask fetches
 * the hero lists, stores them and asks the pages to reload.
 */
public class ActivityHero extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    HeroPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Button[] tabButtons;

    /** The selected tab is made unclickable, as in ActivityNews. */
    private void highlightTab(int position) {
        // Any position other than 0 or 1 leaves both tabs clickable and unselected.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setClickable(i != position);
            tabButtons[i].setSelected(i == position);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        showBanner();

        titleText.setText(R.string.hero_title);
        headerBackButton.setVisibility(View.VISIBLE);

        tabButtons = new Button[] { (Button) findViewById(R.id.hero_tab_all), (Button) findViewById(R.id.hero_tab_free) };
        for (Button button : tabButtons) {
            button.setOnClickListener(this);
        }
        // The first tab is marked by hand because ViewPager does not call onPageSelected for the
        // page it starts on.
        highlightTab(0);

        pagerAdapter = new HeroPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.hero_pager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        new HeroTagsTask(this).start();
    }

    @Override
    public void onClick(View v) {
        // Every other id, the all tab included, maps to page 0; the tab highlight then follows
        // through onPageSelected.
        viewPager.setCurrentItem(v.getId() == R.id.hero_tab_free ? 1 : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.activity_hero);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        cancelPendingLoad();
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        highlightTab(position);
    }
}

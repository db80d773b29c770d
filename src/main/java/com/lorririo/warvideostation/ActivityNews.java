/*
 * Pairs five tab buttons with a ViewPager whose pages come from NewsPagerAdapter, with button i
 * matching page i. A tap only moves the pager. The pager's onPageSelected then highlights the
 * matching button, so swipes and taps both update the tabs through the same path.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class ActivityNews extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private NewsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<Button> tabButtons;

    /**
     * The button at position is marked selected and non-clickable, and every other button is
     * reset. A position outside 0 to 4 leaves all five unselected.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < tabButtons.size(); i++) {
            // setOnClickListener makes a view clickable, so it goes before setClickable.
            if (i == position) {
                tabButtons.get(i).setOnClickListener(this);
                tabButtons.get(i).setClickable(false);
                tabButtons.get(i).setSelected(true);
            } else {
                tabButtons.get(i).setOnClickListener(this);
                tabButtons.get(i).setClickable(true);
                tabButtons.get(i).setSelected(false);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        showBanner();

        titleText.setText(R.string.cn_more_news);
        headerBackButton.setVisibility(View.VISIBLE);

        tabButtons = new ArrayList<Button>();
        tabButtons.add((Button) findViewById(R.id.button_1));
        tabButtons.add((Button) findViewById(R.id.button_2));
        tabButtons.add((Button) findViewById(R.id.button_3));
        tabButtons.add((Button) findViewById(R.id.button_4));
        tabButtons.add((Button) findViewById(R.id.button_5));
        // setCurrentItem(0) on a pager already at page 0 reports no page change, so the first tab
        // is highlighted directly here.
        highlightTab(0);

        pagerAdapter = new NewsPagerAdapter(this, getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager1);
        // The listener is set before the adapter, so page changes from the first selection onward
        // reach onPageSelected.
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Other ids are ignored. Moving the pager to a new page calls back into onPageSelected,
        // which updates the buttons.
        if (v.getId() == R.id.button_1) {
            viewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.button_2) {
            viewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.button_3) {
            viewPager.setCurrentItem(2);
        } else if (v.getId() == R.id.button_4) {
            viewPager.setCurrentItem(3);
        } else if (v.getId() == R.id.button_5) {
            viewPager.setCurrentItem(4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.activity_news);
        super.onCreate(savedInstanceState);
    }

    /**
     * The interface requires this method and onPageScrolled, but only onPageSelected is used.
     */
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

/*
 * Runs the app's main screen. initViews wires the four tab buttons to onTabClicked through
 * onClick, opens the video tab, starts ErrnoCheckTask and may show a rating prompt. Each tab
 * switch resets all tabs and marks the chosen one. It then sets the header, footer and empty
 * layouts and swaps in that tab's fragment synchronously. onDestroy releases shared singletons,
 * and the back key exits only on a second press within two seconds.
 */
package com.lorririo.warvideostation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.lorririo.ads.AdServices;
import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.DataManager;
import com.lorririo.http.HttpManager;

/**
 * Main screen with four tabs. Each tab swaps a fragment into fragmentLayout1 and keeps the
 * instance for later switches. The video tab shows HomeTabFragment, the news tab
 * LscsSelectorFragment, the user ("Me") tab UserTabFragment and the downloads tab
 * VideoListFragment.
 */
public class ActivityMain extends BaseActivity implements View.OnClickListener {
    /**
     * Zero makes the first back press always count as outside the two-second window.
     */
    private long lastBackPressTime = 0;
    private LscsSelectorFragment newsFragment;
    private VideoListFragment downloadsFragment;
    private HomeTabFragment videoFragment;
    private UserTabFragment userFragment;

    private Button tabVideo;
    private Button tabNews;
    private Button tabUser;
    private Button tabDownloads;

    /**
     * A view id matching none of the four branches does nothing, not even resetTabs.
     */
    private void onTabClicked(View view) {
        if (view.getId() == R.id.button_video) {
            resetTabs();

            tabVideo.setSelected(true);
            // The active tab is made non-clickable, so tapping it again does not replace its
            // fragment.
            tabVideo.setClickable(false);

            headerLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            subtitleText.setText(R.string.cn_video);

            // Fragments are created on first use and then reused, so a tab keeps its instance
            // across switches.
            if (videoFragment == null) {
                videoFragment = (HomeTabFragment) Fragment.instantiate(this, HomeTabFragment.class.getName());
            }

            showFragment(videoFragment);

        } else if (view.getId() == R.id.button_news) {
            resetTabs();

            tabNews.setSelected(true);
            tabNews.setClickable(false);

            headerLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            subtitleText.setText(R.string.cn_news);

            if (newsFragment == null) {
                newsFragment = (LscsSelectorFragment) Fragment.instantiate(this, LscsSelectorFragment.class
                        .getName());
            }

            showFragment(newsFragment);

        } else if (view.getId() == R.id.button_favorites) {
            resetTabs();

            tabUser.setSelected(true);
            tabUser.setClickable(false);
            // This is the only tab that hides headerLayout.
            headerLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            subtitleText.setText(R.string.cn_favorites);

            if (userFragment == null) {
                userFragment = (UserTabFragment) Fragment.instantiate(this, UserTabFragment.class.getName());
            }

            showFragment(userFragment);

        } else if (view.getId() == R.id.button_settings) {
            resetTabs();

            tabDownloads.setSelected(true);
            tabDownloads.setClickable(false);
            headerLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Unlike the other branches, this one shows headerMenuButton and sets titleText rather
            // than subtitleText; resetTabs hides and resets them again.
            headerMenuButton.setVisibility(View.VISIBLE);

            titleText.setText(R.string.cn_settings);

            if (downloadsFragment == null) {
                downloadsFragment = (VideoListFragment) Fragment.instantiate(this, VideoListFragment.class.getName());
            }

            showFragment(downloadsFragment);
        }
    }

    /**
     * replace swaps out whatever fragment is in fragmentLayout1. executePendingTransactions runs
     * the change before this method returns instead of later on the main thread.
     * commitAllowingStateLoss also lets the commit go ahead after the activity state has been
     * saved, and such a change can then be lost on restore.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentLayout1, fragment);
        transaction.commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();
    }

    private void updateBadges() {
        // Each extra header button is shown only when its URL is longer than 7 characters.
        // Otherwise the button's visibility is left unchanged.
        if (RemoteConfig.getFourthButtonUrl().length() > 7) {
            headerHeroButton.setVisibility(View.VISIBLE);
        }
        if (RemoteConfig.getFifthButtonUrl().length() > 7) {
            headerNewsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called at the start of every tab branch. It undoes the selection, the menu button and the
     * title that any branch may have set.
     */
    private void resetTabs() {
        tabVideo.setSelected(false);
        tabVideo.setClickable(true);
        tabNews.setSelected(false);
        tabNews.setClickable(true);
        tabUser.setSelected(false);
        tabUser.setClickable(true);
        tabDownloads.setSelected(false);
        tabDownloads.setClickable(true);
        headerMenuButton.setVisibility(View.GONE);
        titleText.setText(R.string.appname);
    }

    private void showRatingPrompt() {
        // Nothing is counted when getMarketIndex is negative or isHaopingTips is true.
        if (CommonUtils.getMarketIndex() < 0 || App.getSettings().isHaopingTips()) {
            return;
        }

        // The counter is stored before the check, so the dialog appears when the old value is 5,
        // 20 or 40. That is on the 6th, 21st and 41st counted call. For example, the first call
        // reads 0 and stores 1, and the sixth reads 5 and shows the dialog.
        int count = App.getSettings().getHaopingTimes();
        App.getSettings().setHaopingTimes(count + 1);
        if (count == 5 || count == 20 || count == 40)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.market_rating_prompt);
            builder.setNegativeButton(R.string.market_rating, new MarketRateListener(this));
            builder.setPositiveButton(R.string.No_Thanks, new MarketCancelListener(this));
            // Not cancelable, so the dialog closes only through MarketRateListener or
            // MarketCancelListener.
            builder.setCancelable(false);

            builder.create().show();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        AdServices.initOfferWall(this);
        AdServices.checkForUpdates(this);

        updateBadges();

        toolbar.setVisibility(View.VISIBLE);

        tabUser = (Button) findViewById(R.id.button_favorites);
        tabUser.setOnClickListener(this);
        tabVideo = (Button) findViewById(R.id.button_video);
        tabVideo.setOnClickListener(this);
        tabNews = (Button) findViewById(R.id.button_news);
        tabNews.setOnClickListener(this);
        tabDownloads = (Button) findViewById(R.id.button_settings);
        tabDownloads.setOnClickListener(this);

        // Must come after the four tab fields are assigned, because resetTabs uses all of them.
        onTabClicked(tabVideo);

        ErrnoCheckTask checkTask = new ErrnoCheckTask(this);
        checkTask.startTask(new Object[0]);

        showRatingPrompt();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // For example, a press at 10,000 ms shows the toast. A press at 11,500 (1,500 later)
        // exits, while one at 12,500 (2,500 later) shows the toast again and restarts the window.
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            CommonUtils.showToast(R.string.exit_prompt);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        onTabClicked(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.activity_main);
        super.onCreate(savedInstanceState);

        com.cyberlink.engine.d.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        com.cyberlink.engine.d.b(this);

        AdServices.destroyOfferWall(this);

        // Tears down shared state after super.onDestroy. HttpManager is shut down only when the
        // settings ask for it.
        DataManager.getInstance().clearInstance();

        ImageLoader.getInstance().release();

        if (App.getSettings().shouldShutdownHttp()) {
            HttpManager.shutdown();
        }
    }
}

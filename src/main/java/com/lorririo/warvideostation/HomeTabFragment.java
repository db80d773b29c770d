/*
 * Hosts three pull-to-refresh lists in a ViewPager, one each for gamer videos, match videos and
 * zhibo entries, with tab buttons that switch pages. Each list has its own page counter, count and
 * state field, and its refresh listener starts a load task. Finished loads go through onTabLoaded
 * or onTabFailed. onResume replays a stored state of 1 as loaded and 2 as failed. The gamer and
 * match lists start from JSON saved in the settings and the zhibo list starts empty.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.DataManager;
import com.lorririo.data.JsonParser;
import com.lorririo.data.VideoEntry;
import com.lorririo.data.VideoInfo;
import com.lorririo.pulltorefreshview.PullToRefreshListView;
import com.lorririo.pulltorefreshview.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomeTabFragment extends PageTrackFragment implements View.OnClickListener {
    PullToRefreshListView gamerList;
    PullToRefreshListView matchList;
    PullToRefreshListView zhiboList;
    List<VideoInfo> gamers;
    List<VideoInfo> matches;
    List<VideoEntry> zhibos;
    /**
     * Page counters are 0 before any load or after a pull-to-refresh. A value of 1 when a load
     * finishes means the list is replaced instead of extended.
     */
    int gamerPage;
    int matchPage;
    int zhiboPage;
    /**
     * Counts used by the end-of-paging test in onTabLoaded on pages after the first.
     */
    int gamerCount;
    int matchCount;
    int zhiboCount;
    /**
     * Pending outcomes are 0 for none, 1 for loaded and 2 for failed. onResume replays 1 and 2,
     * and the handlers set the state back to 0.
     */
    int gamerState;
    int matchState;
    int zhiboState;
    Button gamerTab;
    Button matchTab;
    Button zhiboTab;
    private ViewPager pager;
    private View gamerView;
    private View matchView;
    private View zhiboView;
    private VideoInfoAdapter gamerAdapter;
    private VideoInfoAdapter matchAdapter;
    private StatAdapter zhiboAdapter;
    private ImageLoader imageLoader;
    /**
     * The listeners are created with the fragment and attached to the lists built in the init
     * methods.
     */
    private OnRefreshListener gamerRefreshListener = new HomeGamerRefreshListener(this);
    private OnRefreshListener matchRefreshListener = new HomeMatchRefreshListener(this);
    private OnRefreshListener zhiboRefreshListener = new HomeZhiboRefreshListener(this);
    private AdapterView.OnItemClickListener gamerClickListener = new HomeGamerItemClickListener(this);
    private AdapterView.OnItemClickListener matchClickListener = new HomeMatchItemClickListener(this);
    private AdapterView.OnItemClickListener zhiboClickListener = new HomeZhiboItemClickListener(this);

    public HomeTabFragment() {
        gamerPage = 0;
        matchPage = 0;
        zhiboPage = 0;
        gamerCount = 0;
        matchCount = 0;
        zhiboCount = 0;
        gamerState = 0;
        matchState = 0;
        zhiboState = 0;
    }

    /**
     * Handles a tab's finished load. It appends the matching DataManager list to the tab's items,
     * refreshes the adapter and tells the list whether more pages can follow.
     */
    final void onTabLoaded(TabPage tab) {
        if (tab == TabPage.PageGamer) {
            gamerState = 0;
            // Page 1 is a fresh load or a refresh, so cached or earlier items are dropped before
            // the new ones are added. For example, the gamer list restored from settings
            // disappears once page 1 arrives.
            if (gamerPage == 1) {
                gamers.clear();
            }
            gamers.addAll(DataManager.getInstance().getChannelVideos());
            gamerAdapter.notifyDataSetChanged();
            // Paging ends when there are fewer than 20 items or a later page added nothing to the
            // tab's count. For example, 20 items with a count of 45 keeps loading, while 45 of 45 stops.
            if (gamers.size() < 20 || gamers.size() == (gamerPage == 1 ? 0 : gamerCount)) {
                gamerList.onRefreshFinish();
            } else {
                gamerList.onRefreshSuccess();
            }
        } else if (tab == TabPage.PageMatch) {
            matchState = 0;
            if (matchPage == 1) {
                matches.clear();
            }
            matches.addAll(DataManager.getInstance().getRecentVideos());
            matchAdapter.notifyDataSetChanged();
            // Uses the same end-of-paging test as the gamer tab; for example, 12 matches on page 1
            // is below 20, so the list finishes.
            if (matches.size() < 20 || matches.size() == (matchPage == 1 ? 0 : matchCount)) {
                matchList.onRefreshFinish();
            } else {
                matchList.onRefreshSuccess();
            }
        } else if (tab == TabPage.PageZhibo) {
            zhiboState = 0;
            if (zhiboPage == 1) {
                zhibos.clear();
            }
            zhibos.addAll(DataManager.getInstance().getLiveRooms());
            zhiboAdapter.notifyDataSetChanged();
            // The zhibo tab follows the same rule with its own page and count.
            if (zhibos.size() < 20 || zhibos.size() == (zhiboPage == 1 ? 0 : zhiboCount)) {
                zhiboList.onRefreshFinish();
            } else {
                zhiboList.onRefreshSuccess();
            }
        }
    }

    /**
     * Resets the tab's pending state, stops its refresh indicator and undoes the page advance so
     * the same page is asked for again. The toast below is shown whichever tab is passed.
     */
    final void onTabFailed(TabPage tab) {
        if (tab == TabPage.PageGamer) {
            gamerState = 0;
            gamerList.onRefreshFailed();
            --gamerPage;
        } else if (tab == TabPage.PageMatch) {
            matchState = 0;
            matchList.onRefreshFailed();
            --matchPage;
        } else if (tab == TabPage.PageZhibo) {
            zhiboState = 0;
            zhiboList.onRefreshFailed();
            --zhiboPage;
        }
        // A non-negative network state picks the failure message; a negative one picks the
        // unavailable message.
        if (CommonUtils.getNetworkState() >= 0) {
            CommonUtils.showToast(R.string.msg_network_failure);
        } else {
            CommonUtils.showToast(R.string.msg_network_unavailable);
        }
    }

    private void initGamerTab() {
        // The list starts from JSON saved in the settings, so stored gamer videos show before the
        // first load returns.
        gamers = JsonParser.parseVideoInfos(App.getSettings().getGamerSave());
        gamerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_list_gamer, null);
        gamerList = (PullToRefreshListView) gamerView.findViewById(R.id.list_gamer);
        gamerList.setOnRefreshListener(gamerRefreshListener);
        // The adapter shares the gamers list and the fragment's imageLoader, so calling
        // notifyDataSetChanged after changing gamers is enough to redraw.
        gamerAdapter = new VideoInfoAdapter(getActivity(), R.layout.video_item2, gamers, gamerList,
                imageLoader);
        gamerList.setOnItemClickListener(gamerClickListener);
        gamerList.setAdapter(gamerAdapter);
    }

    private void initMatchTab() {
        matches = JsonParser.parseVideoInfos(App.getSettings().getMatchSave());
        matchView = getActivity().getLayoutInflater().inflate(R.layout.fragment_list_match, null);
        matchList = (PullToRefreshListView) matchView.findViewById(R.id.list_match);
        matchList.setOnRefreshListener(matchRefreshListener);
        matchAdapter = new VideoInfoAdapter(getActivity(), R.layout.video_item2, matches,
                matchList, imageLoader);
        matchList.setOnItemClickListener(matchClickListener);
        matchList.setAdapter(matchAdapter);
    }

    private void initZhiboTab() {
        // Zhibo entries have no saved copy and start empty.
        zhibos = new ArrayList<VideoEntry>();
        zhiboView = getActivity().getLayoutInflater().inflate(R.layout.fragment_list_zhibo, null);
        zhiboList = (PullToRefreshListView) zhiboView.findViewById(R.id.list_zhibo);
        zhiboList.setOnRefreshListener(zhiboRefreshListener);
        zhiboAdapter = new StatAdapter(getActivity(), R.layout.list_item_stat, zhibos);
        zhiboList.setOnItemClickListener(zhiboClickListener);
        zhiboList.setAdapter(zhiboAdapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout;
        layout = inflater.inflate(R.layout.fragment_tab_home, container, false);
        gamerTab = (Button) layout.findViewById(R.id.tab_gamer);
        gamerTab.setOnClickListener(this);
        matchTab = (Button) layout.findViewById(R.id.tab_match);
        matchTab.setOnClickListener(this);
        zhiboTab = (Button) layout.findViewById(R.id.tab_zhibo);
        zhiboTab.setOnClickListener(this);
        // The gamer tab starts selected and unclickable because the ViewPager opens on page 0.
        gamerTab.setClickable(false);
        gamerTab.setSelected(true);
        initGamerTab();
        initMatchTab();
        initZhiboTab();
        // The order of the views sets the page indexes: 0 gamer, 1 match, 2 zhibo, matching the
        // indexes used in onClick.
        List<View> views = new ArrayList<View>();
        views.add(gamerView);
        views.add(matchView);
        views.add(zhiboView);
        pager = (ViewPager) layout.findViewById(R.id.pager);
        pager.setOnPageChangeListener(new PageChangeListener(this));
        pager.setAdapter(new PagerViewAdapter(views));
        // Only the gamer list is asked to load here.
        gamerList.startLoadingMore();
        return layout;
    }

    @Override
    protected String pageName() {
        return "fragment_tab_home";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_gamer) {
            pager.setCurrentItem(0);
        } else if (v.getId() == R.id.tab_match) {
            pager.setCurrentItem(1);
        } else if (v.getId() == R.id.tab_zhibo) {
            pager.setCurrentItem(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader has to exist before createContentView, which passes it to both video
        // adapters; onDestroy releases it.
        imageLoader = new ImageLoader();
    }

    @Override
    public void onDestroy() {
        imageLoader.release();
        cancelLoadTask();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each tab's stored outcome is replayed on its own. The handlers reset the state to 0, so
        // a later resume does not apply the same outcome twice.
        if (gamerState == 1) {
            onTabLoaded(TabPage.PageGamer);
        } else if (gamerState == 2) {
            onTabFailed(TabPage.PageGamer);
        }
        if (matchState == 1) {
            onTabLoaded(TabPage.PageMatch);
        } else if (matchState == 2) {
            onTabFailed(TabPage.PageMatch);
        }
        if (zhiboState == 1) {
            onTabLoaded(TabPage.PageZhibo);
        } else if (zhiboState == 2) {
            onTabFailed(TabPage.PageZhibo);
        }
    }
}

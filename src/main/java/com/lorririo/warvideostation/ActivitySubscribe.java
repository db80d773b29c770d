/*
 * Lists videos for one date: loadSpeakers picks the speaker lists by App's source type and sets
 * currentDate to today as yyyy-MM-dd, then initViews starts a SubscribeLoadTask. Results are
 * staged in fetchedItems and appended to videoItems by handleResult, which onResume replays while
 * loading is set. The options menu switches between today and yesterday, clearing the list and
 * starting a new task only when the chosen date differs from currentDate.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.KeyValue;
import com.lorririo.data.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivitySubscribe extends BaseActivity implements AdapterView.OnItemClickListener
{
    private ListView listView;
    private ImageLoader loader;
    private VideoInfoAdapter adapter;

    /**
     * Staging list; handleResult appends all of it to videoItems, which backs the adapter.
     */
    List<VideoInfo> fetchedItems;
    private List<VideoInfo> videoItems;

    /**
     * Same pairing as in ActivitySearch: entries are matched by index, each with count 1, and
     * values must be at least as long as keys.
     */
    private List<KeyValue> buildItems(List<String> keys, List<String> values)
    {
        List<KeyValue> items = new ArrayList<KeyValue>();
        for (int i = 0; i < keys.size(); i++)
        {
            KeyValue value = new KeyValue();
            value.setKey(keys.get(i));
            value.setValue(values.get(i));
            value.setCount(1);
            items.add(value);
        }
        return items;
    }

    boolean loading = false;
    ResultStatus lastResult;

    /**
     * Appends without clearing, so the menu handler clears videoItems before switching date; a
     * failed load keeps the current rows and shows a toast.
     */
    void handleResult(ResultStatus result)
    {
        loading = false;
        if (result == ResultStatus.SUCCESS)
        {
            videoItems.addAll(fetchedItems);
            adapter.notifyDataSetChanged();
        }
        else
        {
            CommonUtils.showToast(R.string.search_load_error);
        }
    }

    /**
     * yyyy-MM-dd string of the date being shown, compared with the menu's date to skip reloading
     * the same day.
     */
    String currentDate;
    List<KeyValue> speakers;

    private void loadSpeakers()
    {
        speakers = new ArrayList<KeyValue>();
        // Source type 2 uses the storm lists; any other value uses the sc2 lists.
        if (App.getInstance().getSourceType() == 2)
            speakers.addAll(buildItems(App.getWarContent().getStormSpeakerUrls(), App.getWarContent().getStormYoukuUrls()));
        else
            speakers.addAll(buildItems(App.getWarContent().getSc2SpeakerUrls(), App.getWarContent().getSc2YoukuUrls()));
        currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        titleText.setText(R.string.subscribe_title);
        headerBackButton.setVisibility(View.VISIBLE);

        loadSpeakers();
        loader = new ImageLoader();
        fetchedItems = new ArrayList<VideoInfo>();

        videoItems = new ArrayList<VideoInfo>();
        listView = (ListView)findViewById(R.id.common_list_view);

        adapter = new VideoInfoAdapter(this, R.layout.item_list_two_column, videoItems, listView, loader);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        new SubscribeLoadTask(this).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setLayoutResId(R.layout.recent);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.subscribe, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelPendingLoad();
        loader.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, ActivityDetail.class);
        // position indexes videoItems directly, as this list has no header rows.
        intent.putExtra(ActivityDetail.EXTRA_VIDEO, videoItems.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each branch formats its date like currentDate so the strings compare; when the date is
        // unchanged it falls through to super instead of returning true.
        if (item.getItemId() == R.id.subscribe_today)
        {
            String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            if (!todayDate.equals(currentDate))
            {
                videoItems.clear();
                adapter.notifyDataSetChanged();
                currentDate = todayDate;
                new SubscribeLoadTask(this).execute();
                return true;
            }
        }
        else if (item.getItemId() == R.id.subscribe_yesterday)
        {
            // Yesterday is taken as exactly 86400000 ms, 24 hours, before now.
            String yesterdayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86400000L));
            if (!yesterdayDate.equals(currentDate))
            {
                videoItems.clear();
                adapter.notifyDataSetChanged();
                currentDate = yesterdayDate;
                new SubscribeLoadTask(this).execute();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so one handler instance is shared by every ActivitySubscribe.
     */
    static Handler updateHandler = new ProgressMessageHandler();

    @Override
    public void onResume()
    {
        super.onResume();
        if (loading)
            handleResult(lastResult);
    }

}

/*
 * Downloads and parses one page of news for a NewsListFragment. onPreExecute claims the next page
 * number. loadData fetches that page for the fragment's tag and parses the items and optional
 * headlines into this task's own MediaCatalog. onResult hands the catalog and page to the
 * fragment, then calls its success or failure handler, or records 1 or 2 in pendingState when the
 * fragment is not resumed.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.MediaCatalog;
import com.lorririo.data.NewsHeadline;
import com.lorririo.data.MediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsListTask extends FragmentLoadTask {
    final NewsListFragment owner;
    // This task's page and parsed data; the fragment takes both on the UI thread.
    private int page;
    private final MediaCatalog holder = new MediaCatalog();

    NewsListTask(NewsListFragment list) {
        super(list);
        owner = list;
    }

    /**
     * Any missing key or non-numeric int field throws JSONException, which loadData turns into
     * FAILED, so one malformed item fails the whole page.
     */
    private void parseNews(String raw) throws JSONException {
        JSONObject rawObj = new JSONObject(raw);
        JSONArray rawArr = rawObj.getJSONArray("data");
        JSONObject rawItem;
        MediaItem item;
        for (int i = 0; i < rawArr.length(); ++i) {
            rawItem = (JSONObject) rawArr.opt(i);
            item = new MediaItem();
            item.artId = rawItem.getString("artId");
            item.commentSum = rawItem.getString("commentSum");
            item.commentUrl = rawItem.getString("commentUrl");
            item.content = rawItem.getString("content");
            item.hasVideo = rawItem.getInt("hasVideo");
            item.id = rawItem.getString("id");
            item.photo = rawItem.getString("photo");
            item.readCount = rawItem.getInt("readCount");
            item.time = rawItem.getString("time");
            item.title = rawItem.getString("title");
            item.weight = rawItem.getString("weight");
            holder.getSections().add(item);
        }
        // Headlines are read only when the raw text contains this exact key followed by an opening
        // bracket. Otherwise the catalog keeps no headlines and getJSONArray is never called, so a
        // response without headlines does not fail the load.
        if (raw.contains("\"headerline\":[")) {
            rawArr = rawObj.getJSONArray("headerline");
            NewsHeadline headline;
            for (int i = 0; i < rawArr.length(); ++i) {
                rawItem = (JSONObject) rawArr.opt(i);
                headline = new NewsHeadline();
                headline.artId = rawItem.getString("artId");
                headline.commentSum = rawItem.getString("commentSum");
                headline.commentUrl = rawItem.getString("commentUrl");
                headline.id = rawItem.getString("id");
                headline.photo = rawItem.getString("photo");
                headline.weight = rawItem.getString("weight");
                holder.getHeadlines().add(headline);
            }
        }
    }

    @Override
    protected void onResult(TaskResult result) {
        if (result == TaskResult.SUCCESS) {
            // Only a successful task replaces the fragment's catalog and page, so a failed one
            // leaves the data already shown in place.
            owner.dataHolder = holder;
            owner.page = page;
            if (owner.isResumed()) {
                owner.onLoadSuccess();
            } else {
                owner.pendingState = 1;
            }
        } else {
            if (owner.isResumed()) {
                owner.onLoadFailed();
            } else {
                owner.pendingState = 2;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // The page advances on the UI thread before the request. onLoadFailed steps it back, so a
        // retry repeats the same page.
        page = ++owner.page;
    }

    @Override
    protected TaskResult loadData(Object[] params) {
        // Uses the page captured in onPreExecute rather than owner.page, which onRefresh can reset
        // while this request runs.
        String target = String.format(
                RemoteConfig.getNewsListUrl(),
                owner.tag,
                page);
        String raw = HttpClient.get(target);
        TaskResult result;
        // Null or empty bodies count as failures without any parsing.
        if (raw != null && raw.length() != 0) {
            try {
                parseNews(raw);
                result = TaskResult.SUCCESS;
            } catch (JSONException ex) {
                ex.printStackTrace();
                result = TaskResult.FAILED;
            }
        } else {
            result = TaskResult.FAILED;
        }
        return result;
    }
}

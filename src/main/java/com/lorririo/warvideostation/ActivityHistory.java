/*
 * Stores the list of watched videos as one JSON string in the "history_list" shared preferences
 * under "history_video", shaped as {"videos":[...]} with the newest video first, and shows it in a
 * ListView. The static methods loadHistory and saveVideoToHistory work on the stored copy only.
 * removeFromHistory and clearHistory change the activity's own videos list and then rewrite the
 * whole stored string from it. initViews binds the adapter to that same list and then starts
 * HistoryLoadTask.
 */
package com.lorririo.warvideostation;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lorririo.application.App;
import com.lorririo.common.ImageLoader;
import com.lorririo.data.VideoAuthor;
import com.lorririo.data.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHistory extends BaseActivity implements View.OnClickListener {
    VideoInfoAdapter adapter;
    List<VideoInfo> videos = new ArrayList<VideoInfo>();
    private ImageLoader imageLoader;
    private ListView listView;

    /**
     * Both listeners are given this activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new HistoryItemLongClickListener(this);

    /**
     * Returns at once. Each call starts a new thread that runs a SaveHistoryRunnable.
     */
    public static void addToHistory(VideoInfo videoInfo) {
        // execute in worker thread anyway.
        new Thread(new SaveHistoryRunnable(videoInfo)).start();
    }

    /**
     * An index at or past the end is ignored. Removing the last entry makes toJson return null,
     * and putString with null removes the key, so a later loadHistory finds nothing.
     */
    void removeFromHistory(int index) {
        if (index < videos.size()) {
            videos.remove(index);
            String data = toJson(videos);
            getSharedPreferences("history_list", MODE_PRIVATE).edit().putString("history_video", data)
                    .commit();
        }
    }

    /**
     * Appends to the caller's list without clearing it. If the list already holds entries, the
     * stored ones are added after them.
     */
    static void loadHistory(List<VideoInfo> videos) {
        SharedPreferences preferences = App.getInstance().getSharedPreferences("history_list", MODE_PRIVATE);
        String json = preferences.getString("history_video", null);

        parseVideos(json, videos);
    }

    /**
     * Null or empty input leaves the list untouched. The video id and the user id and name are
     * required; the other fields are absent when they were null (toJson leaves them out) and read
     * back as null. On the first JSONException, entries already added stay and the rest are
     * dropped.
     */
    private static void parseVideos(String json, List<VideoInfo> videos) {
        if (json == null || json.length() == 0) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("videos");
            int length = jsonArray.length();

            for (int i = 0; i < length; i++) {
                // Elements are read by position and cast to JSONObject.
                JSONObject videoObject = (JSONObject) jsonArray.opt(i);
                VideoInfo video = new VideoInfo();
                video.setId(videoObject.getString("id"));
                video.setTitle(videoObject.optString("title", null));
                video.setThumbnail(videoObject.optString("thumbnail", null));
                video.setDuration(videoObject.optString("duration", null));
                video.setViewCount(videoObject.optString("view_count", null));
                video.setCommentCount(videoObject.optString("comment_count", null));
                video.setUpCount(videoObject.optString("up_count", null));
                video.setDownCount(videoObject.optString("down_count", null));
                video.setPublished(videoObject.optString("published", null));
                if (videoObject.has("user")) {
                    JSONObject user = videoObject.getJSONObject("user");
                    video.user = new VideoAuthor();
                    video.user.id = user.getString("id");
                    video.user.name = user.getString("name");
                    video.user.link = user.optString("link");
                }

                videos.add(video);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty list. Callers store that null, which deletes the key.
     * Entries are written in list order, so index 0 stays the most recent video.
     */
    private static String toJson(List<VideoInfo> videos) {
        if (videos == null || videos.size() == 0) {
            return null;
        }
        try {
            JSONObject root = new JSONObject();
            JSONArray arr = new JSONArray();
            for (int i = 0; i < videos.size(); i++) {
                JSONObject videoObject = new JSONObject();
                videoObject.put("id", videos.get(i).getId());
                videoObject.put("title", videos.get(i).getTitle());
                videoObject.put("thumbnail", videos.get(i).getThumbnail());
                videoObject.put("duration", videos.get(i).getDuration());
                videoObject.put("view_count", videos.get(i).getViewCount());
                videoObject.put("comment_count", videos.get(i).getCommentCount());
                videoObject.put("up_count", videos.get(i).getUpCount());
                videoObject.put("down_count", videos.get(i).getDownCount());
                videoObject.put("published", videos.get(i).getPublished());
                if (videos.get(i).user != null) {
                    JSONObject user = new JSONObject();
                    user.put("id", videos.get(i).user.id);
                    user.put("name", videos.get(i).user.name);
                    user.put("link", videos.get(i).user.link);
                    videoObject.put("user", user);
                }

                arr.put(i, videoObject);
            }

            root.put("videos", arr);
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes at most the first stored entry with the same id, then puts the video at the front.
     * For example, stored [A, B, C] and saving B gives [A, C] and then [B, A, C]. Saving a new D
     * gives [D, A, B, C]. The video's id must be non-null because equals is called on it.
     */
    static void saveVideoToHistory(VideoInfo video) {
        // find if it's already exist.
        List<VideoInfo> oldVideos = new ArrayList<VideoInfo>();
        loadHistory(oldVideos);
        for (int i = 0; i < oldVideos.size(); i++) {
            if (video.getId().equals(oldVideos.get(i).getId())) {
                oldVideos.remove(i);
                break;
            }
        }

        oldVideos.add(0, video);

        String json = toJson(oldVideos);
        // commit writes synchronously, which blocks the calling thread, here the thread started by
        // addToHistory.
        App.getInstance().getSharedPreferences("history_list", MODE_PRIVATE).edit().putString("history_video", json)
                .commit();
    }

    final void clearHistory() {
        videos.clear();
        // toJson of the now empty list is null, so the stored key is removed rather than set to an
        // empty array.
        String data = toJson(videos);
        getSharedPreferences("history_list", MODE_PRIVATE).edit().putString("history_video", data).commit();
    }

    @Override
    protected void initViews() {
        super.initViews();

        showBanner();

        titleText.setText(R.string.playlist_history);
        headerBackButton.setVisibility(View.VISIBLE);
        Button clearButton = (Button) findViewById(R.id.button_right_9);
        clearButton.setText(R.string.clear);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this);

        imageLoader = new ImageLoader();
        listView = (ListView) findViewById(R.id.listview);
        // The adapter gets the same videos list that removeFromHistory, clearHistory and onDestroy
        // modify.
        adapter = new VideoInfoAdapter(this, R.layout.item_video_2line, videos, listView, imageLoader);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        listView.setAdapter(adapter);

        // Started only after the adapter is attached to the list view.
        new HistoryLoadTask(this).startTask(new Object[0]);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button uses this listener, so the view is not checked. Clearing happens
        // only through the dialog's positive button listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(App.getInstance().getString(R.string.clear_history_confirm));
        builder.setNegativeButton(R.string.cancel, new ClearCancelListener(this));
        builder.setPositiveButton(R.string.OK, new ClearConfirmListener(this));

        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate, the same order every activity here uses.
        setLayoutResId(R.layout.activity_history);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // imageLoader is created in initViews and released here.
        imageLoader.release();
        // Empties the in-memory list only. The stored history is untouched.
        videos.clear();
        super.onDestroy();
    }
}

/*
 * Loads one page of albums for the owning fragment's albumTag and stores them in the fragment's
 * repository. loadData advances owner.page, then requests and parses the list. onResult either
 * calls the fragment's success or failure handler at once or, while the fragment is not resumed,
 * records the outcome in loadState as 1 or 2.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.Album;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GalleryListTask extends FragmentLoadTask {
    final NewsAlbumFragment owner;

    GalleryListTask(NewsAlbumFragment gallery) {
        super(gallery);
        owner = gallery;
    }

    private void parseGalleries(String raw) throws JSONException {
        JSONObject rawObj = new JSONObject(raw);
        // Clearing happens after the body parses as JSON, so an unparsable response keeps the
        // previous albums. A body without a data array, however, empties the list before throwing.
        owner.repository.getAlbums().clear();
        JSONArray rawArr = rawObj.getJSONArray("data");
        JSONObject rawItem;
        Album album;
        for (int i = 0; i < rawArr.length(); ++i) {
            rawItem = (JSONObject) rawArr.opt(i);
            album = new Album();
            album.commentCount = rawItem.getString("commentCount");
            album.coverHeight = rawItem.getString("coverHeight");
            album.coverUrl = rawItem.getString("coverUrl");
            album.coverWidth = rawItem.getString("coverWidth");
            album.created = rawItem.getString("created");
            album.galleryId = rawItem.getString("galleryId");
            album.picsum = rawItem.getString("picsum");
            album.title = rawItem.getString("title");
            album.updated = rawItem.getString("updated");
            owner.repository.getAlbums().add(album);
        }
    }

    @Override
    protected void onResult(TaskResult result) {
        // Outside the resumed state no UI is touched; only the state number is recorded for the
        // fragment to act on.
        if (result == TaskResult.SUCCESS) {
            if (owner.isResumed()) {
                owner.onLoadSucceeded();
            } else {
                owner.loadState = 1;
            }
        } else {
            if (owner.isResumed()) {
                owner.onLoadFailed();
            } else {
                owner.loadState = 2;
            }
        }
    }

    @Override
    protected TaskResult loadData(Object[] params) {
        // The page advances before the request, so the first load after page 0 asks for page 1.
        ++owner.page;
        String target = String.format(
                RemoteConfig.getAlbumListUrl(),
                owner.albumTag,
                owner.page);
        String raw = HttpClient.get(target);
        TaskResult result;
        if (raw != null && raw.length() != 0) {
            try {
                parseGalleries(raw);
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

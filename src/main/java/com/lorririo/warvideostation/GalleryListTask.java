package com.lorririo.warvideostation;

import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.Banner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of galleries for the fragment's album tag and hands the result back. While the
 * fragment is not resumed, the result is only stored in loadState.
 */
class GalleryListTask extends FragmentLoadTask {
    final NewsAlbumFragment owner;

    GalleryListTask(NewsAlbumFragment gallery) {
        super(gallery);
        owner = gallery;
    }

    /**
     * Replaces the repository's category list with the entries of the "data" array. If any key is
     * missing, JSONException aborts with the list only partly filled.
     */
    private void parseGalleries(String raw) throws JSONException {
        JSONObject rawObj = new JSONObject(raw);
        // The list is cleared before "data" is read, so a body without "data" still leaves it
        // empty.
        owner.repository.getBanners().clear();
        JSONArray rawArr = rawObj.getJSONArray("data");
        JSONObject rawItem;
        Banner gallery;
        for (int i = 0; i < rawArr.length(); ++i) {
            rawItem = (JSONObject) rawArr.opt(i);
            gallery = new Banner();
            gallery.commentCount = rawItem.getString("commentCount");
            gallery.coverHeight = rawItem.getString("coverHeight");
            gallery.coverUrl = rawItem.getString("coverUrl");
            gallery.coverWidth = rawItem.getString("coverWidth");
            gallery.created = rawItem.getString("created");
            gallery.galleryId = rawItem.getString("galleryId");
            gallery.picsum = rawItem.getString("picsum");
            gallery.title = rawItem.getString("title");
            gallery.updated = rawItem.getString("updated");
            owner.repository.getBanners().add(gallery);
        }
    }

    @Override
    protected void onResult(TaskResult result) {
        // loadState 1 records success and 2 records failure, but only while the fragment is not
        // resumed.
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
        // The page advances before the request, so the first load after a reset to 0 asks for page
        // 1.
        ++owner.page;
        String target = String.format(
                RemoteConfig.getConfig38(),
                owner.albumTag,
                owner.page);
        String raw = HttpClient.get(target);
        TaskResult result;
        // A null or empty body counts as failure without any parsing.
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

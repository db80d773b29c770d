/*
 * Fetches the pictures of one album behind a progress dialog and opens ActivityAlbums with them.
 * runInBackground builds the request URL from the album id, downloads the JSON and fills albums
 * through parseAlbums. dismissDialog then either starts the album screen with albums as an extra
 * or shows a network-failure toast. The albums list belongs to this task and is filled before
 * dismissDialog reads it.
 */
package com.lorririo.warvideostation;

import android.content.Intent;

import com.lorririo.common.CommonUtils;
import com.lorririo.common.HttpClient;
import com.lorririo.config.RemoteConfig;
import com.lorririo.data.CategoryList;
import com.lorririo.data.MediaInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumListTask extends ProgressDialogTask {
    final NewsAlbumFragment owner;
    private String albumId;
    private CategoryList albums;

    public AlbumListTask(NewsAlbumFragment gallery, String albumId) {
        super(gallery);
        owner = gallery;
        this.albumId = albumId;
        albums = new CategoryList();
    }

    /**
     * Clears first so a reused task never mixes in pictures from an earlier run. Any missing key
     * throws JSONException, which runInBackground turns into FAILED. Each JSON key lands in a
     * MediaInfo field with a different name; for example picId goes into path and url into cover.
     */
    private void parseAlbums(String raw) throws JSONException {
        albums.getCategories().clear();
        JSONObject rawObj = new JSONObject(raw);
        JSONArray rawArr = rawObj.getJSONArray("pictures");
        JSONObject rawItem;
        MediaInfo picture;
        for (int i = 0; i < rawArr.length(); ++i) {
            rawItem = (JSONObject) rawArr.opt(i);
            picture = new MediaInfo();
            picture.info = rawItem.getString("fileHeight");
            picture.intro = rawItem.getString("fileWidth");
            picture.icon = rawItem.getString("picDesc");
            picture.path = rawItem.getString("picId");
            picture.packname = rawItem.getString("source");
            picture.cover = rawItem.getString("url");
            albums.getCategories().add(picture);
        }
    }

    @Override
    protected void dismissDialog(TaskResult result) {
        super.dismissDialog(result);
        if (result == TaskResult.SUCCESS) {
            Intent intent = new Intent(owner.getActivity(), ActivityAlbums.class);
            intent.putExtra("albums", albums);
            owner.startActivity(intent);
        } else {
            CommonUtils.showToast(R.string.msg_network_failure);
        }
    }

    @Override
    protected TaskResult runInBackground(Object[] params) {
        String target = String.format(
                RemoteConfig.getAlbumPicturesUrl(),
                albumId);
        String raw = HttpClient.get(target);
        TaskResult result;
        // Null and empty responses count as network failures before any parsing is tried.
        if (raw != null && raw.length() != 0) {
            try {
                parseAlbums(raw);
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

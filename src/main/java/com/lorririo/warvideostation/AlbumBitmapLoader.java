/*
 * Loads one screen-width album image for an AlbumImageFragment in the background and shows it in
 * the fragment's coverView. loadBitmap first looks in the thumbnail cache directory for a
 * decodable file named after the request URL. If there is none, it downloads the image and writes
 * it to that cache as JPEG. The outcome travels as a Boolean from doInBackground to onPostExecute,
 * which passes it to showBitmap on the UI thread. The bitmap field is shared by the background
 * load, that display step and release, which cancels the task and recycles the bitmap.
 */
package com.lorririo.warvideostation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.lorririo.common.BackgroundTask;
import com.lorririo.common.CommonUtils;
import com.lorririo.config.RemoteConfig;
import com.lorririo.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class AlbumBitmapLoader extends BackgroundTask {
    final AlbumImageFragment fragment;
    private Bitmap bitmap = null;
    private String url = null;

    public AlbumBitmapLoader(AlbumImageFragment fragment, String albumUrl) {
        this.fragment = fragment;
        DisplayMetrics metrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The URL is built once, from the display width in pixels, so the cache file name derived
        // from it also depends on that width.
        this.url = RemoteConfig.buildThumbnailUrl(albumUrl, metrics.widthPixels, 0);
    }

    /**
     * Writes only when storage is ready. A failure to create the file or to encode is printed and
     * swallowed, so a failed save never changes the load result.
     */
    private void saveBitmapToCache(String cacheName, Bitmap image) {
        if (CommonUtils.isStorageReady(false)) {
            File file = new File(StoragePaths.thumbnailPath + cacheName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return loadBitmap(objects);
    }

    protected void showBitmap(Boolean loaded) {
        // coverView is null once the fragment's view is destroyed, so a result arriving after that
        // is dropped.
        if ((loaded.booleanValue()) && (this.fragment.coverView != null)) {
            this.fragment.coverView.setImageBitmap(this.bitmap);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Boolean) result);
    }

    protected Boolean loadBitmap(Object[] params) {
        // The same name is used for this lookup and for saveBitmapToCache, so a downloaded image
        // is found on the next load.
        String str = CommonUtils.toCacheFileName(this.url);
        if (CommonUtils.isStorageReady(false)) {
            File file = new File(StoragePaths.thumbnailPath + str);
            // A zero-length or undecodable file counts as missing, so a leftover from a failed or
            // cut-off save triggers a new download.
            if ((file.exists()) && (file.length() > 0L)) {
                this.bitmap = BitmapFactory.decodeFile(file.getPath());
                if (this.bitmap != null)
                    return true;
            }
        }
        InputStream inputStream = null;
        try {
            // Reached when storage is not ready or the cached file is absent, empty or
            // undecodable; any exception here returns false.
            inputStream = (InputStream) new URL(this.url).getContent();
            this.bitmap = BitmapFactory.decodeStream(inputStream);
            saveBitmapToCache(str, this.bitmap);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancels first so no new result is shown, then recycles; the null and isRecycled checks let
     * release be called more than once.
     */
    public void release() {
        cancel(true);
        if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}

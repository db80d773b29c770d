/*
 * Saves a remote image into the albums folder as a .jpg file named by
 * CommonUtils.getFileName(url). computeResult creates the folder and returns early if a non-empty
 * file already exists; otherwise it opens the url and streams it to disk through saveImage.
 * dismissDialog then shows a toast with the saved path or a failure message. All three places
 * build the same path from albumsPath, fileName and ".jpg", so they must stay in step.
 */
package com.lorririo.warvideostation;

import com.lorririo.common.CommonUtils;
import com.lorririo.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask extends DialogAsyncTask {
    final ActivityAlbums albums;
    private String url;
    private String fileName;

    public ImageDownloadTask(ActivityAlbums activityAlbums, String url) {
        super(activityAlbums);
        this.albums = activityAlbums;
        this.url = url;
        this.fileName = CommonUtils.getFileName(url);
    }

    /**
     * Copies the stream in 10240-byte chunks until read returns -1; a read that returns 0 writes
     * nothing and the loop goes on. FileOutputStream overwrites any existing content.
     */
    private ResultStatus saveImage(String fileName, InputStream input) {
        File file = new File(StoragePaths.albumsPath + fileName + ".jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return ResultStatus.FAILED;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] data = new byte[10240];
            while (true) {
                int len = input.read(data);
                if (len == -1) {
                    break;
                } else if (len > 0) {
                    fos.write(data, 0, len);
                }
            }
            return ResultStatus.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            // A part-written picture is dropped, so the next save downloads it again.
            file.delete();
            return ResultStatus.FAILED;
        } finally {
            // Only the output stream is closed here; computeResult owns the input stream and
            // closes it.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void dismissDialog(ResultStatus result) {
        super.dismissDialog(result);
        if (result == ResultStatus.SUCCESS) {
            CommonUtils.showToast(this.albums.getString(R.string.msg_image_saved_as, new Object[]{StoragePaths.albumsPath + this.fileName + ".jpg"}));
        } else {
            CommonUtils.showToast(R.string.msg_image_save_failed);
        }
    }

    @Override
    protected ResultStatus computeResult(Object... params) {
        File file = new File(StoragePaths.albumsPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(StoragePaths.albumsPath + this.fileName + ".jpg");
        // A non-empty file already on disk counts as success without any network access, while a
        // zero-length file is downloaded again.
        if (file.exists() && file.length() > 0) {
            return ResultStatus.SUCCESS;
        }
        InputStream input = null;
        try {
            // If getContent returns something other than an InputStream, the cast throws, and the
            // catch below turns that into FAILED.
            input = (InputStream) new URL(this.url).getContent();
            return saveImage(this.fileName, input);
        } catch (Exception e) {
            e.printStackTrace();
            return ResultStatus.FAILED;
        } finally {
            // The input is closed whether saveImage succeeded or failed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

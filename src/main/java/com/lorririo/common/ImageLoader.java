package com.lorririo.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lorririo.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images in the background, keeps them in memory and in StoragePaths.thumbnailPath, and
 * hands each to its callback on the UI thread. Callers find their ImageView by the URL tag.
 */
public class ImageLoader {

	private static ImageLoader instance;
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	private LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(40);
	private ExecutorService executor;

	public static synchronized ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	public void display(ImageView view, final String url, final ImageLoadCallback callback) {
		if (url == null || url.length() == 0)
			return;
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			callback.onImageLoaded(url, bitmap);
			return;
		}
		if (executor == null)
			executor = Executors.newFixedThreadPool(3);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null)
					return;
				memory.put(url, loaded);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(url, loaded);
					}
				});
			}
		});
	}

	/** Drops the pending loads and the images held in memory. */
	public void release() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		memory.evictAll();
	}

	private Bitmap load(String url) {
		File file = new File(StoragePaths.thumbnailPath + CommonUtils.toCacheFileName(url));
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream in = HttpClient.openConnection(new URL(url)).getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
				out.close();
				in.close();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null)
				file.delete();
			return bitmap;
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}
}

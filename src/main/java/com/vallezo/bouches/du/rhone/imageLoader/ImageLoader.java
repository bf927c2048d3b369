/*
 * The memory cache, the map of wanted addresses and the three-thread pool are static, so all
 * instances share them; only the cache folder belongs to each instance. displayImage records which
 * address a view wants and answers from memory when it can. Otherwise it shows the placeholder and
 * queues load on the pool, whose bitmap is cached and posted back to the main thread.
 */
package com.vallezo.bouches.du.rhone.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.vallezo.bouches.du.rhone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from their web address: memory cache, then file cache, then a download on a
 * background thread. The view shows blank_thumb while loading or when the image can't be had, and
 * gets the image only if it still wants that address.
 */
public class ImageLoader {

	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let discarded views be collected. The last address asked for a view replaces the
	 * earlier one, so a recycled row ignores an image that arrives late for its previous address.
	 */
	private static final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void displayImage(final String url, final ImageView imageView) {
		wanted.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.blank_thumb);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded != null) {
					memoryCache.put(url, loaded);
					handler.post(new Runnable() {
						public void run() {
							// The check runs on the main thread, just before the bitmap is set, so
							// it sees the view's latest request. The bitmap stays in the memory
							// cache either way.
							if (url.equals(wanted.get(imageView))) {
								imageView.setImageBitmap(loaded);
							}
						}
					});
				}
			}
		});
	}

	private Bitmap load(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		// decodeFile returns null when the file is missing or cannot be decoded, and that case
		// falls through to the download.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			return bitmap;
		}
		try {
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			return null;
		}
	}
}

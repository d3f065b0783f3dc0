/*
 * Tags the view with its URL and shows a cached bitmap at once if there is one. Otherwise it
 * fetches and decodes the image on AsyncTask's shared pool, caches it and posts it back to the
 * main thread.
 */
package com.renrefen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images from URLs off the main thread and keeps the recent ones in memory. A recycled row
 * shows only the image of the URL it was last bound to.
 */
public class ImageLoader {

	/**
	 * Static, so all loaders share it; LruCache counts entries by default, so it keeps the 30 most
	 * recently used bitmaps.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(30);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Clears the old bitmap so a reused view is blank while its own image loads; a null URL
		// stays blank.
		imageView.setImageDrawable(null);
		if (url == null) {
			return;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) {
						return;
					}
					cache.put(url, bitmap);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// If the row was rebound from url A to B before A finished, the tag is
							// B and A's bitmap is only cached.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}

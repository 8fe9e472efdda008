/*
 * Loads one image in two passes of the same Runnable. On the pool it fetches and decodes, caches
 * when asked, then posts itself to the main handler. There the bitmap is already set, so it takes
 * the short path and only sets the image. Any failure is logged and leaves the ImageView as it
 * was.
 */
package com.galneza.remote.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galneza.utils.Logger;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs on ImageLoader's pool to fetch and decode the image, then on the main thread to set it.
 */
class ImageLoadTask implements Runnable {
	final ImageLoader loader;
	final String url;
	final ImageView imageView;
	final boolean useCache;
	Bitmap bitmap;

	ImageLoadTask(ImageLoader loader, String url, ImageView imageView, boolean useCache) {
		this.loader = loader;
		this.url = url;
		this.imageView = imageView;
		this.useCache = useCache;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// execute blocks, so this pass must stay off the main thread; try-with-resources closes
		// the response on every exit.
		try (Response response = loader.client.newCall(new Request.Builder().url(url).build()).execute()) {
			if (!response.isSuccessful() || response.body() == null) {
				Logger.info("image " + url + " failed: " + response.code());
				return;
			}
			bitmap = BitmapFactory.decodeStream(response.body().byteStream());
		} catch (Exception e) {
			Logger.error(e);
			return;
		}
		if (bitmap == null) {
			Logger.info("image " + url + " could not be decoded");
			return;
		}
		if (useCache) {
			loader.cache.put(url, bitmap);
		}
		loader.mainHandler.post(this);
	}
}

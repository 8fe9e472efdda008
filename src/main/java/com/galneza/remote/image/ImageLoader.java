package com.galneza.remote.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Loads images from URLs: fetched with okhttp on a small pool, decoded with BitmapFactory and
 * set on the main thread; decoded images are kept in memory when the caller asks for it.
 */
public class ImageLoader {
	private static ImageLoader instance;

	final OkHttpClient client = new OkHttpClient();
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Without sizeOf the LruCache counts entries: at most 32 bitmaps, whatever their size.
	 */
	final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	private final ExecutorService pool;

	private ImageLoader(int threads, QueueType type) {
		// Core equals max and the deque is unbounded, so extra loads wait in LifoQueue and execute
		// never rejects.
		pool = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, new LifoQueue());
	}

	/**
	 * Only the first call's arguments count; later calls get that same loader.
	 */
	public static ImageLoader getInstance(int threads, QueueType type) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(threads, type);
				}
			}
		}
		return instance;
	}

	/**
	 * A cache hit sets the image at once on the calling thread.
	 */
	public void loadImage(String url, ImageView imageView, boolean useCache) {
		Bitmap cached = useCache ? cache.get(url) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		pool.execute(new ImageLoadTask(this, url, imageView, useCache));
	}

	/** Newest request first: the pool takes from the head, where new requests are put. */
	static class LifoQueue extends LinkedBlockingDeque<Runnable> {
		@Override
		public boolean offer(Runnable runnable) {
			return offerFirst(runnable);
		}
	}
}

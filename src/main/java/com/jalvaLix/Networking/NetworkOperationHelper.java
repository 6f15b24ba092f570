/*
 * Lazily creates one shared object that holds a Volley request queue and an image loader bound to
 * that queue. Callers reach it through getInstance, then add requests or fetch the loader. Before
 * it asks the queue for an image, the loader looks in an in-memory bitmap cache, using the key
 * that ImageLoader builds.
 */
package com.jalvaLix.Networking;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley RequestQueue for the whole app, made from the application context, and an
 * ImageLoader on that queue that keeps the last bitmaps in memory.
 */
public class NetworkOperationHelper {

	private static NetworkOperationHelper mInstance;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	private NetworkOperationHelper(Context context) {
		// The single instance outlives any screen, and using the application context keeps the
		// queue from holding on to a screen that may have been destroyed.
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			// sizeOf is not overridden, so the LruCache counts entries rather than bytes: at most
			// 20 bitmaps stay, whatever their size, and putting a 21st evicts the least recently
			// used one.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	/**
	 * synchronized so that two threads arriving first at the same moment cannot build two queues;
	 * the context passed on later calls is ignored.
	 */
	public static synchronized NetworkOperationHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetworkOperationHelper(context);
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		mRequestQueue.add(request);
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
}

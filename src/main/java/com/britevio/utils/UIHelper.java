package com.britevio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.britevio.R;
import com.example.zqjar.net.HttpClientUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the main thread, with a memory cache. A view that
 * was handed another URL meanwhile (a recycled list row) keeps the newer one.
 */
public class UIHelper {

	private static final int FACE_SIZE = 200;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** Shows the avatar or picture at url in imageView, scaled down to a thumbnail. */
	public static void showUserFace(Context context, ImageView imageView, String url) {
		load(imageView, url, FACE_SIZE);
	}

	/** Shows the picture at url in imageView, scaled down to the screen width at most. */
	public static void showBigUserFace(Context context, ImageView imageView, String url) {
		load(imageView, url, context.getResources().getDisplayMetrics().widthPixels);
	}

	private static void load(final ImageView imageView, final String url, final int maxSize) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		final String key = maxSize + "|" + url;
		imageView.setTag(R.id.uihelper_url, key);
		Bitmap cached = CACHE.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, maxSize);
				if (bitmap == null) {
					return;
				}
				CACHE.put(key, bitmap);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(imageView.getTag(R.id.uihelper_url))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url, int maxSize) {
		try {
			byte[] data = new HttpClientUtil().getBytes(url);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= maxSize && options.outHeight / (sample * 2) >= maxSize) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

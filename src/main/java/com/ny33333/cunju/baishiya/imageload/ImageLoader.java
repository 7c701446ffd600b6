/*
 * Loads images by URL. A hit in the static cache is shown at once. Otherwise a new thread
 * downloads and decodes the image, caches the bitmap, and posts it back to the thread that created
 * the loader. The cache is static and synchronized, so all loaders share it across threads.
 */
package com.ny33333.cunju.baishiya.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.ny33333.cunju.baishiya.common.Common;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 在后台下载图片，存在内存里，再回到主线程显示
 */
public class ImageLoader {
	private static Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Bound to the thread that builds the loader, so posted results run there.
	 */
	private Handler handler = new Handler();

	public ImageLoader(Context context) {
	}

	/**
	 * isLoadOnlyFromCache 为 true 时只用内存里已有的图片
	 */
	public void DisplayImage(final String url, final ImageView imageView, boolean isLoadOnlyFromCache) {
		// 列表会复用 ImageView，只显示它最后要的那张图
		imageView.setTag(url);
		// A cached image is shown at once, without a thread.
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (isLoadOnlyFromCache) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap loaded = BitmapFactory.decodeStream(in);
					in.close();
					// Data that can't be decoded is neither cached nor shown, so a later call
					// tries again.
					if (loaded == null) {
						return;
					}
					cache.put(url, loaded);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Skips the image if the view has since been tagged with another url.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(loaded);
							}
						}
					});
				} catch (Exception e) {
					Log.e(Common.TAG, "图片加载失败: " + url);
				}
			}
		}).start();
	}
}

/*
 * A SimpleAdapter whose image columns hold URLs instead of resource ids. Each image is fetched
 * through ImageLoader and capped at size pixels in each direction.
 */
package com.ny33333.cunju.baishiya.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.ny33333.cunju.baishiya.imageload.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 图片列的值是图片地址，经 ImageLoader 加载，边长不超过 size
 */
public class MySimpleAdapter extends SimpleAdapter {
	private ImageLoader imageLoader;
	private int size;

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, int size) {
		super(context, data, resource, from, to);
		this.imageLoader = new ImageLoader(context);
		this.size = size;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// Bounds adjustment is what lets the max width and height take effect while keeping the
		// image's aspect ratio.
		v.setAdjustViewBounds(true);
		v.setMaxWidth(size);
		v.setMaxHeight(size);
		// false allows a network fetch when the image isn't cached yet.
		imageLoader.DisplayImage(value, v, false);
	}
}

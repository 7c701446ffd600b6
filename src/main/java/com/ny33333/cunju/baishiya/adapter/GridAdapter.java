/*
 * Adapts two parallel arrays to grid cells, each with an icon and a title. The count comes from
 * titles, so pics must be at least as long, since one position indexes both.
 */
package com.ny33333.cunju.baishiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ny33333.cunju.baishiya.R;

/**
 * 首页格子：每格一个图标和一个标题
 */
public class GridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layout;
	private String[] titles;
	private int[] pics;

	public GridAdapter(Context context, int layout, String[] titles, int[] pics) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.titles = titles;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the title string, and each item's id is simply its position.
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is and both of its views are overwritten, so no stale
		// icon or title remains. Passing the parent with false lets the grid attach the view
		// itself.
		View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
		((ImageView) view.findViewById(R.id.adapter_img)).setImageResource(pics[position]);
		((TextView) view.findViewById(R.id.adapter_text1)).setText(titles[position]);
		return view;
	}
}

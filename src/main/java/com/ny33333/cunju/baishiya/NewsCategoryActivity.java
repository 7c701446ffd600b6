/*
 * Lists news categories under a parent id. Tapping one opens NewsActivity with that category's id
 * and title.
 */
package com.ny33333.cunju.baishiya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

/**
 * "parent_id" 下的资讯分类列表
 */
public class NewsCategoryActivity extends MyListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getIntent().getStringExtra("title"));
		postData.add("m", "NewsCat").add("parent_id", getIntent().getStringExtra("parent_id"));
		mAdapter = new SimpleAdapter(this, result, R.layout.adapter_list_1, new String[] { "title" },
				new int[] { R.id.adapter_text1 });
		init();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewsActivity.class);
		// Each row must carry "id" and "title"; a missing key gives null here, and toString then
		// throws.
		intent.putExtra("cat_id", result.get(position).get("id").toString());
		intent.putExtra("title", result.get(position).get("title").toString());
		startActivity(intent);
	}
}

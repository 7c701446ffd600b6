/*
 * Lists the news titles in one category. A tapped row opens the detail screen, with the row passed
 * as a News bean.
 */
package com.ny33333.cunju.baishiya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.ny33333.cunju.baishiya.beans.News;
import com.ny33333.cunju.baishiya.common.Common;

/**
 * "cat_id" 分类下的资讯列表
 */
public class NewsActivity extends MyListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getIntent().getStringExtra("title"));
		// A missing cat_id extra is sent as an empty value, because Model turns null values into
		// "".
		postData.add("m", "News").add("cat_id", getIntent().getStringExtra("cat_id"));
		mAdapter = new SimpleAdapter(this, result, R.layout.adapter_list_1, new String[] { "title" },
				new int[] { R.id.adapter_text1 });
		init();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewsShowActivity.class);
		// MapToBean fills News's String fields from the row keys of the same name, e.g. title and
		// content.
		intent.putExtra("news", (News) Common.MapToBean(result.get(position), News.class));
		intent.putExtra("title", "资讯详情");
		startActivity(intent);
	}
}

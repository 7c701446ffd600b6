/*
 * Shows one News bean from the intent, with its title and body in two text views under a header
 * titled from "title".
 */
package com.ny33333.cunju.baishiya;

import android.os.Bundle;
import android.widget.TextView;

import com.ny33333.cunju.baishiya.beans.News;

/**
 * 显示 "news" 的标题和内容，标题栏为 "title"
 */
public class NewsShowActivity extends MyActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(getIntent().getStringExtra("title"));
		// The page reads the bean directly, so the "news" extra has to be present.
		News news = (News) getIntent().getSerializableExtra("news");
		((TextView) findViewById(R.id.txtTitle)).setText(news.getTitle());
		((TextView) findViewById(R.id.txtContent)).setText(news.getContent());
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_news_show;
	}
}

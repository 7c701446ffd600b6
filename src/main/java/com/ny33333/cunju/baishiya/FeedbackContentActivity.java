/*
 * Fetches feedback rows from the server and shows each row's content with its reply beneath. With
 * type "myfb", the request is narrowed to this install's device id; otherwise it covers all
 * feedback.
 */
package com.ny33333.cunju.baishiya;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.ny33333.cunju.baishiya.common.DeviceManager;

/**
 * 反馈列表：全部反馈，或 "type" 为 "myfb" 时只列本机的反馈；每行是内容和回复
 */
public class FeedbackContentActivity extends MyListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 标题栏在外面的 FeedbackActivity 上
		findViewById(R.id.layoutHeader).setVisibility(View.GONE);
		postData.add("m", "Feedback");
		// A missing or different type leaves device_id out, so every row is requested.
		if ("myfb".equals(getIntent().getStringExtra("type"))) {
			postData.add("device_id", DeviceManager.getOpenUDID(this));
		}
		mAdapter = new SimpleAdapter(this, result, R.layout.adapter_list_1, new String[] { "content", "reply" },
				new int[] { R.id.adapter_text1, R.id.adapter_text2 });
		// init() must follow the postData and mAdapter setup, because it binds that adapter and
		// starts the fetch with that form.
		init();
	}

	/**
	 * Taps on a row do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}

/*
 * Subclasses fill postData and mAdapter, then call init(), which starts Model.select on a worker
 * thread. Model notifies this observer on that same thread, so update hands the model to a
 * main-thread Handler. The Handler replaces result and refreshes the adapter. result is the very
 * list given to mAdapter, so it is changed in place and never reassigned.
 */
package com.ny33333.cunju.baishiya;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ny33333.cunju.baishiya.model.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 列表页面的基类：init() 在后台用 mModel 按 postData 取数据，取回后经 mAdapter 显示 result；
 * 布局默认为 activity_list
 */
public abstract class MyListActivity extends MyActivity implements Observer, AdapterView.OnItemClickListener {
	protected List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
	protected SimpleAdapter mAdapter;
	protected ListView mListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setOnItemClickListener(this);
		// Takes the state read in MyActivity.onCreate. Offline, every select yields an empty list
		// and status 0.
		mModel = new Model(this, networkState);
		mModel.addObserver(this);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_list;
	}

	public void init() {
		mListView.setAdapter(mAdapter);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mModel.select(postData);
			}
		}).start();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Runs on the fetching thread inside notifyObservers, so all view work is posted to the
		// main thread.
		handler.obtainMessage(0, observable).sendToTarget();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Model model = (Model) msg.obj;
			// Refilled in place because the adapter holds this same list object.
			result.clear();
			result.addAll(model.getList());
			mAdapter.notifyDataSetChanged();
			// Status 0 covers both a failed request and a reply whose status is 0. The rows have
			// already been cleared either way.
			if (model.getStatus() == 0) {
				showToast("数据获取失败..");
			}
		}
	};
}

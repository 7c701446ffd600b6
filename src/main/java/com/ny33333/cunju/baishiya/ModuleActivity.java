/*
 * Base for simple module screens: shows activity_module under a header titled from the "title"
 * extra, whose left button closes the page.
 */
package com.ny33333.cunju.baishiya;

import android.os.Bundle;

/**
 * 首页打开的模块页面：只有带 "title" 的标题栏（没有标题时为“设置”）和返回按钮
 */
public class ModuleActivity extends MyActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		setHeader(title != null ? title : "设置");
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_module;
	}
}

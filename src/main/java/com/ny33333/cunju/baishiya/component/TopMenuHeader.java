/*
 * Looks up the three header views once from a root view and exposes them as fields. If the root
 * has no views with these ids, the fields stay null.
 */
package com.ny33333.cunju.baishiya.component;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ny33333.cunju.baishiya.R;

/**
 * 页面顶部的标题栏：左边返回，中间标题，右边一个按钮
 */
public class TopMenuHeader {
	public Button topMenuLeft;
	public TextView topMenuTitle;
	public Button topMenuRight;

	public TopMenuHeader(View root) {
		topMenuLeft = (Button) root.findViewById(R.id.topMenuLeft);
		topMenuTitle = (TextView) root.findViewById(R.id.topMenuTitle);
		topMenuRight = (Button) root.findViewById(R.id.topMenuRight);
	}
}

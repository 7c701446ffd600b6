/*
 * Lists companies from the "Company" module, with a keyword search and a right header button that
 * drops the filter. The filter lives in the inherited postData: the search button adds a "name"
 * pair and the header button removes it, and both then call init. init builds a fresh adapter over
 * the result list before running the parent's init. Tapping a row opens WebActivity on that
 * company's detail page.
 */
package com.ny33333.cunju.baishiya;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.ny33333.cunju.baishiya.adapter.MySimpleAdapter;
import com.ny33333.cunju.baishiya.common.Common;
import com.ny33333.cunju.baishiya.model.Model;

public class CompanyActivity extends MyListActivity {

	private EditText txtKeyword;
	private String kw;
	private Button btnSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The module pair is set once; each later request reuses the same postData with only
		// "name" changed.
		postData.add("m", "Company");
		this.setHeader("企业信息", "全部");
		this.topMenu.topMenuRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postData.remove("name");
				init();
			}
		});
		mModel = new Model(this, networkState);
		mModel.addObserver(this);
		
		txtKeyword = (EditText) findViewById(R.id.editKeyword);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyword is read and trimmed before the field is cleared, and the keyboard is
				// hidden before the list reloads.
				kw = txtKeyword.getText().toString().trim();
				txtKeyword.setText("");
				postData.add("m", "Company").add("name", kw);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txtKeyword.getWindowToken(), 0);
				init();
			}
		});
		
		init();

	}
	@Override
	public void init() {
		// Each result row's "logo", "name" and "hits" values fill the image and two text views;
		// the image size comes from the "ProductList" setting and whether the device is on WiFi.
		mAdapter = new MySimpleAdapter(this, result,
				R.layout.adapter_company_1, new String[] { "logo", "name",
						"hits" }, new int[] { R.id.adapter_img,
						R.id.adapter_text1, R.id.adapter_text2 }, Common
						.getImgSize("ProductList", isWIFI()));
		super.init();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", result.get(position).get("name").toString());
		// For id 7 the address is host + "/Company/show/id/7?open=1&networktype=…&ukey=…", with
		// the network type and ukey as query parameters.
		intent.putExtra("url", (Common.getHostName(this)
				+ "/Company/show/id/" + result.get(position).get("id")
				.toString()+"?open=1&networktype="+getNetworkType()+"&ukey="+Common.getUkey(this)));
		startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_company;
	}

}

/*
 * Builds the home screen from a grid of six fixed section icons, a fading submenu of
 * server-defined entries for the tapped section, and a banner for the latest news item. When
 * categoryData is empty, worker threads fetch it, and results reach the UI thread through handler
 * messages: 0 for failure, 1 to show the submenu for preItem, and 2 for news. Groups in
 * categoryData are keyed by the grid position plus one, as a string. A grid tap selects the cell,
 * then either opens its single entry or shows its submenu. Submenu taps go through gotoActivity,
 * which opens a native screen, an external viewer or an in-app web page. The click handlers share
 * preItem, preImage and SUBMENU_STATE, and gotoActivity reads preItem to find the group.
 */
package com.ny33333.cunju.baishiya;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ny33333.cunju.baishiya.adapter.GridAdapter;
import com.ny33333.cunju.baishiya.adapter.GridViewAdapter;
import com.ny33333.cunju.baishiya.beans.News;
import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.common.AppTool;
import com.ny33333.cunju.baishiya.common.Common;
import com.ny33333.cunju.baishiya.common.DeviceManager;
import com.ny33333.cunju.baishiya.imageload.ImageLoader;
import com.ny33333.cunju.baishiya.model.Model;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MyActivity {

	private ImageLoader mImageLoader;
	LayoutInflater mInflater;
	private GridViewAdapter categoryAdapter;
	private int thumbHeight;
	LinearLayout llCategory;
	ImageView preImage,preSubmenuImage;
	/**
	 * Index of the selected grid cell, or -1 before the first tap. It indexes pic_unsel and
	 * pic_seled, and preItem+1 is the categoryData key that gotoActivity reads.
	 */
	int preItem = -1;
	/**
	 * title, pic_seled and pic_unsel are parallel arrays indexed by grid position 0 to 5, so cell
	 * 2 uses title[2], and its submenu data sits under key "3".
	 */
	String[] title = new String[] { "先锋园地", "村务公开", "网上表决", "情况反映", "便民服务",
			"通知公告" };
	int[] pic_seled = new int[] { R.drawable.home_icon_sel_1,
			R.drawable.home_icon_sel_2, R.drawable.home_icon_sel_3,
			R.drawable.home_icon_sel_4, R.drawable.home_icon_sel_5,
			R.drawable.home_icon_sel_6, };
	int[] pic_unsel = new int[] { R.drawable.home_icon_unsel_1,
			R.drawable.home_icon_unsel_2, R.drawable.home_icon_unsel_3,
			R.drawable.home_icon_unsel_4, R.drawable.home_icon_unsel_5,
			R.drawable.home_icon_unsel_6, };
	/**
	 * Index, within the current group's entries, of the highlighted submenu icon. It is read only
	 * while preSubmenuImage is non-null.
	 */
	int preSubmenuItem = -1;
	private List<Map<String, Object>> list = Session.getAppIconList();
	private Map<String, Object> categoryData = Session.getCategoryData();
	Map<String, Object> newest;
	/**
	 * States of loadCategoryFLAG. runCategory writes it from its worker thread, and the handler
	 * sets it back to UNLOAD on failure.
	 */
	private int UNLOAD = 0;
	private int LOADING = 1;
	private int LOADED = 2;
	private int loadCategoryFLAG = UNLOAD;
	/**
	 * Copy of the shown group's entries. It is only used to decide whether the submenu
	 * auto-scrolls.
	 */
	private List<Map<String, Object>> categoryList = new ArrayList<Map<String, Object>>();
	private LinearLayout categoryLayout;
	private ScrollView mScrollView;
	/**
	 * Set to VISIBLE by showCategory and to INVISIBLE by hideCategory. Because hideCategory only
	 * fades the views, the click handlers test this flag before acting.
	 */
	int SUBMENU_STATE = 0;
	int SUBMENU_STATE_VISIBLE = 1;
	int SUBMENU_STATE_INVISIBLE = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button btnSettings = (Button) findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// preImage is only assigned together with preItem, so pic_unsel[preItem] has a
				// valid index here. The icon and submenu are reset before the settings screen
				// opens.
				if(SUBMENU_STATE==SUBMENU_STATE_VISIBLE){
					if (preImage != null) preImage.setImageResource(pic_unsel[preItem]);
					hideCategory();
				}
				startActivity(new Intent(MainActivity.this,SettingActivity.class));
			}
			
		});
		mInflater = getLayoutInflater();
		mImageLoader = new ImageLoader(this);

		GridView mGridView = (GridView) findViewById(R.id.mGridView);
		 mGridView.setSelector(R.drawable.btn_transparent_selector);
		GridAdapter adapter = new GridAdapter(this, R.layout.adapter_gridview_1,
				title, pic_unsel);
		mGridView.setAdapter(adapter);

		mGridView.setOnItemClickListener(new GridViewOnItemClickListener());

		llCategory = (LinearLayout) findViewById(R.id.llCategory);
		categoryLayout = (LinearLayout) findViewById(R.id.layoutCategory);
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		mScrollView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch cancels the pending auto-scroll step so it does not fight the user.
				// Returning false still lets the ScrollView handle the touch.
				ScrollHandler.removeCallbacks(ScrollRunnable);
				return false;
			}
			
		});
		RelativeLayout layoutRoot = (RelativeLayout) findViewById(R.id.layoutRoot);
		// A tap on the background closes an open submenu and deselects its grid icon.
		layoutRoot.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(SUBMENU_STATE==SUBMENU_STATE_VISIBLE){
					if (preImage != null) preImage.setImageResource(pic_unsel[preItem]);
					hideCategory();
				}
			}
			
		});
		
		// Only message 2 comes back from this thread, and only when a news row exists.
		Thread thread = new Thread(newsNotify);
		thread.start();
		PushManager.getInstance().initialize(getApplicationContext());
		// 友盟在线更新
		UmengUpdateAgent.update(this);
		new AppTool(this).checkUpdate(false);
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				Model model = new Model(MainActivity.this,true);
				model.select(new PostData().add("m", "Villager")
						.add("a", "checklogin").add("device_id", DeviceManager.getOpenUDID(MainActivity.this)));
				// Session.setLogin(true) is called only for status 1. Any other result leaves the
				// login flag as it was.
				if(model.getStatus()==1){
					Log.e("nimei","已经登陆啊");
					Session.setLogin(true);
				}
			}
			
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume asks for the categories again. loadCategory starts nothing when data already
		// exists or a fetch is running.
		if (!checkNetworkState(false)) {
			showToast(R.string.network_error);
		} else {
			loadCategory();
		}
	}

	class GridViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Cell 0 looks up key "1". A missing or empty map, or a missing group, shows a toast
			// and changes no selection.
			if (categoryData == null
					|| categoryData.get("" + (position + 1)) == null) {
				showToast("数据获取失败!");
				return;
			}
			List<Map<String, Object>> data = (ArrayList<Map<String, Object>>) categoryData
					.get("" + (position + 1));
			// An empty group ignores the tap. A single entry opens directly through
			// gotoActivity(null, 0), and the null icon leaves the submenu highlight alone.
			if (data.size() == 0)
				return;
			if (data.size() == 1) {
				if(preItem!=-1 && SUBMENU_STATE==SUBMENU_STATE_VISIBLE){
					hideCategory();
				}
				// The old icon must be reset with the old preItem before preItem is overwritten.
				if (preImage != null) preImage.setImageResource(pic_unsel[preItem]);
				preItem = position;
				preImage = (ImageView) view.findViewById(R.id.adapter_img);
				preImage.setImageResource(pic_seled[position]);
				preSubmenuImage = null;
				gotoActivity(null, 0);
			} else {
				// showCategory takes the group directly. preItem is updated right after, before
				// any submenu tap can read it in gotoActivity.
				showCategory(position);
				if (preImage != null) preImage.setImageResource(pic_unsel[preItem]);
				preItem = position;
				preImage = (ImageView) view.findViewById(R.id.adapter_img);
				preImage.setImageResource(pic_seled[position]);
				preSubmenuImage = null;
			}
		}

	}

	public void showCategory(int group) {
		
		// Handler message 1 also calls this after a fetch. With no data yet, a tap here can start
		// a fetch instead of drawing anything.
		if(categoryData==null||categoryData.size()==0){
			if (!checkNetworkState(false)) {
				showToast(R.string.network_error);
			} else {
				// Only UNLOAD starts a request. A fetch that succeeded leaves the flag LOADED, and
				// a failed one sets it back to UNLOAD.
				if(loadCategoryFLAG==UNLOAD){
					showToast("数据读取中..");
					loadCategory();
				}else{
					if(loadCategoryFLAG==LOADING){
						showToast("数据正在获取中..");
					}
				}
			}
			return;
		}
		llCategory.removeAllViews();
		List<Map<String, Object>> array = null;
		int count;
		// A group key that is absent leaves array null. The exception from size() is caught and
		// the method returns, with llCategory already emptied.
		try{
			array=(List<Map<String, Object>>) categoryData.get(""+(group+1));
			 count = array.size();
		}catch(Exception e){
			return;
		}
		int columns = 3;
		// For example, 7 entries give (7-1)/3+1 = 3 lines and 3 entries give 1 line.
		int lines = (count-1)/columns+1;
		for(int k=0; k<lines; k++){
			LinearLayout layout = new LinearLayout(this);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			for(int i=0; i<columns; i++){
				// Entries fill rows left to right, so row 1, column 2 shows item 1*3+2 = 5.
				int item = k*columns+i;
				if(item>=count) break;
				Map<String, Object> map = array.get(item);
				View view = mInflater.inflate(R.layout.adapter_gridview_2, null);
				// Each cell is a third of llCategory's measured width, so the width depends on a
				// layout pass having already measured it.
				view.setLayoutParams(new LinearLayout.LayoutParams(llCategory.getMeasuredWidth()/3, LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView title =  (TextView) view.findViewById(R.id.adapter_text1);
				final ImageView icon = (ImageView)view.findViewById(R.id.adapter_img);
				// 加载图片
				mImageLoader.DisplayImage(map.get("unsel_pic").toString(), icon,
						false);
				title.setText(map.get("title").toString());
				title.setTextColor(getResources().getColor(R.color.home_icon_2));
				// The index is copied into a final for the listener. gotoActivity resolves it
				// inside the group that preItem names at click time.
				final int position = item;
				view.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Faded-out entries stay clickable views, so this check drops taps made
						// after hideCategory.
						if(SUBMENU_STATE!=SUBMENU_STATE_INVISIBLE && preItem!=-1)
							gotoActivity(icon,position);
					}
					
				});
				layout.addView(view);
			}
			llCategory.addView(layout);
		}
		SUBMENU_STATE = SUBMENU_STATE_VISIBLE;
		categoryList.clear();
		categoryList.addAll((List<Map<String, Object>>) categoryData.get(""
				+ (group + 1)));
		categoryLayout.setVisibility(View.VISIBLE);
		// Fades in over 500 ms, and fillAfter keeps the layout fully opaque afterwards.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillEnabled(true);
		alphaAnimation.setFillBefore(false);
		alphaAnimation.setFillAfter(true);
		categoryLayout.startAnimation(alphaAnimation);
		// Any scroll left from the previous group is cancelled and the view returns to the top
		// before a new scroll may start.
		ScrollHandler.removeCallbacks(ScrollRunnable);
		mScrollView.scrollTo(0, 0);
		// More than six entries means at least three rows of three.
		if(categoryList.size()>6){
			Log.e("nimei","开始滚动");
			ScrollHandler.post(ScrollRunnable);
		}
	}

	/**
	 * Built on the UI thread in the field initializer, so ScrollRunnable runs on the UI thread.
	 */
	private final Handler ScrollHandler = new Handler();
	// 子菜单内容超出可视区域时逐像素自动向下滚动
	private Runnable ScrollRunnable = new Runnable(){

		@Override
		public void run() {
			// overflow is the hidden part. For example, 600px of content in a 400px view stops at
			// scrollY 200, which takes 20 seconds at 1px per 100ms.
			int overflow = llCategory.getMeasuredHeight()-mScrollView.getHeight();
			if(overflow>0){
				mScrollView.scrollBy(0, 1);
				// When the bottom is reached nothing is reposted. When overflow is zero or
				// negative, the loop ends without scrolling.
				if(mScrollView.getScrollY()>=overflow){
					ScrollHandler.removeCallbacks(ScrollRunnable);
				}else{
					ScrollHandler.postDelayed(this, 100);
				}
			}
			
		}
	};
	/**
	 * Only fades the layout to transparent, and fillAfter holds it there. clearAnimation cancels a
	 * fade-in still running, so the fade-out starts from the current state.
	 */
	void hideCategory() {
		SUBMENU_STATE = SUBMENU_STATE_INVISIBLE;
		categoryLayout.clearAnimation();
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillEnabled(true);
		alphaAnimation.setFillAfter(true);
		categoryLayout.startAnimation(alphaAnimation);
	}

	private void loadCategory() {
		// This check keeps it to a single fetch. Repeated onResume calls start nothing while one
		// is LOADING or after it is LOADED. A failed fetch is retried.
		if ((categoryData == null || categoryData.size() == 0) && loadCategoryFLAG == UNLOAD) {
			loadCategoryFLAG = LOADING;
			Thread t1 = new Thread(runCategory);
			t1.start();
		}
	}

	// 拉取分类内容
	Runnable runCategory = new Runnable() {
		public void run() {
			mModel = new Model(MainActivity.this, networkState);
			mModel.setAccessURL(Common.getAppIconHostName(MainActivity.this));
			JSONObject obj = mModel.getJSONObject(new PostData()
					.add("m", "Appicon").add("a", "index2"));
			// A failure sets the flag back to UNLOAD when its message is handled.
			loadCategoryFLAG = LOADED;
			Log.e("nimei", "获取数据完毕");
			if (obj != null) {
				try {
					// Only the string status "1" counts as success. Each key of data becomes one
					// group list, for example key "1" for the first grid cell.
					if (obj.getString("status") != null
							&& obj.getString("status").equals("1")) {
						if (obj.getJSONObject("data") != null) {
							Map<String, Object> loaded = new HashMap<String, Object>();
							JSONObject objData = obj.getJSONObject("data");
					        Iterator<?> it = objData.keys();  
					        while (it.hasNext()) {
					          String name = it.next().toString();
					          Log.e("nimei","数据来了："+name);
					          loaded.put(name,
										Common.JSONArrayToList((JSONArray) objData.get(name),
												null));
					        }  
							// Published only when full, as the UI thread reads it on a tap.
							categoryData = loaded;
						}

						// Message 1 opens the submenu for whatever cell preItem holds when the
						// handler runs, or none when preItem is still -1.
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e1) {
					handler.sendEmptyMessage(0);
				}
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Asks the News module for one row with _order id. The row is stored in newest on this worker
	 * thread before message 2 makes the handler read it.
	 */
	Runnable newsNotify = new Runnable() {
		public void run() {
			Model notify = new Model(MainActivity.this, networkState);
			notify.select(new PostData().add("m", "News").add("_order", "id")
					.add("listRows", "1"));

			if (notify.getStatus() == 1) {
				if (notify.getList().size() > 0) {
					newest = (Map<String, Object>) notify.getList().get(0);
					handler.sendEmptyMessage(2);
				}
			}
		}
	};

	// 构造Handler
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				loadCategoryFLAG = UNLOAD;
				showToast("数据获取失败..");
			} else if (msg.what == 1)
				showCategory(preItem);
			else if (msg.what == 2) {
				// The banner appears only when the newest id is above the stored newsMaxId
				// (default 0). For example, a stored 41 and a newest 42 show it. The id is saved
				// only when the banner is tapped, so the banner returns on each launch until it is
				// opened.
				final Integer newsMaxId = Integer.parseInt(newest.get("id")
						.toString());
				if (newsMaxId > sp.getInt("newsMaxId", 0)) {
					TextView txtNotify = (TextView) findViewById(R.id.txtNewestTitle);
					txtNotify.setText(newest.get("title").toString());
					final LinearLayout layoutNotify = (LinearLayout) findViewById(R.id.layoutNotify);
					layoutNotify.setVisibility(View.VISIBLE);
					layoutNotify.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							editor.putInt("newsMaxId", newsMaxId);
							editor.commit();
							Intent intent = new Intent(MainActivity.this,
									NewsShowActivity.class);
							intent.putExtra("news",
									(News) Common.MapToBean(newest, News.class));

							intent.putExtra("title", "资讯详情");
							startActivity(intent);
							layoutNotify.setVisibility(View.INVISIBLE);
						}
					});

					Log.e(Common.TAG, "有新闻");
				} else {
					Log.e(Common.TAG, "无新闻");
				}
			}
		}
	};

	private synchronized void setNotify() {
		View ivNotify = null;
		boolean showNotify = false;
		if (ivNotify != null) {
			Log.e(Common.TAG, "image不为空");
			if (showNotify) {
				ivNotify.setVisibility(View.VISIBLE);
			} else {
				ivNotify.setVisibility(View.INVISIBLE);
			}
		} else {
			Log.e(Common.TAG, "image为空");
		}
	}

	public void setScrollLeader(boolean isThumbLead) {
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_main;
	}
	/**
	 * Looks up entry position in group preItem+1 and builds an intent from its fields. Type
	 * "module", or module "Company" of any type, picks a native screen by module name, while type
	 * "url" opens the link. A module with no match leaves it null, which ends in a toast.
	 */
	private void gotoActivity(View icon,int position){
		List<Map<String, Object>> entries = (ArrayList<Map<String, Object>>) categoryData
				.get(""+(preItem + 1));
		Map<String, Object> dataSet = entries.get(position);
		Intent intent = new Intent();
		Intent it = null;
		String m = dataSet.get("module").toString();
		if (dataSet.get("type").equals("module") || m.equals("Company")) {
			if (m.equals("NewsCat")) {
				it = intent.setClass(MainActivity.this,
						NewsCategoryActivity.class);
				it.putExtra("parent_id", dataSet.get("cat_id").toString());
			} else if (m.equals("News")) {
				it = intent.setClass(MainActivity.this,
						NewsActivity.class);
				if (dataSet.get("show_mode") != null) {
					it.putExtra("show_mode", dataSet.get("show_mode")
							.toString());
				}
				if (dataSet.get("cat_id") != null) {
					it.putExtra("cat_id", dataSet.get("cat_id").toString());
				}
			} else if (m.equals("Feedback")) {
				it = intent.setClass(MainActivity.this,
						FeedbackActivity.class);
			} else if (m.equals("Video")) {
				it = intent.setClass(MainActivity.this,
						VideoActivity.class);
			}
			else if (m.equals("Setting")) {
				it = intent.setClass(MainActivity.this,
						SettingActivity.class);
			}
			else if (m.equals("Contactus")) {
				it = intent.setClass(MainActivity.this,
						ContactusActivity.class);
			}
			else if (m.equals("Tutorial")) {
				it = intent.setClass(MainActivity.this,
						TutorialActivity.class);
			}
			else if (m.equals("Sms")) {
				  // Sms replaces intent with a view intent that has a prefilled body. it points at
				  // that new intent, so the title extra below is added to it.
				  intent=new Intent(Intent.ACTION_VIEW);
				  it = intent;
				  intent.putExtra("sms_body",getResources().getString(R.string.pushaddress));   
				  intent.setType("vnd.android-dir/mms-sms");
			}
			else if (m.equals("Company")) {
				it = intent.setClass(MainActivity.this,
						CompanyActivity.class);
			}
			else if (m.equals("Secondhand")) {
				it = intent.setClass(MainActivity.this,
						SecondhandSellActivity.class);
			}
			else if (m.equals("Recruitment")) {
				it = intent.setClass(MainActivity.this,
						RecruitmentActivity.class);
			}
			else if (m.equals("Apps")) {
				it = intent.setClass(MainActivity.this,
						AppsMainActivity.class);
			}
		} else if (dataSet.get("type").equals("url")) {
			// Any open_type other than "0" opens the link in an external viewer and returns early,
			// which skips the title extra and the submenu highlight.
			if (!(dataSet.get("open_type").equals("0"))) {
				Uri uri = Uri.parse(dataSet.get("link").toString());
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(viewIntent); 
				return;
			} else {
				String url;
				// urlIsPathInfoMode stays false, so the query-string forms below are the ones
				// taken.
				boolean urlIsPathInfoMode = false;
				// link_type "0" appends type, ukey and device_id. The separator is & when the link
				// already has a query, so "a.php?x=1" becomes "a.php?x=1&type=html&ukey=…".
				if (dataSet.get("link_type").equals("0")) {
					if (dataSet.get("link").toString().indexOf("?") > -1) {
						url = dataSet.get("link").toString()
								+ "&type=html&ukey=" + Common.getUkey(this)
								+ "&device_id=" + DeviceManager.getOpenUDID(this);
					} else {
						url = dataSet.get("link").toString()
								+ "?type=html&ukey=" + Common.getUkey(this)
								+ "&device_id=" + DeviceManager.getOpenUDID(this);
					}
					if (m.equals("Company")) {
						url = url + (urlIsPathInfoMode ? "/open/1" : "&open=1");
					}
				} else {
					url = dataSet.get("link").toString();
				}
				// The separator is chosen again, because a link whose type is not "0" may still
				// lack a "?".
				url = url + (urlIsPathInfoMode ? "/networktype/" : (url.indexOf("?") > -1 ? "&" : "?") + "networktype=")+getNetworkType();
				// 含有“#”的链接原样使用
				if (dataSet.get("link").toString().indexOf("#") > -1) {
					url = dataSet.get("link").toString();
				}
				intent.putExtra("url", url);
				intent.putExtra("hideNav", dataSet.get("hide_top").toString());
				it = intent.setClass(MainActivity.this, WebActivity.class);
			}
		}

		// The title extra is added only when a target was chosen. Otherwise the toast reports the
		// module as not open.
		if (it != null) {
			intent.putExtra("title", dataSet.get("title").toString());
			startActivity(intent);
		} else {
			showToast("该模块暂未开放..");
		}
		// icon is non-null only for submenu taps, and single-entry grid taps pass null. The old
		// highlight returns to unsel_pic before the new entry shows seled_pic.
		if (icon != null) {
			// preSubmenuImage is cleared on every grid click, so preSubmenuItem always belongs to the
			// current group when it is restored here.
			if (preSubmenuImage != null) {
				mImageLoader.DisplayImage(entries.get(preSubmenuItem)
						.get("unsel_pic").toString(), preSubmenuImage,false);
				Log.e("nimei","就的存在"+preSubmenuItem+" "+ entries.get(preSubmenuItem)
						.get("unsel_pic").toString());
			}
			preSubmenuItem = position;
			preSubmenuImage=(ImageView) icon.findViewById(R.id.adapter_img);
			mImageLoader.DisplayImage(dataSet.get("seled_pic").toString(), preSubmenuImage,false);
		}
	}
}

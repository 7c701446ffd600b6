/*
 * Hosts two embedded FeedbackContentActivity screens, all feedback and the user's own ("myfb"), in
 * two layouts toggled by two tabs through the local activity manager. A login check on a worker
 * thread, run at creation and again after the web login page, sets Session's login flag. The right
 * header button opens FeedbackAddActivity only when logged in, otherwise it offers the login page.
 * myfbLoad and allfbLoad record whether each embedded screen is built, so switching tabs reuses
 * it. Result code 100 from the add screen rebuilds the personal list.
 */
package com.ny33333.cunju.baishiya;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.common.Common;
import com.ny33333.cunju.baishiya.common.DeviceManager;
import com.ny33333.cunju.baishiya.component.TopMenuHeader;
import com.ny33333.cunju.baishiya.model.Model;

/*
 * 我要反馈
 */
public class FeedbackActivity extends ActivityGroup {
	private TextView txtMyfb;
	private TextView txtAllfb;
	private LinearLayout layoutMyfb;
	private LinearLayout layoutAllfb;
	/**
	 * 0 means the embedded screen is built the next time its tab is shown; 1 means it is already
	 * built.
	 */
	private int myfbLoad = 0;
	private int allfbLoad = 0;
	/**
	 * Set when the user is sent to the web login page, so that the next onResume rechecks the login
	 * state once.
	 */
	private boolean relogin;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		
		//获取登录状态
		new Thread(new Runnable() {
			@Override
			public void run() {
				Model md = new Model(FeedbackActivity.this, true);
				md.select(new PostData()
				.add("m", "Villager")
				.add("a", "checklogin")
				.add("device_id", DeviceManager.getOpenUDID(FeedbackActivity.this)));
				// Only status 1 changes Session; any other status leaves the flag as it was and,
				// unlike onResume, shows nothing.
				if(md.getStatus() == 1){
					Session.setLogin(true);
				}
			}
		}).start();
		
		
		// The header is wired from the decor view, since this class extends ActivityGroup.
		TopMenuHeader topMenu = new TopMenuHeader(getWindow().getDecorView());
		String title = "互动";
		Intent intent = getIntent();
    	// A "title" extra replaces the default title.
    	if(intent.getStringExtra("title") != null){
    		title = intent.getStringExtra("title");
    	}
		topMenu.topMenuTitle.setText(title);
		topMenu.topMenuLeft.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});		
		topMenu.topMenuRight.setVisibility(TextView.VISIBLE);
		topMenu.topMenuRight.setText("留言");
		topMenu.topMenuRight.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(Session.isLogin()){
					startActivityForResult(new Intent(FeedbackActivity.this, FeedbackAddActivity.class), 1);
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							FeedbackActivity.this);
					builder.setMessage("您还未登陆!");
					builder.setCancelable(false);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// Set before opening the login page, so that onResume rechecks the
							// login when the user comes back.
							relogin = true;
							Intent intent = new Intent(FeedbackActivity.this, WebActivity.class);   		  			
							intent.putExtra("hideNav", "1");
							intent.putExtra("url", Common.getHostName(FeedbackActivity.this)+"/Villager/index/#checklogin");    		  			
							startActivity(intent); 
						}
					});	    		
					builder.create().show();
					
				}
				
			}
		});
		layoutMyfb = (LinearLayout) findViewById(R.id.layoutMyfb);
		layoutAllfb = (LinearLayout) findViewById(R.id.layoutAllfb);
		txtAllfb = (TextView) findViewById(R.id.txtAllfb);
		txtMyfb = (TextView) findViewById(R.id.txtMyfb);
		txtAllfb.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				txtAllfb.setBackgroundResource(R.drawable.feedback_selected_corne);
				txtMyfb.setBackgroundResource(R.drawable.feedback_gray_corne);
				layoutAllfb.setVisibility(LinearLayout.VISIBLE);
				layoutMyfb.setVisibility(LinearLayout.INVISIBLE);
				// The all-feedback screen is built only the first time its tab is shown.
				if(allfbLoad == 0){
					initAllfb();
				}	
			}
		});
		txtMyfb.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				selectMyFb();
			}
		});
		
		String type = intent.getStringExtra("type");
		// The "myfb" type opens on the personal tab; resetting both flags makes selectMyFb build
		// the personal screen. Any other type builds the all-feedback screen.
		if(type != null && type.equals("myfb")){
			myfbLoad = 0;
			allfbLoad = 0;
			selectMyFb();
		}else{			
			initAllfb();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 (the add screen) with result 100 is handled: resetting myfbLoad makes
		// selectMyFb rebuild the personal list so the new entry shows.
		switch (requestCode) {
            case 1:
                    switch (resultCode) {
                    
                    case 100:
                        //list reload
                    	myfbLoad = 0;
                    	selectMyFb();
                            break;
                    default:
                            break;
                    }
                    break;
           default:
                    break;
	   }
	}
	
	/**
	 * 所有反馈
	 */
	private void initAllfb(){
		layoutAllfb.removeAllViews();
		Intent intent = new Intent();
		intent.setClass(this, FeedbackContentActivity.class);
		// The "allfb" embedded activity is started under that id and its decor view placed in the
		// emptied layout.
		Window subActivity = getLocalActivityManager().startActivity("allfb",
				intent);
		layoutAllfb.addView(subActivity.getDecorView());
		// 设置最小宽度为屏幕宽度
		final int width = getWindowManager().getDefaultDisplay().getWidth();
		layoutAllfb.setMinimumWidth(width);
		//创建顶部对齐的布局参数
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		allfbLoad = 1;
	}
	
	/**
	 * 个人反馈
	 */
	private void initMyfb(){
		// The old "myfb" instance is destroyed first, so startActivity creates a new one instead
		// of returning the existing activity under the same id.
		if (null != getLocalActivityManager().getActivity("myfb")) {
			getLocalActivityManager().destroyActivity("myfb",true);
		}
		layoutMyfb.removeAllViews();
		Intent intent = new Intent();
		intent.setClass(this, FeedbackContentActivity.class);
		intent.putExtra("type", "myfb");
		Window subActivity = getLocalActivityManager().startActivity("myfb",
				intent);
		layoutMyfb.addView(subActivity.getDecorView());

		// 设置最小宽度为屏幕宽度
		final int width = getWindowManager().getDefaultDisplay().getWidth();
		layoutMyfb.setMinimumWidth(width);

		//创建顶部对齐的布局参数
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		myfbLoad = 1;
	}

	/**
	 * 显示我的反馈
	 */
	private void selectMyFb(){
		txtMyfb.setBackgroundResource(R.drawable.feedback_selected_corne);
		txtAllfb.setBackgroundResource(R.drawable.feedback_gray_corne);
		layoutAllfb.setVisibility(LinearLayout.INVISIBLE);
		layoutMyfb.setVisibility(LinearLayout.VISIBLE);
		// The personal screen is built only while myfbLoad is 0.
		if(myfbLoad == 0){
			initMyfb();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//用户登录
		if(relogin){
			// Cleared at once, so the check runs once for each visit to the login page.
			relogin = false;
			progressDialog = new ProgressDialog(FeedbackActivity.this);
			progressDialog.setMessage("正在获取登录信息..");
			progressDialog.setCancelable(false);
			progressDialog.show();
			//获取登录状态
			new Thread(new Runnable() {
				@Override
				public void run() {
					Model md = new Model(FeedbackActivity.this, true);
					md.select(new PostData()
					.add("m", "Villager")
					.add("a", "checklogin")
					.add("device_id", DeviceManager.getOpenUDID(FeedbackActivity.this)));
					if(md.getStatus() == 1){
						Session.setLogin(true);
					}
					// The status is always sent, so the progress dialog is dismissed whatever the
					// result.
					handler.sendEmptyMessage(md.getStatus());
				}
			}).start();
		}
	}
	
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
               if(progressDialog != null && progressDialog.isShowing()){
                       progressDialog.dismiss();
               }                
               // Status 1 means logged in, -1 login failed and 0 data fetch failed; any other
               // value only dismisses the dialog.
               if(msg.what ==1 ){
            	   Toast.makeText(FeedbackActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
               }else if(msg.what ==-1 ){
               	Toast.makeText(FeedbackActivity.this, "登录失败!", Toast.LENGTH_SHORT).show();
               }else if(msg.what ==0 ){
                	Toast.makeText(FeedbackActivity.this, "数据获取失败!", Toast.LENGTH_SHORT).show();
               }	

                
        };
};
}

/*
 * Collects a comment for the item named by the launching intent's "module" and "itemId" extras,
 * posts it on a worker thread and shows the server's reply in a dialog. A click on the right
 * header button checks the text and the network, then starts postThread. postThread stores the
 * model's info text in postTip and sends the model status to handler, which runs on the main
 * thread. Status 1 sets result code 100 and finishes; any other status leaves the screen open.
 */
package com.ny33333.cunju.baishiya;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.model.Model;

import java.util.Timer;
import java.util.TimerTask;

public class CommentAddActivity extends MyActivity implements View.OnClickListener{
	String module;
	String itemId;
	private EditText content;
	String postTip;
	AlertDialog.Builder builder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		module = intent.getStringExtra("module");
		itemId = intent.getStringExtra("itemId");
		// The second argument labels the right header button, whose clicks go to this activity's
		// onClick.
		setHeader("我要评论", "完成");
		topMenu.topMenuTitle.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		topMenu.topMenuRight.setOnClickListener(this);
		content = (EditText)findViewById(R.id.message);
		content.requestFocus();
		//初始化
		this.mModel = new Model(this, true);
		// One builder is kept for the empty-content warning; its button has no listener, so it
		// only closes the dialog.
		builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(R.string.Confirm, null);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		
		// The timer fires once, after 300 ms, on the timer's own thread and forces the soft
		// keyboard open for the focused message field.
		Timer timer = new Timer();    
		timer.schedule(new TimerTask() {    
		    public void run() {    
		    	InputMethodManager    inputMethodManager=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(content, InputMethodManager.SHOW_FORCED);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
		    }    
		}, 300);    
	}
	
	@Override
	public int getContentView() {
		return R.layout.activity_comment_add;
	}
	
	@Override
	public void onClick(View v) {
		// A repeated quick click only shows a toast, so a second post is not started while one is
		// pending.
		if(isFastDoubleClick())
    	{
    		showToast("数据发送中..", Toast.LENGTH_SHORT);
    	}else{
			// Text of only whitespace counts as empty: the field is cleared, the warning shown and
			// nothing is sent.
			if(content.getText().toString().trim().length() == 0){
				content.setText("");
		    	builder.setMessage("评论内容不能为空!!");
		    	builder.create().show();
			}else{
		    	// The progress dialog cannot be cancelled (set in onCreate) and stays up until
		    	// handler dismisses it when the reply arrives.
		    	if(checkNetworkState()){
		    		progressDialog.setMessage("数据提交中..");
					progressDialog.show();
					Thread thread = new Thread(postThread);
					thread.start();
		    	}else{
		    		this.showToast(R.string.network_error);
		    	}
	    	}
    	}
	}
	
	/**
	 * Runs off the main thread with a new Model each time; postTip must be set before the message
	 * is sent, because handler reads it.
	 */
	Runnable postThread = new Runnable() {
		@Override
		public void run() {
			mModel = new Model(CommentAddActivity.this, true);
	    	mModel.select(fillPostData(content.getText().toString()));
			postTip = mModel.getInfo();
			handler.sendEmptyMessage(mModel.getStatus());
		}
	};
	
	/**
	 * The pairs that postThread posts for the text.
	 */
	protected PostData fillPostData(String text) {
		// Adds the "Comment"/"insert" request pairs plus item id, module and the given text to the
		// inherited postData and returns it.
		return postData.add("m", "Comment")
	    	.add("a", "insert")
			.add("item_id", itemId)
			.add("module", module)
			.add("content", text);
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) { 
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}			
			AlertDialog.Builder bl =new AlertDialog.Builder(CommentAddActivity.this);
			// A null postTip falls back to a generic error message.
			bl.setMessage(postTip != null?postTip:"出错了..");	    	
			// Only status 1 counts as success: the dialog cannot be dismissed except by its
			// button, which returns result code 100 with the original intent and finishes.
			if(msg.what == 1){	    		
				bl.setCancelable(false);
				bl.setPositiveButton("确定", new DialogInterface.OnClickListener() {				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=CommentAddActivity.this.getIntent();					
						CommentAddActivity.this.setResult(100,intent);
						CommentAddActivity.this.finish();
					}
				});
			}  else{
				bl.setPositiveButton("确定", null);
	    	}
			
			// Cleared so that a later reply without info text shows the fallback message instead
			// of this one.
			postTip = null;
			// Any exception from showing the dialog is swallowed, so handleMessage never throws.
			try{
				bl.show();
			}catch(Exception ex){
				
			}
		};
	}; 
	
	/**
	 * 结束前先关闭软键盘
	 */
	@Override
	public void finish() {
		// The soft keyboard is closed before the activity finishes.
		KeyBoardCancle();
		super.finish();
	}
	
	//强制关闭软键盘
	public void collapseSoftInputMethod() {
		InputMethodManager    inputMethodManager=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);    	
		// The keyboard is toggled only while the input method is active.
		if(inputMethodManager.isActive() ){
			inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY ,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}

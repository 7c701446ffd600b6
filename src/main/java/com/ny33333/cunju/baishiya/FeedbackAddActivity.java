/*
 * Reuses the comment form's submit flow, but posts the text as a Feedback insert tagged with this
 * install's device id.
 */
package com.ny33333.cunju.baishiya;

import android.os.Bundle;

import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.common.DeviceManager;

/**
 * 我要留言：和发表评论一样提交，只是提交的是本机的反馈
 */
public class FeedbackAddActivity extends CommentAddActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topMenu.topMenuTitle.setText("我要留言");
	}

	@Override
	protected PostData fillPostData(String text) {
		// Keys are added to the inherited postData, so any keys already on it are sent too. The
		// device_id is the same value FeedbackContentActivity sends for its "myfb" list.
		return postData.add("m", "Feedback").add("a", "insert")
				.add("device_id", DeviceManager.getOpenUDID(this)).add("content", text);
	}
}

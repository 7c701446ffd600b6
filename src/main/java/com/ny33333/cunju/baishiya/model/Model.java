/*
 * Posts a form to the server's api.php and parses the JSON reply. getJSONObject blocks, so it
 * belongs on worker threads. select runs it, keeps status, info and the data rows, then notifies
 * observers on the same thread. A Model built with networkState false never touches the network.
 */
package com.ny33333.cunju.baishiya.model;

import android.content.Context;
import android.util.Log;

import com.ny33333.cunju.baishiya.beans.PostData;
import com.ny33333.cunju.baishiya.common.Common;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 向服务器接口提交 PostData 的表单，读回 {"status": n, "info": "...", "data": ...}
 */
public class Model extends java.util.Observable {
	/**
	 * Fixed at construction; the model never checks connectivity again.
	 */
	private boolean networkState;
	private String accessURL;
	private int status;
	private String info;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	public Model(Context context, boolean networkState) {
		this.networkState = networkState;
		this.accessURL = Common.getHostName(context) + "/api.php";
	}

	public void setAccessURL(String accessURL) {
		this.accessURL = accessURL;
	}

	/**
	 * 没有网络、没有回复或回复不是 JSON 时返回 null
	 */
	public JSONObject getJSONObject(PostData postData) {
		if (!networkState) {
			return null;
		}
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : postData.entrySet()) {
				// Null values are sent as empty, e.g. {m=News, cat_id=null} becomes
				// m=News&cat_id=.
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append("=").append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(accessURL).openConnection();
			// Connecting and reading may each take up to 10 s before the call fails.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Enabling output makes HttpURLConnection send a POST.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			// The \A delimiter makes next() return the whole stream as one token. An empty reply
			// throws here, and the catch turns it into null.
			String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(reply);
		} catch (Exception e) {
			Log.e(Common.TAG, "请求失败: " + e);
			return null;
		}
	}

	/**
	 * 取回 status、info 和 data 列表，然后通知观察者
	 */
	public void select(PostData postData) {
		JSONObject obj = getJSONObject(postData);
		// optInt gives 0 for a missing status, the same value as a failed request.
		status = obj == null ? 0 : obj.optInt("status");
		info = obj == null ? null : obj.optString("info", null);
		JSONArray data = obj == null ? null : obj.optJSONArray("data");
		// A reply without a data array leaves an empty list, never null.
		list = data == null ? new ArrayList<Map<String, Object>>() : Common.JSONArrayToList(data, null);
		// Without setChanged, notifyObservers does nothing.
		setChanged();
		notifyObservers();
	}

	public int getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}
}

/*
 * Holds static state shared across the process: an icon list and a category map handed out by
 * reference, plus a login flag. None of it is persisted, so it starts empty or false in each new
 * process.
 */
package com.ny33333.cunju.baishiya;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内共用的数据和登录状态
 */
public class Session {
	private static List<Map<String, Object>> appIconList = new ArrayList<Map<String, Object>>();
	private static Map<String, Object> categoryData = new HashMap<String, Object>();
	private static boolean login;

	/**
	 * Returns the live list, so callers fill or change it directly.
	 */
	public static List<Map<String, Object>> getAppIconList() {
		return appIconList;
	}

	public static Map<String, Object> getCategoryData() {
		return categoryData;
	}

	public static void setLogin(boolean isLogin) {
		login = isLogin;
	}

	public static boolean isLogin() {
		return login;
	}
}

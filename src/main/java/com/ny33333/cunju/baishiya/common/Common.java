/*
 * Static helpers. They read server settings from string resources, flatten JSON arrays into the
 * row maps the list adapters use, and copy such a row into a bean by field name. Rows and beans
 * meet through matching keys; e.g. a row with title and content fills News.
 */
package com.ny33333.cunju.baishiya.common;

import android.content.Context;

import com.ny33333.cunju.baishiya.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Common {
	public static final String TAG = "baishiya";

	/**
	 * 网站地址，不带结尾的“/”
	 */
	public static String getHostName(Context context) {
		return context.getString(R.string.host_name);
	}

	public static String getAppIconHostName(Context context) {
		return context.getString(R.string.appicon_host_name);
	}

	public static String getUkey(Context context) {
		return context.getString(R.string.ukey);
	}

	/**
	 * 把 JSON 数组里的每个对象转成 Map 加到 list 后面（list 为 null 时新建），值都转成字符串
	 */
	public static List<Map<String, Object>> JSONArrayToList(JSONArray array, List<Map<String, Object>> list) {
		// Passing an existing list appends to it, so repeated calls can build one combined list.
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
		}
		for (int i = 0; i < array.length(); i++) {
			// Every element must be an object; a non-object gives null, and keys() then throws.
			JSONObject obj = array.optJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Example: {"id":2,"hits":45,"x":null} becomes {id="2", hits="45", x=null};
				// numbers and nested values become their text form.
				map.put(key, obj.isNull(key) ? null : obj.opt(key).toString());
			}
			list.add(map);
		}
		return list;
	}

	/**
	 * 按字段名把 Map 的值填进一个新的 bean 的字符串字段
	 */
	public static Object MapToBean(Map<String, Object> map, Class<?> beanClass) {
		try {
			// Needs a no-argument constructor. Any reflection failure returns null rather than
			// throwing.
			Object bean = beanClass.newInstance();
			for (Field field : beanClass.getDeclaredFields()) {
				Object value = map.get(field.getName());
				// Non-String fields such as serialVersionUID are skipped, and keys absent from the
				// map leave their fields null.
				if (value != null && field.getType() == String.class) {
					field.setAccessible(true);
					field.set(bean, value.toString());
				}
			}
			return bean;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 列表图片的边长（像素），Wi-Fi 下用大图
	 */
	public static int getImgSize(String listName, boolean isWIFI) {
		// Example: 160 px on Wi-Fi, 80 px otherwise.
		return isWIFI ? 160 : 80;
	}
}

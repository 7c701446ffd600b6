/*
 * An ordered string map whose add returns itself, so form parameters can be chained.
 */
package com.ny33333.cunju.baishiya.beans;

import java.util.LinkedHashMap;

/**
 * 提交给服务器的表单参数，按加入的顺序
 */
public class PostData extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;

	/**
	 * Re-adding a key replaces its value but keeps the key's first position.
	 */
	public PostData add(String key, String value) {
		put(key, value);
		return this;
	}
}

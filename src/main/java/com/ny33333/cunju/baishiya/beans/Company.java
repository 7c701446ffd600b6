/*
 * A serializable company row with no setters; Common.MapToBean fills id, name and short_url
 * reflectively from matching keys.
 */
package com.ny33333.cunju.baishiya.beans;

import java.io.Serializable;

public class Company implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String short_url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getShort_url() {
		return short_url;
	}
}

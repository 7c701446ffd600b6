/*
 * A serializable news row sent between screens; with no setters, MapToBean fills its fields
 * reflectively.
 */
package com.ny33333.cunju.baishiya.beans;

import java.io.Serializable;

public class News implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}

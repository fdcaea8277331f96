/*
 * Holds one sub-level as strings: its id, name and icon, and the min and max bounds of its range.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A sub-level of a level group (user_rank_list data[i].child[j]).
 */
public class JFDJChildBean implements Serializable {
	private String id;
	private String name;
	/**
	 * min and max are text, so finding which sub-level a score falls in needs both parsed as
	 * numbers. Compared as strings, "100" sorts before "20".
	 */
	private String min;
	private String max;
	private String icon_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getIcon_img() {
		return icon_img;
	}

	public void setIcon_img(String icon_img) {
		this.icon_img = icon_img;
	}
}

/*
 * Holds id, name, min, max, pid, three image strings and the err_type/err pair, plus a list of
 * JFDJChildBean entries that findImage and findRank search by id.
 */
package com.britevio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JFDJBean implements Serializable {
	private String err_type;
	private String err;
	private String id;
	private String name;
	private String min;
	private String max;
	private String icon_img;
	private String pre_img;
	private String sur_img;
	private String pid;

	/**
	 * Starts as an empty ArrayList, so lookups on a fresh bean return ""; setChild keeps the given
	 * list itself, and setting null there makes the lookups throw NullPointerException.
	 */
	private List<JFDJChildBean> child = new ArrayList<JFDJChildBean>();

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public String getErr_type() {
		return err_type;
	}

	public void setErr_type(String err_type) {
		this.err_type = err_type;
	}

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

	public String getPre_img() {
		return pre_img;
	}

	public void setPre_img(String pre_img) {
		this.pre_img = pre_img;
	}

	public String getSur_img() {
		return sur_img;
	}

	public void setSur_img(String sur_img) {
		this.sur_img = sur_img;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public List<JFDJChildBean> getChild() {
		return child;
	}

	public void setChild(List<JFDJChildBean> child) {
		this.child = child;
	}

	/**
	 * Stops at the first child whose id equals the argument: with child ids "3" and "7",
	 * findImage("7") gives the second child's icon_img and findImage("5") gives "". A null id
	 * throws once the list is non-empty.
	 */
	public String findImage(String id) {
		String image = "";

		for (int i = 0; i < getChild().size(); i++) {
			if (id.equals(getChild().get(i).getId())) {
				image = getChild().get(i).getIcon_img();
				break;
			}
		}
		return image;
	}

	/**
	 * Same first-match scan as findImage, returning the child's name instead.
	 */
	public String findRank(String id) {
		String rank = "";
		for (int i = 0; i < getChild().size(); i++) {
			if (id.equals(getChild().get(i).getId())) {
				rank = getChild().get(i).getName();
				break;
			}
		}
		return rank;
	}

}

/*
 * Carries one user's points and level record as ten String fields, each read and written only
 * through its own getter and setter, with null as the value until set.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * My points and level (user_rank_info data[0]). min, max and points are integer strings.
 */
public class PersonJFDJBean implements Serializable {
	private String err;
	private String err_type;
	private String realname;
	private String avatar;
	/**
	 * The setters accept any String. Integer.parseInt("150") gives 150, but parsing null or ""
	 * throws, so a caller doing arithmetic on points, min or max has to guard against unset or
	 * blank values.
	 */
	private String points;
	private String min;
	private String max;
	/**
	 * rank_id and parent_rank_id are separate Strings; nothing here links one to the other or
	 * checks that the parent exists.
	 */
	private String rank_id;
	private String parent_rank_id;
	private String sur_img;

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

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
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

	public String getRank_id() {
		return rank_id;
	}

	public void setRank_id(String rank_id) {
		this.rank_id = rank_id;
	}

	public String getParent_rank_id() {
		return parent_rank_id;
	}

	public void setParent_rank_id(String parent_rank_id) {
		this.parent_rank_id = parent_rank_id;
	}

	public String getSur_img() {
		return sur_img;
	}

	public void setSur_img(String sur_img) {
		this.sur_img = sur_img;
	}
}

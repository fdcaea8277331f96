/*
 * Holds one record's id, content, img_url, published_time and location together with zan_count,
 * zan_check, collect_count and collect_check, plus the err_type and err pair. Every field is a
 * String with a plain getter and setter, and nothing is initialized, so an unset field returns
 * null.
 */
package com.britevio.bean;

import java.io.Serializable;

public class IndividualArticleDetailBean implements Serializable {
	private String err_type;
	private String err;

	private String id;
	/**
	 * Counts and checks are both text: zan_count and collect_count need parsing for arithmetic,
	 * while zan_check and collect_check carry whatever string was set.
	 */
	private String zan_count;
	private String zan_check;
	/**
	 * img_url holds a single string; this class does no parsing of it.
	 */
	private String img_url;
	private String published_time;
	private String content;
	private String location;
	private String collect_count;
	private String collect_check;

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

	public String getZan_count() {
		return zan_count;
	}

	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}

	public String getZan_check() {
		return zan_check;
	}

	public void setZan_check(String zan_check) {
		this.zan_check = zan_check;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getPublished_time() {
		return published_time;
	}

	public void setPublished_time(String published_time) {
		this.published_time = published_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getCollect_check() {
		return collect_check;
	}

	public void setCollect_check(String collect_check) {
		this.collect_check = collect_check;
	}
}

/*
 * Holds a followed person's profile together with that person's latest post in one flat object of
 * strings, so a list row can show both without a second lookup. It has only accessors, and because
 * it is Serializable it can be passed whole to another screen.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A person I follow, with that person's latest post (follower_list).
 */
public class MyFocusePerson implements Serializable {
	private String err;
	private String err_type;
	/**
	 * id identifies the followed person; the post fields have no id of their own, so the post
	 * cannot be addressed apart from this object.
	 */
	private String id;
	private String realname;
	private String avatar;
	private String gender;
	private String astrologicalage;
	private String uni;
	private String major;
	/**
	 * total_rank is text, so ranking people by it needs a numeric parse; compared as strings, "10"
	 * comes before "9".
	 */
	private String total_rank;
	private String content;
	/**
	 * img_urls is kept as one string exactly as received; the bean does no splitting or checking
	 * of it.
	 */
	private String img_urls;
	private String location;
	private String published_time;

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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAstrologicalage() {
		return astrologicalage;
	}

	public void setAstrologicalage(String astrologicalage) {
		this.astrologicalage = astrologicalage;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getTotal_rank() {
		return total_rank;
	}

	public void setTotal_rank(String total_rank) {
		this.total_rank = total_rank;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg_urls() {
		return img_urls;
	}

	public void setImg_urls(String img_urls) {
		this.img_urls = img_urls;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPublished_time() {
		return published_time;
	}

	public void setPublished_time(String published_time) {
		this.published_time = published_time;
	}
}

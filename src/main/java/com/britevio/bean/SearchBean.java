/*
 * Holds one search hit in twenty String fields, each with a plain getter and setter. A person hit
 * and a university hit share this one class. No field marks which kind a record is, so a reader
 * has to tell them apart by which values are filled.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A search hit (search_supervisor): a person with the latest post, or a university (uni_id, uni,
 * logourl, introduction).
 */
public class SearchBean implements Serializable {
	private String err;
	private String err_type;
	/**
	 * id and content_id are independent fields; setting one never changes the other.
	 */
	private String id;
	private String realname;
	private String avatar;
	private String gender;
	private String astrologicalage;
	private String uni;
	private String major;
	/**
	 * followed is a String, so it is tested with equals, never as a boolean.
	 */
	private String followed;
	private String content;
	private String content_id;
	/**
	 * img_urls is a single String despite its plural name; this class does no splitting, so any
	 * separation into single addresses happens in the caller.
	 */
	private String img_urls;
	private String location;
	private String published_time;
	/**
	 * zan_count and zan_check are text. Raising a count of "7" needs Integer.parseInt to get 7,
	 * then adding one and String.valueOf to store "8"; a null or blank count makes the parse
	 * throw.
	 */
	private String zan_count;
	private String zan_check;
	/**
	 * uni_id, logourl and introduction have plain accessors like the rest; nothing stops them
	 * being set on a person hit.
	 */
	private String uni_id;
	private String logourl;
	private String introduction;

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

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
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

	public String getUni_id() {
		return uni_id;
	}

	public void setUni_id(String uni_id) {
		this.uni_id = uni_id;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}

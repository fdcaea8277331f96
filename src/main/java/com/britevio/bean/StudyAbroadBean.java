/*
 * Holds one news item in fifteen String fields, each with a getter and a setter that only read or
 * replace it. No method derives one field from another, so the three row flags stay whatever the
 * last setter wrote.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A news item (news_frontpage, news_list). top, mide and bottom ("0"/"1") are set by the client for
 * the first, middle and last row of each type.
 */
public class StudyAbroadBean implements Serializable {
	private String err;
	private String err_type;
	private String id;
	/**
	 * type is a String, so grouping items by type has to compare with equals.
	 */
	private String type;
	private String title;
	private String content;
	private String imageurl;
	private String logourl;
	private String author_name;
	/**
	 * created_time is stored as given; the bean neither parses it nor checks its format.
	 */
	private String created_time;
	/**
	 * is_original is text rather than a boolean, so a caller tests it with equals on the expected
	 * string.
	 */
	private String is_original;
	private String tag_name;
	/**
	 * For three items of one type, top is "1" on the first, mide on the second and bottom on the
	 * third. The three are independent fields with no rule that only one is "1", so a type with a
	 * single item can carry both top and bottom.
	 */
	private String top;
	private String mide;
	private String bottom;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getIs_original() {
		return is_original;
	}

	public void setIs_original(String is_original) {
		this.is_original = is_original;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getMide() {
		return mide;
	}

	public void setMide(String mide) {
		this.mide = mide;
	}

	public String getBottom() {
		return bottom;
	}

	public void setBottom(String bottom) {
		this.bottom = bottom;
	}
}

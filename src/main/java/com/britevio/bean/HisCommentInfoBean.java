/*
 * Holds the fields of one comment record: comment_id, published_time, location, comment, avatar
 * and comment_name, along with follow_check, follower_count, score and the shared err_type and err
 * pair. Each field is a String reached through its own getter and setter; none is checked or
 * defaulted, so unset values read as null.
 */
package com.britevio.bean;

import java.io.Serializable;

public class HisCommentInfoBean implements Serializable {
	private String err_type;
	private String err;
	private String comment_id;
	private String published_time;
	private String location;
	private String comment;
	private String avatar;
	private String comment_name;
	/**
	 * follow_check is a string rather than a boolean, so the bean accepts whatever value is set,
	 * including null.
	 */
	private String follow_check;
	/**
	 * follower_count and score are text too; numeric work on them needs parsing and handling of
	 * null.
	 */
	private String follower_count;
	private String score;

	public String getFollower_count() {
		return follower_count;
	}

	public void setFollower_count(String follower_count) {
		this.follower_count = follower_count;
	}

	public String getFollow_check() {
		return follow_check;
	}

	public void setFollow_check(String follow_check) {
		this.follow_check = follow_check;
	}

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

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getPublished_time() {
		return published_time;
	}

	public void setPublished_time(String published_time) {
		this.published_time = published_time;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getComment_name() {
		return comment_name;
	}

	public void setComment_name(String comment_name) {
		this.comment_name = comment_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}

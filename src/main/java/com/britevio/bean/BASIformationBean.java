/*
 * Holds one row of a user's page as plain strings, filled through setters and read back through
 * getters, with no logic in between. Because it is Serializable, it can be put whole into an
 * Intent extra or a Bundle. It declares no serialVersionUID, so the runtime derives one from the
 * class's shape, and any change to its fields makes copies serialized earlier unreadable.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * One row of a user's page: a post (user_info_list, search_list, supervisor_info), a comment on the
 * user (new_user_comment_list) or a study-abroad article (user_posted_article_list). follower_count
 * and follow_check are copied from the reply's top level onto element 0.
 */
public class BASIformationBean implements Serializable {
	/**
	 * err and err_type hold the reply's status text; the class does not interpret them.
	 */
	private String err;
	private String err_type;
	/**
	 * Per the class comment, only element 0 gets follower_count and follow_check. On the other
	 * rows these fields keep Java's default of null, so readers should take them from the first
	 * row.
	 */
	private String follower_count;
	private String follow_check;
	/**
	 * Every field is text, even where it holds a number such as zan_count or score, so readers
	 * must parse it and handle null or non-numeric values themselves.
	 */
	private String content_id;
	private String content;
	private String img_url;
	private String zan_count;
	private String zan_check;
	private String collected_check;
	private String location;
	private String published_time;
	/**
	 * The same class serves three kinds of row. On any one row, the fields of the other kinds are
	 * never set and stay null, so code reading a row must know which list it came from.
	 */
	private String message_id;
	private String comment_name;
	private String avatar;
	private String gender;
	private String astrologicalage;
	private String offer;
	private String e_visa;
	private String comment;
	private String score;
	private String cate_name;
	private String tag_name;
	private String publish;
	private String title;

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

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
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

	public String getCollected_check() {
		return collected_check;
	}

	public void setCollected_check(String collected_check) {
		this.collected_check = collected_check;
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

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getComment_name() {
		return comment_name;
	}

	public void setComment_name(String comment_name) {
		this.comment_name = comment_name;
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

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public String getE_visa() {
		return e_visa;
	}

	public void setE_visa(String e_visa) {
		this.e_visa = e_visa;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

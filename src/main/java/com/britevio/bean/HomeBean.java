/*
 * Holds 33 String fields for one record, among them id, type, realname, avatar, gender, age, uni,
 * major, content, published_time, location, img_urls, content_id, zan_count, collected_count,
 * followed, zan_check, star_rank, total_rank, rank_icon and r_id, plus the err_type and err pair
 * shared with the other beans. Each field has exactly one getter and one setter that read or
 * replace it with no checks. None has an initializer, so an unset field reads as null.
 */
package com.britevio.bean;

import java.io.Serializable;

public class HomeBean implements Serializable {

	private String err_type;
	private String err;
	private String id;
	private String type;

	/**
	 * This getter comes before rank_icon is declared further down; Java resolves field names
	 * across the whole class body, so declaration order has no effect here.
	 */
	public String getRank_icon() {
		return rank_icon;
	}

	public void setRank_icon(String rank_icon) {
		this.rank_icon = rank_icon;
	}

	/**
	 * Field declarations are split into groups between accessor methods; the layout changes
	 * nothing at runtime, so fields can be regrouped freely.
	 */
	private String realname;
	private String avatar;
	private String astrologicalage;
	private String gender;
	private String age;
	private String published_time;
	private String location;
	private String content;
	private String uni;
	private String major;

	/**
	 * followed and zan_check are stored as strings, not booleans, so the bean places no limit on
	 * the values they hold.
	 */
	private String followed;
	private String zan_check;
	private String content_id;
	/**
	 * img_urls is one String; this class does no splitting or parsing of it.
	 */
	private String img_urls;
	private String unread_message_count;

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public String getZan_check() {
		return zan_check;
	}

	public void setZan_check(String zan_check) {
		this.zan_check = zan_check;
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

	public String getUnread_message_count() {
		return unread_message_count;
	}

	public void setUnread_message_count(String unread_message_count) {
		this.unread_message_count = unread_message_count;
	}


	private String answers;
	private String visa;
	private String e_visa;

	private String comment;
	private String offer;
	/**
	 * Counts such as collected_count and zan_count are text; parse them before arithmetic and
	 * expect null when unset.
	 */
	private String collected_count;
	private String zan_count;
	private String c_type;
	private String q_id;
	private String score;


	private String star_rank;
	private String rank_icon;

	/**
	 * r_id, like rank_icon, is declared after its accessors; moving it up would not change
	 * behaviour.
	 */
	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
	}

	private String r_id;

	/**
	 * total_rank and star_rank are strings, so comparing them as text puts "10" before "9"; parse
	 * them before ordering.
	 */
	private String total_rank;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getQ_id() {
		return q_id;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getZan_count() {
		return zan_count;
	}

	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}

	public String getCollected_count() {
		return collected_count;
	}

	public void setCollected_count(String collected_count) {
		this.collected_count = collected_count;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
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

	public String getVisa() {
		return visa;
	}

	public void setVisa(String visa) {
		this.visa = visa;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public String getStar_rank() {
		return star_rank;
	}

	public void setStar_rank(String star_rank) {
		this.star_rank = star_rank;
	}

	public String getTotal_rank() {
		return total_rank;
	}

	public void setTotal_rank(String total_rank) {
		this.total_rank = total_rank;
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

	public String getAstrologicalage() {
		return astrologicalage;
	}

	public void setAstrologicalage(String astrologicalage) {
		this.astrologicalage = astrologicalage;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

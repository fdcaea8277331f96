/*
 * Holds a question and its answer as two sets of person fields plus the shared content, all
 * strings with plain accessors and no logic. The q_ fields describe the asker; r_name and the
 * unprefixed avatar, gender and astrologicalage describe the answerer, so both people's details
 * sit side by side in one flat object. Being Serializable, it can be handed between screens whole.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A pushed question with its answer (quiz_info): q_* is the asker, r_name and the plain fields the
 * answerer.
 */
public class MQTTContentBean implements Serializable {
	private String err;
	private String err_type;
	/**
	 * Only the asker has an id here; the answerer is known only by r_name, so this object holds no
	 * identifier for the answerer.
	 */
	private String q_id;
	private String q_name;
	private String q_avatar;
	private String q_gender;
	private String q_astrologicalage;
	private String r_name;
	/**
	 * The unprefixed avatar, gender and astrologicalage belong to the answerer, not the asker;
	 * reading them for the asker shows the wrong person.
	 */
	private String avatar;
	private String gender;
	private String astrologicalage;
	private String uni;
	private String major;
	private String content;
	/**
	 * answers, comment and score arrive as text and need parsing before any counting or
	 * comparison.
	 */
	private String answers;
	private String comment;
	private String score;
	private String offer;
	private String e_visa;
	private String visa;
	private String location;
	/**
	 * published_time is stored as received; nothing here parses or formats it.
	 */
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

	public String getQ_id() {
		return q_id;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getQ_name() {
		return q_name;
	}

	public void setQ_name(String q_name) {
		this.q_name = q_name;
	}

	public String getQ_avatar() {
		return q_avatar;
	}

	public void setQ_avatar(String q_avatar) {
		this.q_avatar = q_avatar;
	}

	public String getQ_gender() {
		return q_gender;
	}

	public void setQ_gender(String q_gender) {
		this.q_gender = q_gender;
	}

	public String getQ_astrologicalage() {
		return q_astrologicalage;
	}

	public void setQ_astrologicalage(String q_astrologicalage) {
		this.q_astrologicalage = q_astrologicalage;
	}

	public String getR_name() {
		return r_name;
	}

	public void setR_name(String r_name) {
		this.r_name = r_name;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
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

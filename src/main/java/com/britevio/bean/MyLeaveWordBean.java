/*
 * Holds one question-and-answer record as plain String fields, each with a getter that returns it
 * and a setter that overwrites it. No method checks, trims, converts or copies a value, and every
 * field is null until its setter runs. Since every field is a String, the whole record can be
 * serialized as one object. With no serialVersionUID declared, Java derives one from the class
 * shape, so adding or renaming a field changes it.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A question with its answer: q_* is the asker, r_* the answerer.
 */
public class MyLeaveWordBean implements Serializable {
	/**
	 * err and err_type sit beside the data fields, so one record carries both a status and its
	 * content; nothing in the class reads them.
	 */
	private String err;
	private String err_type;
	private String id;
	private String c_type;
	/**
	 * The q_ group runs from q_id to q_uni, seven fields in all, each set on its own.
	 */
	private String q_id;
	private String q_name;
	private String q_avatar;
	private String q_gender;
	private String q_astrologicalage;
	private String q_major;
	private String q_uni;
	/**
	 * The r_ prefix covers only r_id and r_name. The avatar, gender, astrologicalage, major and
	 * uni fields below have no prefix, so nothing in this class ties them to either side.
	 */
	private String r_id;
	private String r_name;
	private String avatar;
	private String gender;
	private String astrologicalage;
	private String major;
	private String uni;
	/**
	 * total_rank and score are text, not numbers, so any ordering or arithmetic needs parsing
	 * first; compared as strings, "9" sorts after "10".
	 */
	private String total_rank;
	private String content;
	private String answers;
	private String comment;
	private String score;
	private String location;
	/**
	 * published_time is kept exactly as set; the bean neither parses it nor checks its format.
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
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

	public String getQ_major() {
		return q_major;
	}

	public void setQ_major(String q_major) {
		this.q_major = q_major;
	}

	public String getQ_uni() {
		return q_uni;
	}

	public void setQ_uni(String q_uni) {
		this.q_uni = q_uni;
	}

	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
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

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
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

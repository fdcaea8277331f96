/*
 * Holds one of my question threads as a flat set of strings that a list reads through getters. It
 * has no logic, so each field stays null until its setter is called. Being Serializable, it can be
 * passed whole to the screen that opens the thread.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * One question thread of mine (my_quiz_list).
 */
public class LeaveWordBean implements Serializable {
	private String err;
	private String err_type;
	/**
	 * id is kept as text and never parsed here, so any id format passes through unchanged.
	 */
	private String id;
	private String name;
	private String avatar;
	private String gender;
	private String astrologicalage;
	/**
	 * offer, e_visa and visa are three independent text fields; the bean neither derives one from
	 * another nor keeps them consistent.
	 */
	private String offer;
	private String e_visa;
	private String visa;
	private String content;
	/**
	 * answers, comment and score arrive as text, so any arithmetic or sorting on them needs
	 * parsing first; compared as strings, "10" comes before "9".
	 */
	private String answers;
	private String comment;
	private String score;
	private String location;
	/**
	 * update_time is kept as the text received, and ordering threads by comparing it as strings is
	 * only right if every value has the same fixed-width format.
	 */
	private String update_time;
	private String chat_message;
	private String major;
	private String uni;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getVisa() {
		return visa;
	}

	public void setVisa(String visa) {
		this.visa = visa;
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

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getChat_message() {
		return chat_message;
	}

	public void setChat_message(String chat_message) {
		this.chat_message = chat_message;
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
}

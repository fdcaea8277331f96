/*
 * Holds one message of a question thread. The fields down to c_type come from the reply, while
 * btn_name, ed_text and reply are set only by the client, so one object carries both server data
 * and the state of the row's reply box. Being Serializable, that box state travels with the object
 * whenever it is passed on.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * One message of a question thread (quiz_details_list, quick_quiz). reply, btn_name and ed_text are
 * the client's state of the inline reply box.
 */
public class LeaveWordDetailBean implements Serializable {
	private String err;
	private String err_type;
	private String message_id;
	private String content;
	private String content_time;
	private String answer;
	private String comment;
	private String score;
	private String location;
	/**
	 * c_type is text with no constants defined here, so any check on it compares strings.
	 */
	private String c_type;
	/**
	 * btn_name and ed_text live on the item rather than on a view, so they survive when the view
	 * showing them is recycled for another row.
	 */
	private String btn_name;
	private String ed_text;
	/**
	 * reply is a primitive boolean, so unlike the string fields it starts as false instead of null
	 * and needs no null check.
	 */
	private boolean reply;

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

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_time() {
		return content_time;
	}

	public void setContent_time(String content_time) {
		this.content_time = content_time;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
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

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getBtn_name() {
		return btn_name;
	}

	public void setBtn_name(String btn_name) {
		this.btn_name = btn_name;
	}

	public String getEd_text() {
		return ed_text;
	}

	public void setEd_text(String ed_text) {
		this.ed_text = ed_text;
	}

	public boolean isReply() {
		return reply;
	}

	public void setReply(boolean reply) {
		this.reply = reply;
	}
}

/*
 * Keeps the same err_type and err pair as ErrBean plus unread_message_count, all as strings with
 * plain accessors and no checks.
 */
package com.britevio.bean;

import java.io.Serializable;

public class ErrBean2 implements Serializable {
	private String err_type;
	private String err;
	/**
	 * This count is held as text, not a number, so any arithmetic on it needs parsing first.
	 */
	private String unread_message_count;

	public String getUnread_message_count() {
		return unread_message_count;
	}

	public void setUnread_message_count(String unread_message_count) {
		this.unread_message_count = unread_message_count;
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
}

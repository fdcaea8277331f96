/*
 * Pairs err_type and err with follow_count; each value is a String set and read through matching
 * accessors, and with no defaults an unset field reads as null.
 */
package com.britevio.bean;

import java.io.Serializable;

public class FollowErrBean implements Serializable {
	private String err_type;
	private String err;
	private String follow_count;

	public String getFollow_count() {
		return follow_count;
	}

	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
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

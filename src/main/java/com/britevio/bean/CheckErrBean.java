/*
 * Holds three text values, err_type, err and check_count, each behind a getter and setter; nothing
 * is validated, and every field stays null until its setter runs.
 */
package com.britevio.bean;

import java.io.Serializable;

public class CheckErrBean implements Serializable {
	private String err_type;
	private String err;
	private String check_count;

	public String getCheck_count() {
		return check_count;
	}

	public void setCheck_count(String check_count) {
		this.check_count = check_count;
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

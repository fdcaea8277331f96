/*
 * Carries just the err_type and err pair as strings; the other beans here repeat this pair beside
 * their own fields.
 */
package com.britevio.bean;

import java.io.Serializable;

public class ErrBean implements Serializable {
	private String err_type;
	private String err;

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

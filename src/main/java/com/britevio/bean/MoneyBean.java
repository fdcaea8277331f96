/*
 * Holds err_type, err and a single data string; each is set and read through accessors, and the
 * bean does no parsing of data.
 */
package com.britevio.bean;

import java.io.Serializable;

public class MoneyBean implements Serializable {
	private String err_type;
	private String err;
	private String data;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

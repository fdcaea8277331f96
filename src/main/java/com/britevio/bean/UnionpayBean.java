/*
 * Holds tn, token, order_time and order_number with the err_type and err pair, each a String read
 * and set through accessors with no checks.
 */
package com.britevio.bean;

import java.io.Serializable;

public class UnionpayBean implements Serializable {
	private String err_type;
	private String err;
	private String tn;
	/**
	 * token is an ordinary non-transient field, so it is written out whenever the object is
	 * serialized.
	 */
	private String token;
	private String order_time;
	/**
	 * order_number is text, so leading zeros are kept exactly as given.
	 */
	private String order_number;

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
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

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

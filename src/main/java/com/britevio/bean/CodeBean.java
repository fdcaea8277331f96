/*
 * Holds one invite-code row as three plain strings plus the status text, set and read only through
 * accessors.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * One invite code (inviate_code_list): the code, who used it and when.
 */
public class CodeBean implements Serializable {
	private String err_type;
	private String code;
	private String username;
	/**
	 * time is kept as the text received; nothing here parses it as a date or checks its format.
	 */
	private String time;

	public String getErr_type() {
		return err_type;
	}

	public void setErr_type(String err_type) {
		this.err_type = err_type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

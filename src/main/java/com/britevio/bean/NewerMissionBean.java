/*
 * Holds mission, isfinish and type with the err_type and err pair, all strings with plain
 * accessors and null until set.
 */
package com.britevio.bean;

import java.io.Serializable;

public class NewerMissionBean implements Serializable {
	private String err_type;
	private String err;
	private String mission;
	/**
	 * isfinish is a String, not a boolean, so the bean accepts any value, including null.
	 */
	private String isfinish;
	private String type;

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

	public String getMission() {
		return mission;
	}

	public void setMission(String mission) {
		this.mission = mission;
	}

	public String getIsfinish() {
		return isfinish;
	}

	public void setIsfinish(String isfinish) {
		this.isfinish = isfinish;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

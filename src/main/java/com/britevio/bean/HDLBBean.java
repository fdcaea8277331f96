/*
 * Holds err_type and err together with rule_name, rule_des and points, five strings behind plain
 * getters and setters. No field has an initializer, so each getter returns null until its setter
 * is called.
 */
package com.britevio.bean;

import java.io.Serializable;

public class HDLBBean implements Serializable {
	private String err_type;
	private String err;
	private String rule_name;
	private String rule_des;
	/**
	 * points is kept as text, so a caller must parse it before adding or comparing values.
	 */
	private String points;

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

	public String getRule_name() {
		return rule_name;
	}

	public void setRule_name(String rule_name) {
		this.rule_name = rule_name;
	}

	public String getRule_des() {
		return rule_des;
	}

	public void setRule_des(String rule_des) {
		this.rule_des = rule_des;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}

/*
 * Holds one sub-major as eight String fields with plain getters and setters. The parent p_id named
 * above is not stored in this class.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A sub-major (majors_list with a parent p_id).
 */
public class SmallMajorBean implements Serializable {
	private String err;
	private String err_type;
	private String id;
	private String name;
	/**
	 * name and en_name are separate fields; setting one leaves the other as it was.
	 */
	private String en_name;
	private String degree_type;
	private String degree_period;
	/**
	 * enrol_fee is text, so it keeps whatever formatting it was set with. Any sum first needs
	 * Double.parseDouble, which throws on null or "".
	 */
	private String enrol_fee;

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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public String getDegree_type() {
		return degree_type;
	}

	public void setDegree_type(String degree_type) {
		this.degree_type = degree_type;
	}

	public String getDegree_period() {
		return degree_period;
	}

	public void setDegree_period(String degree_period) {
		this.degree_period = degree_period;
	}

	public String getEnrol_fee() {
		return enrol_fee;
	}

	public void setEnrol_fee(String enrol_fee) {
		this.enrol_fee = enrol_fee;
	}
}

/*
 * Holds 13 String fields: id, major_id, name, en_name, p_name, des, degree_type, degree_period,
 * apply_info, enrol_date and enrol_fee, together with err_type and err. Each has one getter and
 * one setter that read or replace the value without checks, and all start as null.
 */
package com.britevio.bean;

import java.io.Serializable;

public class MajorDynamicBean implements Serializable {
	private String err_type;
	private String err;
	private String id;
	private String des;
	private String degree_type;
	private String degree_period;
	private String apply_info;
	/**
	 * enrol_date is plain text; nothing here parses or validates it as a date.
	 */
	private String enrol_date;
	/**
	 * enrol_fee is text as well, so any amount held here must be parsed before it can be summed or
	 * compared.
	 */
	private String enrol_fee;
	/**
	 * major_id is kept apart from id and the two are set independently; the bean does not tie one
	 * to the other.
	 */
	private String major_id;
	private String name;
	private String en_name;
	private String p_name;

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

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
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

	public String getApply_info() {
		return apply_info;
	}

	public void setApply_info(String apply_info) {
		this.apply_info = apply_info;
	}

	public String getEnrol_date() {
		return enrol_date;
	}

	public void setEnrol_date(String enrol_date) {
		this.enrol_date = enrol_date;
	}

	public String getEnrol_fee() {
		return enrol_fee;
	}

	public void setEnrol_fee(String enrol_fee) {
		this.enrol_fee = enrol_fee;
	}

	public String getMajor_id() {
		return major_id;
	}

	public void setMajor_id(String major_id) {
		this.major_id = major_id;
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

	public String getP_name() {
		return p_name;
	}

	public void setP_name(String p_name) {
		this.p_name = p_name;
	}
}

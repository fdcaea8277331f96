/*
 * Holds 13 String fields: total_point, cur_point, points, rank, p_rank, rank_id, rule_name, type,
 * type_name, time and id, plus err_type and err. Each is read and replaced through its own getter
 * and setter, with no checks and no defaults.
 */
package com.britevio.bean;

import java.io.Serializable;

public class PointBean implements Serializable {
	private String err_type;
	private String err;
	private String id;
	private String rule_name;
	/**
	 * total_point, points and cur_point are separate text values; the bean does not derive one
	 * from another, so each must be set on its own.
	 */
	private String total_point;
	/**
	 * rank and p_rank are strings, so comparing them as text puts "10" before "9"; parse them
	 * first.
	 */
	private String rank;
	private String p_rank;
	private String type;
	private String type_name;
	private String points;
	/**
	 * time is held as text with no parsing or format check.
	 */
	private String time;
	private String cur_point;

	private String rank_id;
	

	public String getRank_id() {
		return rank_id;
	}

	public void setRank_id(String rank_id) {
		this.rank_id = rank_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCur_point() {
		return cur_point;
	}

	public void setCur_point(String cur_point) {
		this.cur_point = cur_point;
	}

	public String getRule_name() {
		return rule_name;
	}

	public void setRule_name(String rule_name) {
		this.rule_name = rule_name;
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

	public String getTotal_point() {
		return total_point;
	}

	public void setTotal_point(String total_point) {
		this.total_point = total_point;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getP_rank() {
		return p_rank;
	}

	public void setP_rank(String p_rank) {
		this.p_rank = p_rank;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

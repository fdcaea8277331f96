/*
 * Holds another user's profile header as thirteen String fields with plain getters and setters.
 * Nothing validates or links the fields, and any field never set reads as null.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * Another user's profile header (user_info_detail data[0]).
 */
public class UserInfoDetailBean implements Serializable {
	private String err;
	private String err_type;
	/**
	 * id is a String, so comparing it with another user's id needs equals, not ==.
	 */
	private String id;
	private String realname;
	private String avatar;
	private String gender;
	private String astrologicalage;
	/**
	 * signature and background_img are stored exactly as given, with no length or format check.
	 */
	private String signature;
	private String background_img;
	/**
	 * uni, uni_id and uni_logo are independent. Changing uni through its setter leaves uni_id and
	 * uni_logo as they were, so a caller updating the university must set all three.
	 */
	private String uni;
	private String uni_id;
	private String uni_logo;
	private String major;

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

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAstrologicalage() {
		return astrologicalage;
	}

	public void setAstrologicalage(String astrologicalage) {
		this.astrologicalage = astrologicalage;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getBackground_img() {
		return background_img;
	}

	public void setBackground_img(String background_img) {
		this.background_img = background_img;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getUni_id() {
		return uni_id;
	}

	public void setUni_id(String uni_id) {
		this.uni_id = uni_id;
	}

	public String getUni_logo() {
		return uni_logo;
	}

	public void setUni_logo(String uni_logo) {
		this.uni_logo = uni_logo;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}
}

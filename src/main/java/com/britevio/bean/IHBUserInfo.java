/*
 * Holds the signed-in user's profile and session token as strings, filled from the login reply and
 * kept as the local user record; the class only stores and returns values. Being Serializable, the
 * whole record can be stored or passed between screens as one object. Every field is text, so
 * numbers and dates need parsing where they are used.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * The logged-in user (login data[0]) and the local user record: token is sent with every request.
 */
public class IHBUserInfo implements Serializable {
	private String err;
	private String err_type;
	/**
	 * token goes with every request. It is null until set, so an empty record cannot stand in for
	 * a logged-in user.
	 */
	private String token;
	private String username;
	private String realname;
	private String saas_id;
	private String email;
	private String avatar;
	/**
	 * score and age are stored as text exactly as received, so callers that compare or add them
	 * must parse them and cope with null.
	 */
	private String score;
	private String gender;
	private String age;
	private String astrologicalage;
	private String uni;
	private String major;
	private String birthday;
	/**
	 * profile_check and third_party_type are kept as strings, so any check on them compares text,
	 * and a null value matches no constant when the constant is compared first.
	 */
	private String profile_check;
	private String third_party_type;
	private String signature;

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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSaas_id() {
		return saas_id;
	}

	public void setSaas_id(String saas_id) {
		this.saas_id = saas_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAstrologicalage() {
		return astrologicalage;
	}

	public void setAstrologicalage(String astrologicalage) {
		this.astrologicalage = astrologicalage;
	}

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProfile_check() {
		return profile_check;
	}

	public void setProfile_check(String profile_check) {
		this.profile_check = profile_check;
	}

	public String getThird_party_type() {
		return third_party_type;
	}

	public void setThird_party_type(String third_party_type) {
		this.third_party_type = third_party_type;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}

/*
 * Holds one profile as thirty-five String fields, each with a getter that returns it and a setter
 * that replaces it. There are no other methods, so no rule ties one field to another, and a field
 * never set reads as null. The same shape serves every response that fills it, so a record may
 * have only some fields set. Implementing Serializable with only String fields lets the whole
 * profile be serialized as one object.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A full profile (personal_info, supervisor_info).
 */
public class PersonalDataBean implements Serializable {
	/**
	 * err and err_type travel in the same object as the profile data, so a caller can check them
	 * before reading the rest; the bean itself never looks at them.
	 */
	private String err;
	private String err_type;
	/**
	 * user_id and username are independent fields; setting one never changes the other.
	 */
	private String user_id;
	private String username;
	private String realname;
	private String gender;
	private String avatar;
	private String background_img;
	private String rank_icon;
	private String signature;
	/**
	 * astrologicalage and astrologicalcage differ by one letter but are two separate fields with
	 * their own accessors, so a caller must use the exact name it wants; neither getter ever falls
	 * back to the other.
	 */
	private String astrologicalage;
	private String astrologicalcage;
	/**
	 * birthday, reg_date and enroll_date are plain text with no parsing or format check, so
	 * comparing two dates as strings is only correct if both share one fixed-width format.
	 */
	private String birthday;
	/**
	 * phone, email and address are stored exactly as given, with no trimming or validation.
	 */
	private String phone;
	private String email;
	private String address;
	private String reg_date;
	private String location;
	private String uni;
	private String major;
	/**
	 * The four prefer_ fields are set and read one by one; nothing groups them or requires them to
	 * be set together.
	 */
	private String prefer_country;
	private String prefer_uni;
	private String prefer_major;
	private String prefer_degree;
	/**
	 * The three degree_ fields are likewise independent Strings.
	 */
	private String degree_type;
	private String degree_period;
	private String degree_condition;
	private String enroll_date;
	/**
	 * offer, visa and e_visa are Strings, not booleans, so any check on them has to compare text.
	 */
	private String offer;
	private String visa;
	private String e_visa;
	/**
	 * followed is text, so a test must use equals; == on two Strings compares references and can
	 * be false for equal text.
	 */
	private String followed;
	/**
	 * The counts are strings. Raising follower_count from "12" means Integer.parseInt to get 12,
	 * adding one, then String.valueOf to store "13"; a null count makes the parse throw.
	 */
	private String follower_count;
	private String posted_count;
	private String question_count;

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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBackground_img() {
		return background_img;
	}

	public void setBackground_img(String background_img) {
		this.background_img = background_img;
	}

	public String getRank_icon() {
		return rank_icon;
	}

	public void setRank_icon(String rank_icon) {
		this.rank_icon = rank_icon;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAstrologicalage() {
		return astrologicalage;
	}

	public void setAstrologicalage(String astrologicalage) {
		this.astrologicalage = astrologicalage;
	}

	public String getAstrologicalcage() {
		return astrologicalcage;
	}

	public void setAstrologicalcage(String astrologicalcage) {
		this.astrologicalcage = astrologicalcage;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReg_date() {
		return reg_date;
	}

	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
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

	public String getPrefer_country() {
		return prefer_country;
	}

	public void setPrefer_country(String prefer_country) {
		this.prefer_country = prefer_country;
	}

	public String getPrefer_uni() {
		return prefer_uni;
	}

	public void setPrefer_uni(String prefer_uni) {
		this.prefer_uni = prefer_uni;
	}

	public String getPrefer_major() {
		return prefer_major;
	}

	public void setPrefer_major(String prefer_major) {
		this.prefer_major = prefer_major;
	}

	public String getPrefer_degree() {
		return prefer_degree;
	}

	public void setPrefer_degree(String prefer_degree) {
		this.prefer_degree = prefer_degree;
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

	public String getDegree_condition() {
		return degree_condition;
	}

	public void setDegree_condition(String degree_condition) {
		this.degree_condition = degree_condition;
	}

	public String getEnroll_date() {
		return enroll_date;
	}

	public void setEnroll_date(String enroll_date) {
		this.enroll_date = enroll_date;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public String getVisa() {
		return visa;
	}

	public void setVisa(String visa) {
		this.visa = visa;
	}

	public String getE_visa() {
		return e_visa;
	}

	public void setE_visa(String e_visa) {
		this.e_visa = e_visa;
	}

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public String getFollower_count() {
		return follower_count;
	}

	public void setFollower_count(String follower_count) {
		this.follower_count = follower_count;
	}

	public String getPosted_count() {
		return posted_count;
	}

	public void setPosted_count(String posted_count) {
		this.posted_count = posted_count;
	}

	public String getQuestion_count() {
		return question_count;
	}

	public void setQuestion_count(String question_count) {
		this.question_count = question_count;
	}
}

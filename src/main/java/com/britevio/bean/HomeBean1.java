/*
 * Collects the details of the person a question is addressed to as strings, filled by setters and
 * read by getters, with no checks. Being Serializable lets it be stored as the "homeBean" extra of
 * an Intent and read back as one object. Every field, including any added later, must also be
 * Serializable, as String is.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * The person a question is left for, built by the client and passed as the "homeBean" extra.
 */
public class HomeBean1 implements Serializable {
	private String err;
	private String err_type;
	/**
	 * id, type and r_id are separate identifiers kept as text. The bean does not link them, so a
	 * caller must set each one that the receiving screen needs.
	 */
	private String id;
	private String type;
	private String r_id;
	private String realname;
	private String avatar;
	private String gender;
	private String astrologicalage;
	private String uni;
	private String major;
	/**
	 * content and content_id stay null unless the client sets them when building the extra, since
	 * the class gives no defaults.
	 */
	private String content;
	private String content_id;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
}

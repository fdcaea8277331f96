/*
 * Holds one news category as five String fields with plain getters and setters that do nothing
 * else.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A news category (news_categories_list); istrue ("0"/"1") is the client's selection state.
 */
public class SBCategorBean implements Serializable {
	private String err;
	private String err_type;
	private String id;
	private String name;
	/**
	 * Because istrue is a String, "1".equals(istrue) is the safe test: it is false for "0" and
	 * also for a null value that was never set.
	 */
	private String istrue;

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

	public String getIstrue() {
		return istrue;
	}

	public void setIstrue(String istrue) {
		this.istrue = istrue;
	}
}

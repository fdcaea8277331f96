/*
 * Holds one top-level major as strings: an id, a name and an en_name, beside the reply's status
 * text.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A top-level major (majors_list with p_id 0).
 */
public class MajorBean implements Serializable {
	private String err;
	private String err_type;
	private String id;
	private String name;
	/**
	 * en_name is a second display name kept apart from name, and a null en_name is never filled in
	 * from name here, so callers must handle the null.
	 */
	private String en_name;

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
}

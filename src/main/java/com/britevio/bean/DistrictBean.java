/*
 * Holds an id and a display name as strings, beside the reply's status text. The same shape serves
 * all four lookup lists, so nothing in the object tells which list a row came from.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * An {id, name} row: district, major, college or university (college_list, major_list,
 * district_list, uni_major).
 */
public class DistrictBean implements Serializable {
	private String err;
	private String err_type;
	private String id;
	private String name;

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
}

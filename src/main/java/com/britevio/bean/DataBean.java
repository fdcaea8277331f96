package com.britevio.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One object of a reply's data array, kept as key/value text (mission_info, rule_categories_list,
 * register_code_info), plus the reply's status. getValue gives null for a key the row lacks.
 */
public class DataBean implements Serializable {
	private String err;
	private String err_type;
	private Map<String, String> values = new HashMap<String, String>();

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

	public String getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}
}

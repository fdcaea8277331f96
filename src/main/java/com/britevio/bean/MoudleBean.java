/*
 * Holds one reply template as id, title and content strings, beside the reply's status text;
 * content is returned exactly as set, with no trimming or formatting.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A reply template (template_download).
 */
public class MoudleBean implements Serializable {
	private String err;
	private String err_type;
	private String id;
	/**
	 * title and content are independent, and neither is required to be non-null.
	 */
	private String title;
	private String content;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

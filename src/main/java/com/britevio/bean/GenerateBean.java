/*
 * Holds the reply to a code-generation request: status text in err and err_type, and the new code
 * in inviate_code, which stays null if it is never set.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A newly generated invite code (generate_inviate_code).
 */
public class GenerateBean implements Serializable {
	private String err;
	private String err_type;
	private String inviate_code;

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

	public String getInviate_code() {
		return inviate_code;
	}

	public void setInviate_code(String inviate_code) {
		this.inviate_code = inviate_code;
	}
}

package com.britevio.bean;

/**
 * ErrBean's pair plus the token that reset_phone_code hands back for reset_password.
 */
public class ErrBean1 extends ErrBean {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

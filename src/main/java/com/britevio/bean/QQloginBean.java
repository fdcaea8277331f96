/*
 * Holds four String values from a QQ login, each set through its own setter and read back through
 * its getter. There is no constructor with arguments and no check on any value.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * What a QQ login hands to the login and bind screens.
 */
public class QQloginBean implements Serializable {
	/**
	 * Every field starts null, so a reader must handle any value not yet set.
	 */
	private String openId;
	private String access_token;
	private String username;
	private String usergender;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsergender() {
		return usergender;
	}

	public void setUsergender(String usergender) {
		this.usergender = usergender;
	}
}

/*
 * Holds customer_name, info and linksrc as strings with plain accessors; it has no err_type or err
 * pair.
 */
package com.britevio.bean;

import java.io.Serializable;

public class RegInfo implements Serializable {
	private String customer_name;
	private String info;
	private String linksrc;

	public String getLinksrc() {
		return linksrc;
	}

	public void setLinksrc(String linksrc) {
		this.linksrc = linksrc;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	/**
	 * The parameter is named cus but is stored in customer_name.
	 */
	public void setCustomer_name(String cus) {
		this.customer_name = cus;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}

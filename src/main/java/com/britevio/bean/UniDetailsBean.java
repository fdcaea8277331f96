/*
 * Holds one university record as twelve String fields with plain getters and setters. No field is
 * checked or derived, and a field never set reads as null.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * A university (uni_details data[0]).
 */
public class UniDetailsBean implements Serializable {
	private String err;
	private String err_type;
	private String uni;
	/**
	 * uni and uni_english are independent fields; setting one never fills in the other.
	 */
	private String uni_english;
	private String logourl;
	private String introduction;
	/**
	 * country, area, city and address are stored apart; the class never joins them into one line.
	 */
	private String country;
	private String area;
	private String city;
	private String address;
	/**
	 * Keeping tel and zip_code as Strings preserves leading zeros. For example, "01234" stored as
	 * an int would become 1234.
	 */
	private String tel;
	private String zip_code;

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

	public String getUni() {
		return uni;
	}

	public void setUni(String uni) {
		this.uni = uni;
	}

	public String getUni_english() {
		return uni_english;
	}

	public void setUni_english(String uni_english) {
		this.uni_english = uni_english;
	}

	public String getLogourl() {
		return logourl;
	}

	public void setLogourl(String logourl) {
		this.logourl = logourl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getZip_code() {
		return zip_code;
	}

	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}
}

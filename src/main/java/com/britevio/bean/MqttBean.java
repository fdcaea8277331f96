/*
 * Holds nine strings, message_id, title, des, mqtt_code, token, upgrade, points, posted_time and
 * u_id, each behind a getter and setter. Unlike most beans here, it has no err_type or err fields.
 */
package com.britevio.bean;

import java.io.Serializable;

public class MqttBean implements Serializable {
	private String des;
	private String message_id;
	private String title;
	private String mqtt_code;
	/**
	 * token is returned exactly as set, and as an ordinary non-transient field it is included
	 * whenever the object is serialized.
	 */
	private String token;
	/**
	 * upgrade and points are text, so a caller must parse them before treating them as flags or
	 * numbers.
	 */
	private String upgrade;
	private String points;
	private String posted_time;
	private String u_id;

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getPosted_time() {
		return posted_time;
	}

	public void setPosted_time(String posted_time) {
		this.posted_time = posted_time;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(String upgrade) {
		this.upgrade = upgrade;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMqtt_code() {
		return mqtt_code;
	}

	public void setMqtt_code(String mqtt_code) {
		this.mqtt_code = mqtt_code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

/*
 * Carries one chat message as strings through setters and getters, with no behaviour of its own;
 * being Serializable lets it travel in a Bundle or Intent extra.
 */
package com.britevio.bean;

import java.io.Serializable;

/**
 * One chat bubble (chat_history). message_type "1" is sent by me, "2" received; name and img are
 * set by the client.
 */
public class ChatMsgEntity implements Serializable {
	private String err;
	private String err_type;
	private String content;
	private String posted_time;
	/**
	 * message_type is compared as text: the chat adapter treats exactly "1" as sent, and anything
	 * else, including null, as received.
	 */
	private String message_type;
	private String name;
	/**
	 * When img is null or empty, the chat adapter shows its default face drawable instead.
	 */
	private String img;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPosted_time() {
		return posted_time;
	}

	public void setPosted_time(String posted_time) {
		this.posted_time = posted_time;
	}

	public String getMessage_type() {
		return message_type;
	}

	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}

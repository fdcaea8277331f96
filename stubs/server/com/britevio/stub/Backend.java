package com.britevio.stub;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The stand-in backend's state, seeded from stubs/server/seed.json, and its actions by route and interface_type.
 */
public class Backend {
	static final String SEED = "stubs/server/seed.json";

	public final JSONObject seed;
	/** Files served under /api/files/: images and the update APK. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The version the update record announces; the app's versionName by default. */
	public String version;
	/** "1" when the announced version must be installed, "0" when the user may skip it. */
	public String forceupdate = "0";
	private final Map<String, StubServer.Action> actions = new HashMap<String, StubServer.Action>();
	public final Accounts accounts;
	public final People people;
	public final News news;
	public final Points points;
	public final Questions questions;
	public final Profiles profiles;
	public final Feeds feeds;

	Backend(JSONObject seed) {
		this.seed = seed;
		version = seed.getString("version");
		accounts = new Accounts(this);
		people = new People(this);
		news = new News(this);
		points = new Points(this);
		questions = new Questions(this);
		profiles = new Profiles(this);
		feeds = new Feeds(this);
		for (Object image : seed.getJSONArray("images")) {
			files.put((String) image, placeholder());
		}
		// The real update package cannot be had: this one is no APK signed like the app, so the app refuses it.
		files.put("update.apk", "stand-in update package".getBytes());
	}

	public static Backend seeded() {
		try {
			return new Backend(JSON.parseObject(new String(StubServer.readFile(SEED), "UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + SEED, e);
		}
	}

	/** The update record the app GETs from R.string.serverurl. */
	JSONObject updateInfo() {
		JSONObject info = new JSONObject();
		info.put("version", version);
		info.put("description", seed.getString("update_description"));
		info.put("path", "http://www.api-host.example/api/files/update.apk");
		info.put("forceupdate", forceupdate);
		return info;
	}

	void on(String route, String type, StubServer.Action action) {
		actions.put(route + "/" + type, action);
	}

	StubServer.Action action(String route, String type) {
		return actions.get(route + "/" + type);
	}

	/**
	 * Sends a push to the user's topic, britevio/ + MD5(username + "britevio"), on the broker the MQTTUrl setting
	 * names; without a reachable broker the push is dropped, as a phone that is offline would miss it.
	 */
	void push(String username, JSONObject message) {
		String broker = System.getProperty("MQTTUrl");
		if (broker == null) {
			return;
		}
		try {
			StringBuilder topic = new StringBuilder("britevio/");
			for (byte b : MessageDigest.getInstance("MD5").digest((username + "britevio").getBytes("UTF-8"))) {
				topic.append(String.format("%02x", b & 0xff));
			}
			MqttClient client = new MqttClient(broker, "stub-" + System.nanoTime(), new MemoryPersistence());
			client.connect();
			client.publish(topic.toString(), message.toJSONString().getBytes("UTF-8"), 1, false);
			client.disconnect();
			client.close();
		} catch (Exception e) {
			// no broker: the push is lost
		}
	}

	/** A small solid PNG for the images the seed names (avatars, logos, pictures). */
	static byte[] placeholder() {
		try {
			BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(new Color(0x3f7fbf));
			g.fillRect(0, 0, 8, 8);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A successful reply with one data row. */
	static JSONObject data(JSONObject row) {
		JSONObject reply = status("0", "");
		reply.put("data", new JSONArray().fluentAdd(row));
		return reply;
	}

	/**
	 * A list reply: the page of rows the form's start and length fields ask for (all rows when no length is sent),
	 * err_type "0" with the page as data, or "1" with no data when the page is empty.
	 */
	public static JSONObject list(List<JSONObject> rows, Map<String, String> form, String startKey, String lengthKey) {
		int start = form.get(startKey) == null || form.get(startKey).isEmpty() ? 0 : Integer.parseInt(form.get(startKey));
		int end = form.get(lengthKey) == null || form.get(lengthKey).isEmpty() ? rows.size()
				: Math.min(rows.size(), start + Integer.parseInt(form.get(lengthKey)));
		if (start >= end) {
			return status("1", "no data");
		}
		JSONObject reply = status("0", "");
		reply.put("data", new JSONArray(new ArrayList<Object>(rows.subList(start, end))));
		return reply;
	}

	/** A reply with only the envelope. */
	static JSONObject status(String errType, String err) {
		JSONObject reply = new JSONObject();
		reply.put("err_type", errType);
		reply.put("err", "0".equals(errType) ? "0" : err);
		return reply;
	}
}

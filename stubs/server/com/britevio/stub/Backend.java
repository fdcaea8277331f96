package com.britevio.stub;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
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
	private final Map<String, StubServer.Action> actions = new HashMap<String, StubServer.Action>();
	public final Accounts accounts;

	Backend(JSONObject seed) {
		this.seed = seed;
		version = seed.getString("version");
		accounts = new Accounts(this);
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

	/** A reply with only the envelope. */
	static JSONObject status(String errType, String err) {
		JSONObject reply = new JSONObject();
		reply.put("err_type", errType);
		reply.put("err", "0".equals(errType) ? "0" : err);
		return reply;
	}
}

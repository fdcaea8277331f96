package com.britevio.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend, which cannot be had: a small in-process HTTP server on a loopback port.
 * POST /api/*_interface.php dispatches on the form field interface_type to an action of {@link Backend};
 * GET /api/update.json gives the version record, GET /api/files/NAME a file that the state holds (images, the APK).
 * Replies use the app's envelope: JSON with string err and err_type, "0" meaning success.
 */
public class StubServer {
	/** One action of the backend: the request's form fields in, the reply out. */
	public interface Action {
		JSONObject handle(Map<String, String> form, Map<String, byte[]> files) throws Exception;
	}

	public final Backend backend;
	private final HttpServer http;

	public StubServer(Backend backend) throws IOException {
		this.backend = backend;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/api/", this::serve);
	}

	/** Starts a server on a free loopback port with the seed state. */
	public static StubServer start() throws IOException {
		StubServer server = new StubServer(Backend.seeded());
		server.http.start();
		return server;
	}

	/** The value for the app's ServerURL setting. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/api/".length());
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] body = "update.json".equals(path) ? backend.updateInfo().toJSONString().getBytes("UTF-8")
						: path.startsWith("files/") ? backend.files.get(path.substring("files/".length())) : null;
				send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
				return;
			}
			Map<String, String> form = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			parse(ex, form, files);
			Action action = backend.action(path, form.get("interface_type"));
			JSONObject reply = action == null ? Backend.status("1", "unknown interface") : action.handle(form, files);
			send(ex, 200, JSON.toJSONString(reply).getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(HttpExchange ex, Map<String, String> form, Map<String, byte[]> files) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), form, files);
			return;
		}
		for (String pair : new String(body, "UTF-8").split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			form.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	static byte[] readFile(String path) throws IOException {
		return Files.readAllBytes(new File(path).toPath());
	}
}

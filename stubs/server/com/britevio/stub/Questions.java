/*
 * Keeps questions, reply templates and chat messages in memory, loads them from the seed with
 * fresh ids, and registers a handler for each question and chat action. A question moves from
 * c_type 1 to 2 through reply() and to 3 through score(), and only from those states. Each change
 * passes through changed(), which adds the other party to the question's unread list. unread()
 * adds that list's count to the unread chats for messages_count. Threads and chat histories are
 * collected oldest first, then paged from the newest end by newestPage().
 */
package com.britevio.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The question actions of the stand-in backend: a student asks a senior (c_type 1), the senior answers (2), the
 * student rates the answer (3); reply templates; one-to-one chat. Each question and chat message keeps who has not
 * seen its latest change yet, which gives the unread counts: a change is unseen by the one it concerns (and pushed to
 * them) until they open the thread or the chat, check the message, or answer it.
 */
public class Questions {
	/** Questions by message_id: {message_id, q_id (asker), r_id (answerer), content, location, content_time, answer,
	 * comment, score, c_type, update_time, unread: user ids that have not seen the latest change}. */
	public final Map<String, JSONObject> questions = new LinkedHashMap<String, JSONObject>();
	/** Reply templates: {id, owner (user id), title, content}. */
	public final List<JSONObject> templates = new ArrayList<JSONObject>();
	/** Chat messages, oldest first: {u_id (sender), r_id (receiver), content, posted_time, read}. */
	public final List<JSONObject> chats = new ArrayList<JSONObject>();
	private int nextId = 1, nextTemplate = 1;
	private final Backend backend;

	Questions(Backend backend) {
		this.backend = backend;
		for (Object seed : backend.seed.getJSONArray("questions")) {
			JSONObject q = (JSONObject) seed;
			q.put("message_id", String.valueOf(nextId++));
			q.put("update_time", q.getString("content_time"));
			q.put("unread", new JSONArray());
			questions.put(q.getString("message_id"), q);
		}
		for (Object seed : backend.seed.getJSONArray("templates")) {
			templates.add(((JSONObject) seed).fluentPut("id", String.valueOf(nextTemplate++)));
		}
		for (Object seed : backend.seed.getJSONArray("chats")) {
			chats.add(((JSONObject) seed).fluentPut("read", true));
		}
		backend.on("main_interface.php", "question_interface", (f, files) -> ask(f, false));
		backend.on("main_interface.php", "quick_quiz", (f, files) -> ask(f, true));
		backend.on("main_interface.php", "my_quiz_list", (f, files) -> myQuizList(f));
		backend.on("main_interface.php", "quiz_details_list", (f, files) -> thread(f));
		backend.on("main_interface.php", "quiz_info", (f, files) -> quizInfo(f));
		backend.on("main_interface.php", "reply", (f, files) -> reply(f));
		backend.on("main_interface.php", "score_interface", (f, files) -> score(f));
		backend.on("main_interface.php", "message_check", (f, files) -> check(f));
		backend.on("main_interface.php", "template_download", (f, files) -> templates(f));
		backend.on("main_interface.php", "template_modify", (f, files) -> modifyTemplate(f));
		backend.on("main_interface.php", "chat_history", (f, files) -> chatHistory(f));
		backend.on("main_interface.php", "chat", (f, files) -> chat(f));
		backend.on("main_interface.php", "clean_all_chat", (f, files) -> cleanChat(f));
		backend.on("main_interface.php", "messages_count", (f, files) -> messagesCount(f));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String id(JSONObject user) {
		return user.getString("id");
	}

	private static String text(String value) {
		return value == null ? "" : value.trim();
	}

	private static String or(String value, String otherwise) {
		return value == null || value.isEmpty() ? otherwise : value;
	}

	private void push(String userId, JSONObject message) {
		JSONObject user = backend.people.user(userId);
		if (user != null) {
			backend.push(user.getString("username"), message);
		}
	}

	private JSONObject notice(String code, String title, String des, String messageId) {
		return new JSONObject().fluentPut("mqtt_code", code).fluentPut("title", title).fluentPut("des", des)
				.fluentPut("message_id", messageId);
	}

	/** question_interface (status reply) and quick_quiz (the new message as the only row). */
	public JSONObject ask(Map<String, String> f, boolean quick) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		String to = f.get("r_id");
		String content = text(f.get("content"));
		if (me == null || backend.people.user(to) == null || to.equals(id(me)) || content.isEmpty()) {
			return Backend.status("1", "cannot ask");
		}
		JSONObject q = new JSONObject();
		q.put("message_id", String.valueOf(nextId++));
		q.put("q_id", id(me));
		q.put("r_id", to);
		q.put("content", content);
		q.put("location", text(f.get("location")));
		q.put("content_time", now());
		q.put("update_time", q.getString("content_time"));
		q.put("c_type", "1");
		q.put("unread", new JSONArray().fluentAdd(to));
		questions.put(q.getString("message_id"), q);
		push(to, notice("200001", me.getString("realname") + "向您提问", content, q.getString("message_id")));
		return quick ? Backend.data(detail(q)) : Backend.status("0", "");
	}

	/** One message of a thread as LeaveWordDetailBean reads it. */
	private static JSONObject detail(JSONObject q) {
		JSONObject row = new JSONObject();
		for (String key : new String[] { "message_id", "content", "content_time", "answer", "comment", "score",
				"location", "c_type" }) {
			row.put(key, q.getString(key) == null ? "" : q.getString(key));
		}
		return row;
	}

	/** Filter types 1 (unanswered) and 2 (answered, unrated) are the c_types they keep; 0 keeps all. */
	private static boolean matches(JSONObject q, String type) {
		return type == null || "0".equals(type) || type.equals(q.getString("c_type"));
	}

	/** One row per person: those I asked (a student) or those who asked me (a senior), newest change first. */
	JSONObject myQuizList(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("2", "unknown user");
		}
		boolean asker = "1".equals(or(f.get("saas_id"), or(f.get("saas _id"), me.getString("saas_id"))));
		Map<String, JSONObject> latest = new LinkedHashMap<String, JSONObject>();
		for (JSONObject q : questions.values()) {
			if (id(me).equals(q.getString(asker ? "q_id" : "r_id")) && matches(q, f.get("request_type"))) {
				String other = q.getString(asker ? "r_id" : "q_id");
				JSONObject seen = latest.get(other);
				if (seen == null || q.getString("update_time").compareTo(seen.getString("update_time")) >= 0) {
					latest.put(other, q);
				}
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<String, JSONObject> entry : latest.entrySet()) {
			JSONObject other = backend.people.user(entry.getKey());
			JSONObject q = entry.getValue();
			JSONObject row = new JSONObject();
			row.put("id", entry.getKey());
			row.put("name", other.getString("realname"));
			for (String key : new String[] { "avatar", "gender", "astrologicalage", "major", "uni" }) {
				row.put(key, or(other.getString(key), ""));
			}
			for (String key : new String[] { "offer", "e_visa", "visa" }) {
				row.put(key, or(other.getString(key), "0"));
			}
			row.put("content", q.getString("content"));
			row.put("answers", or(q.getString("answer"), ""));
			row.put("comment", or(q.getString("comment"), ""));
			row.put("score", or(q.getString("score"), ""));
			row.put("location", q.getString("location"));
			row.put("update_time", q.getString("update_time"));
			row.put("chat_message", unreadChats(id(me), entry.getKey()) > 0 ? "1" : "0");
			rows.add(row);
		}
		rows.sort((a, b) -> b.getString("update_time").compareTo(a.getString("update_time")));
		return Backend.list(rows, f, "start", "length");
	}

	private List<JSONObject> between(String a, String b, String type) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : questions.values()) {
			if ((a.equals(q.getString("q_id")) && b.equals(q.getString("r_id"))
					|| b.equals(q.getString("q_id")) && a.equals(q.getString("r_id"))) && matches(q, type)) {
				rows.add(q);
			}
		}
		return rows;
	}

	/** Of rows oldest first, the page counted from the newest, put back oldest first. */
	private static JSONObject newestPage(List<JSONObject> rows, Map<String, String> f) {
		Collections.reverse(rows);
		JSONObject reply = Backend.list(rows, f, "start", "length");
		if (reply.getJSONArray("data") != null) {
			Collections.reverse(reply.getJSONArray("data"));
		}
		return reply;
	}

	/** The messages between me and id (either way round), filtered by type: 1 unanswered, 2 answered unrated; they
	 * are then seen. */
	JSONObject thread(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("2", "unknown user");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : between(id(me), text(f.get("id")), f.get("type"))) {
			rows.add(detail(q));
			q.getJSONArray("unread").remove(id(me));
		}
		return newestPage(rows, f);
	}

	/** The question of message_id when the token's user is its asker (role q_id), answerer (r_id) or either (null). */
	private JSONObject mine(Map<String, String> f, String role) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		JSONObject q = questions.get(f.get("message_id"));
		for (String party : role == null ? new String[] { "q_id", "r_id" } : new String[] { role }) {
			if (me != null && q != null && id(me).equals(q.getString(party))) {
				return q;
			}
		}
		return null;
	}

	JSONObject quizInfo(Map<String, String> f) {
		JSONObject q = mine(f, null);
		if (q == null) {
			return Backend.status("1", "no such question");
		}
		JSONObject asker = backend.people.user(q.getString("q_id"));
		JSONObject answerer = backend.people.user(q.getString("r_id"));
		JSONObject row = new JSONObject();
		row.put("q_id", q.getString("q_id"));
		row.put("q_name", asker.getString("realname"));
		row.put("q_avatar", or(asker.getString("avatar"), ""));
		row.put("q_gender", or(asker.getString("gender"), "3"));
		row.put("q_astrologicalage", or(asker.getString("astrologicalage"), ""));
		for (String key : new String[] { "offer", "e_visa", "visa" }) {
			row.put(key, or(asker.getString(key), "0"));
		}
		row.put("r_name", answerer.getString("realname"));
		row.put("gender", or(answerer.getString("gender"), "3"));
		for (String key : new String[] { "avatar", "astrologicalage", "major", "uni" }) {
			row.put(key, or(answerer.getString(key), ""));
		}
		row.put("content", q.getString("content"));
		row.put("answers", or(q.getString("answer"), ""));
		row.put("score", or(q.getString("score"), ""));
		row.put("comment", or(q.getString("comment"), ""));
		row.put("location", q.getString("location"));
		row.put("published_time", q.getString("content_time"));
		return Backend.data(row);
	}

	/** Marks the change unseen by `to`. */
	private void changed(JSONObject q, String to) {
		q.put("update_time", now());
		if (!q.getJSONArray("unread").contains(to)) {
			q.getJSONArray("unread").add(to);
		}
	}

	/** The answerer answers an unanswered question once. */
	public JSONObject reply(Map<String, String> f) {
		JSONObject q = mine(f, "r_id");
		String answer = text(f.get("reply_content"));
		if (q == null || !"1".equals(q.getString("c_type")) || answer.isEmpty()) {
			return Backend.status("1", "cannot reply");
		}
		q.put("answer", answer);
		q.put("c_type", "2");
		q.getJSONArray("unread").remove(q.getString("r_id"));
		changed(q, q.getString("q_id"));
		JSONObject answerer = backend.people.user(q.getString("r_id"));
		backend.points.earn(answerer, "回答问题", 10);
		push(q.getString("q_id"), notice("200002", answerer.getString("realname") + "回答了您的提问", answer,
				q.getString("message_id")));
		return Backend.status("0", "");
	}

	/** The asker rates an answered question once: score is the 0-based star index. */
	JSONObject score(Map<String, String> f) {
		JSONObject q = mine(f, "q_id");
		if (q == null || !"2".equals(q.getString("c_type")) || !text(f.get("score")).matches("[0-4]")) {
			return Backend.status("1", "cannot rate");
		}
		q.put("score", text(f.get("score")));
		q.put("comment", text(f.get("comment")));
		q.put("c_type", "3");
		changed(q, q.getString("r_id"));
		JSONObject asker = backend.people.user(q.getString("q_id"));
		push(q.getString("r_id"), notice("200003", asker.getString("realname") + "评价了您的回答",
				or(q.getString("comment"), (Integer.parseInt(q.getString("score")) + 1) + "星"), q.getString("message_id")));
		return Backend.status("0", "");
	}

	/** Marks a question's latest change seen by the user. */
	JSONObject check(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		JSONObject q = mine(f, null);
		if (q == null) {
			return Backend.status("1", "no such question");
		}
		q.getJSONArray("unread").remove(id(me));
		JSONObject reply = Backend.status("0", "");
		reply.put("follow_count", String.valueOf(backend.people.following(id(me)).size()));
		return reply;
	}

	JSONObject templates(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : templates) {
			if (me != null && id(me).equals(t.getString("owner"))) {
				rows.add(new JSONObject().fluentPut("id", t.getString("id")).fluentPut("title", t.getString("title"))
						.fluentPut("content", t.getString("content")));
			}
		}
		return me == null ? Backend.status("2", "unknown user") : Backend.list(rows, f, "start", "length");
	}

	/** type 1 deletes template id, 2 changes its title and content, 3 adds one. */
	JSONObject modifyTemplate(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("2", "unknown user");
		}
		String type = f.get("type");
		JSONObject template = null;
		for (JSONObject t : templates) {
			if (t.getString("id").equals(f.get("id")) && id(me).equals(t.getString("owner"))) {
				template = t;
			}
		}
		boolean filled = !text(f.get("title")).isEmpty() && !text(f.get("content")).isEmpty();
		if ("1".equals(type) && template != null) {
			templates.remove(template);
		} else if ("2".equals(type) && template != null && filled) {
			template.put("title", text(f.get("title")));
			template.put("content", text(f.get("content")));
		} else if ("3".equals(type) && filled) {
			templates.add(new JSONObject().fluentPut("id", String.valueOf(nextTemplate++)).fluentPut("owner", id(me))
					.fluentPut("title", text(f.get("title"))).fluentPut("content", text(f.get("content"))));
		} else {
			return Backend.status("1", "cannot change template");
		}
		return Backend.status("0", "");
	}

	private int unreadChats(String me, String from) {
		int n = 0;
		for (JSONObject c : chats) {
			n += me.equals(c.getString("r_id")) && (from == null || from.equals(c.getString("u_id")))
					&& !c.getBooleanValue("read") ? 1 : 0;
		}
		return n;
	}

	/** The newest page of my chat with r_id, oldest first; what r_id sent me is then read. */
	JSONObject chatHistory(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("2", "unknown user");
		}
		String other = text(f.get("r_id"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : chats) {
			boolean sent = id(me).equals(c.getString("u_id")) && other.equals(c.getString("r_id"));
			if (sent || other.equals(c.getString("u_id")) && id(me).equals(c.getString("r_id"))) {
				rows.add(new JSONObject().fluentPut("message_type", sent ? "1" : "2")
						.fluentPut("content", c.getString("content")).fluentPut("posted_time", c.getString("posted_time")));
				c.put("read", c.getBooleanValue("read") || !sent);
			}
		}
		return newestPage(rows, f);
	}

	public JSONObject chat(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		String to = f.get("r_id");
		String content = text(f.get("content"));
		if (me == null || backend.people.user(to) == null || content.isEmpty()) {
			return Backend.status("1", "cannot send");
		}
		JSONObject c = new JSONObject().fluentPut("u_id", id(me)).fluentPut("r_id", to).fluentPut("content", content)
				.fluentPut("posted_time", now()).fluentPut("read", false);
		chats.add(c);
		push(to, new JSONObject().fluentPut("mqtt_code", "500009").fluentPut("title", me.getString("realname"))
				.fluentPut("des", content).fluentPut("u_id", id(me)).fluentPut("posted_time", c.getString("posted_time")));
		return Backend.status("0", "");
	}

	/** Deletes the whole conversation between me and id. */
	JSONObject cleanChat(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("2", "unknown user");
		}
		Set<String> pair = new HashSet<String>();
		pair.add(id(me));
		pair.add(text(f.get("id")));
		chats.removeIf(c -> pair.contains(c.getString("u_id")) && pair.contains(c.getString("r_id")));
		return Backend.status("0", "");
	}

	/** The user's unread count: questions whose latest change they have not seen, and unread chat messages to them. */
	public int unread(String userId) {
		int n = unreadChats(userId, null);
		for (JSONObject q : questions.values()) {
			n += q.getJSONArray("unread").contains(userId) ? 1 : 0;
		}
		return n;
	}

	JSONObject messagesCount(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		JSONObject reply = Backend.status(me == null ? "2" : "0", "unknown user");
		reply.put("unread_message_count", String.valueOf(me == null ? 0 : unread(id(me))));
		return reply;
	}
}

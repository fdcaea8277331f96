package com.britevio.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/**
 * The home feed actions of the stand-in backend: main_page (a student sees the dynamics of the people they follow,
 * then the seniors to follow; a senior sees everyone's dynamics, then the activities), whether the feed changed
 * (refresh_interface.php), the articles a user posted, and posting a dynamic with up to four photos, which are kept
 * and served under /api/files/.
 */
public class Feeds {
	static final String FILES = "http://www.api-host.example/api/files/";
	/** The keys of a user that a home row carries. */
	static final String[] PERSON = { "realname", "gender", "avatar", "astrologicalage", "major", "uni", "rank_icon" };
	private final Backend backend;

	Feeds(Backend backend) {
		this.backend = backend;
		backend.on("main_interface.php", "main_page", (f, files) -> mainPage(f));
		backend.on("refresh_interface.php", "main_page", (f, files) -> changed(f));
		backend.on("main_interface.php", "user_posted_article_list", (f, files) -> articles(f));
		backend.on("upload_interface.php", "individual_article", (f, files) -> post(f, files));
	}

	/** A home row of type, with the profile of the user it shows. */
	private static JSONObject row(String type, String id, JSONObject person) {
		JSONObject row = new JSONObject().fluentPut("type", type).fluentPut("id", id).fluentPut("r_id",
				person.getString("id"));
		for (String key : PERSON) {
			row.put(key, person.getString(key) == null ? "" : person.getString(key));
		}
		return row;
	}

	private JSONObject postRow(JSONObject post, JSONObject me) {
		JSONObject dynamic = backend.people.postFor(post, me);
		JSONObject row = row("2", post.getString("content_id"), backend.people.user(post.getString("u_id")));
		for (String key : new String[] { "content", "location", "published_time", "zan_count" }) {
			row.put(key, dynamic.getString(key));
		}
		row.put("img_urls", dynamic.getString("img_url"));
		row.put("collected_count", dynamic.getString("collect_count"));
		return row;
	}

	List<JSONObject> feed(JSONObject me, String saas) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> seniors = new ArrayList<JSONObject>();
		for (int i = backend.people.posts.size() - 1; i >= 0; i--) {
			JSONObject post = backend.people.posts.get(i);
			if (!"1".equals(saas) || backend.people.following(me.getString("id")).contains(post.getString("u_id"))) {
				rows.add(postRow(post, me).fluentPut("type", "1".equals(saas) ? "1" : "2"));
			}
		}
		if (!"1".equals(saas)) {
			for (Object activity : backend.seed.getJSONArray("activities")) {
				rows.add(new JSONObject((JSONObject) activity).fluentPut("type", "3"));
			}
			return rows;
		}
		for (JSONObject user : backend.accounts.users.values()) {
			if (!"1".equals(user.getString("saas_id")) && !user.getString("id").equals(me.getString("id"))) {
				JSONObject senior = row("2", user.getString("id"), user).fluentPut("followed",
						backend.people.following(me.getString("id")).contains(user.getString("id")) ? "1" : "0");
				seniors.add(senior);
			}
		}
		seniors.sort((a, b) -> Integer.parseInt(a.getString("id")) - Integer.parseInt(b.getString("id")));
		rows.addAll(seniors);
		return rows;
	}

	JSONObject mainPage(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		JSONObject reply = Backend.list(feed(me, f.get("saas_id")), f, "start", "length");
		String unread = me.getString("unread_message_count");
		reply.put("unread_message_count", unread == null ? "0" : unread);
		return reply;
	}

	/** "0" when the feed holds a row whose id is not among the ids the app shows, else "1". */
	JSONObject changed(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		List<String> shown = People.ids(f.get("ids"));
		for (JSONObject row : feed(me, f.get("saas_id"))) {
			if (!shown.contains(row.getString("id"))) {
				return Backend.status("0", "");
			}
		}
		return Backend.status("1", "nothing new");
	}

	/** The dynamics a user posted in a category, with the logo of the user's university. */
	JSONObject articles(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		JSONObject user = backend.people.user(f.get("id"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONObject uni = user == null ? null : backend.people.find("universities", user.getString("uni_id"));
		for (JSONObject post : me == null || user == null ? rows : backend.people.postsOf(f.get("id"))) {
			if (post.getString("cate_name") != null) {
				rows.add(new JSONObject().fluentPut("img_url", uni == null ? "" : uni.getString("logourl"))
						.fluentPut("cate_name", post.getString("cate_name")).fluentPut("tag_name", user.getString("uni"))
						.fluentPut("publish", "1".equals(post.getString("publish")) ? "1" : "0")
						.fluentPut("title", post.getString("cate_name")).fluentPut("content", post.getString("content")));
			}
		}
		JSONObject reply = Backend.list(rows, f, "start", "length");
		reply.put("follower_count", String.valueOf(backend.people.followers(f.get("id"))));
		reply.put("follow_check", me != null && backend.people.following(me.getString("id")).contains(f.get("id")) ? "1" : "0");
		return reply;
	}

	/** individual_article: a new dynamic of the user, in the category tag when one is given, with file1..file4. */
	JSONObject post(Map<String, String> f, Map<String, byte[]> files) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		String id = String.valueOf(backend.people.posts.size() + 1);
		List<String> urls = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			if (files.get("file" + i) != null) {
				String name = "post" + id + "-" + i + ".jpg";
				backend.files.put(name, files.get("file" + i));
				urls.add(FILES + name);
			}
		}
		JSONObject category = backend.people.find("news_categories", f.get("tag"));
		JSONObject post = new JSONObject().fluentPut("content_id", id).fluentPut("message_id", id)
				.fluentPut("u_id", me.getString("id")).fluentPut("content", f.get("content"))
				.fluentPut("img_url", String.join(",", urls)).fluentPut("location", f.get("location"))
				.fluentPut("published_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (category != null) {
			post.put("cate_name", category.getString("name"));
		}
		backend.people.posts.add(post);
		return Backend.status("0", "");
	}
}

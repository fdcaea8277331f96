package com.britevio.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.alibaba.fastjson.JSONObject;

/**
 * The home feed actions of the stand-in backend: main_page (a student sees the questions they asked, then the seniors
 * to follow; a senior sees the questions to them, everyone's dynamics, then the activities), whether the feed changed
 * (refresh_interface.php), the ratings and articles of a profile, and posting a dynamic with up to four photos, which
 * are kept and served under /api/files/.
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
		backend.on("main_interface.php", "new_user_comment_list", (f, files) -> comments(f));
		backend.on("main_interface.php", "user_posted_article_list", (f, files) -> articles(f));
		backend.on("upload_interface.php", "individual_article", (f, files) -> post(f, files));
	}

	/** A home row of type, with the profile of the user it shows. */
	private JSONObject row(String type, String id, JSONObject person) {
		JSONObject row = new JSONObject().fluentPut("type", type).fluentPut("id", id).fluentPut("r_id",
				person.getString("id"));
		for (String key : PERSON) {
			row.put(key, Objects.toString(backend.people.field(person, key), ""));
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

	/**
	 * A student's feed: the questions I asked, each with the senior asked (type 1), then the seniors to follow (2); a
	 * senior's: the questions to me, each with the asker (1), everyone's dynamics (2) and the activities (3).
	 */
	List<JSONObject> feed(JSONObject me, String saas) {
		String mine = me.getString("id");
		boolean student = "1".equals(saas);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : backend.questions.questions.values()) {
			if (mine.equals(q.getString(student ? "q_id" : "r_id"))) {
				JSONObject other = backend.people.user(q.getString(student ? "r_id" : "q_id"));
				JSONObject asker = backend.people.user(q.getString("q_id"));
				JSONObject row = row("1", q.getString("message_id"), other);
				for (String key : new String[] { "q_id", "c_type", "content", "comment", "location" }) {
					row.put(key, q.getString(key));
				}
				for (String key : new String[] { "offer", "e_visa", "visa" }) {
					row.put(key, asker.getString(key));
				}
				row.put("answers", q.getString("answer"));
				rows.add(0, row.fluentPut("published_time", q.getString("update_time")));
			}
		}
		rows.sort((a, b) -> b.getString("published_time").compareTo(a.getString("published_time")));
		if (!student) {
			for (int i = backend.people.posts.size() - 1; i >= 0; i--) {
				rows.add(postRow(backend.people.posts.get(i), me));
			}
			for (Object activity : backend.seed.getJSONArray("activities")) {
				rows.add(new JSONObject((JSONObject) activity).fluentPut("type", "3"));
			}
			return rows;
		}
		List<JSONObject> seniors = new ArrayList<JSONObject>();
		for (JSONObject user : backend.accounts.users.values()) {
			if (!"1".equals(user.getString("saas_id"))) {
				seniors.add(row("2", user.getString("id"), user).fluentPut("followed",
						backend.people.following(mine).contains(user.getString("id")) ? "1" : "0"));
			}
		}
		seniors.sort((a, b) -> Integer.parseInt(a.getString("id")) - Integer.parseInt(b.getString("id")));
		rows.addAll(seniors);
		return rows;
	}

	/** The ratings a user's answers received, each with the rater's profile. */
	JSONObject comments(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject q : me == null ? new ArrayList<JSONObject>() : backend.questions.questions.values()) {
			if (q.getString("r_id").equals(f.get("id")) && "3".equals(q.getString("c_type"))) {
				JSONObject rater = backend.people.user(q.getString("q_id"));
				JSONObject row = new JSONObject().fluentPut("comment_name", rater.getString("realname"))
						.fluentPut("published_time", q.getString("update_time"))
						.fluentPut("comment", q.getString("comment")).fluentPut("score", q.getString("score"));
				for (String key : new String[] { "offer", "e_visa", "gender", "avatar", "astrologicalage" }) {
					row.put(key, rater.getString(key) == null ? "" : rater.getString(key));
				}
				rows.add(0, row);
			}
		}
		boolean first = f.containsKey("message_start");
		JSONObject reply = Backend.list(rows, f, first ? "message_start" : "start", first ? "message_length" : "length");
		return counts(reply, me, f);
	}

	/** The follower count and follow check every profile list reply carries. */
	private JSONObject counts(JSONObject reply, JSONObject me, Map<String, String> f) {
		reply.put("follower_count", String.valueOf(backend.people.followers(f.get("id"))));
		boolean follows = me != null && backend.people.following(me.getString("id")).contains(f.get("id"));
		reply.put("follow_check", follows ? "1" : "0");
		return reply;
	}

	JSONObject mainPage(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		JSONObject reply = Backend.list(feed(me, f.get("saas_id")), f, "start", "length");
		reply.put("unread_message_count", String.valueOf(backend.questions.unread(me.getString("id"))));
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
		return counts(Backend.list(rows, f, "start", "length"), me, f);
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
		backend.points.earn(me, "发布动态", 10);
		return Backend.status("0", "");
	}
}

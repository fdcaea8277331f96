package com.britevio.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSONObject;

/**
 * The study-abroad actions of the stand-in backend: the news front page and a category's articles (from the seed's
 * "news"), a university's details, major categories, majors and students, a senior's post and its likes, and the
 * senior search.
 */
public class News {
	/** The keys of a senior's row (HomeBean, SearchBean) taken from the profile. */
	static final String[] SENIOR = { "id", "realname", "gender", "avatar", "astrologicalage", "major", "uni",
			"total_rank" };
	private final Backend backend;

	News(Backend backend) {
		this.backend = backend;
		backend.on("main_interface.php", "news_frontpage", (f, files) -> articles(f, null, null));
		backend.on("main_interface.php", "news_list", (f, files) -> articles(f, f.get("type"), f.get("c_type")));
		backend.on("main_interface.php", "uni_details", (f, files) -> university(f));
		backend.on("main_interface.php", "majors_list", (f, files) -> majors(f));
		backend.on("main_interface.php", "major_info", (f, files) -> major(f));
		backend.on("main_interface.php", "uni_students", (f, files) -> students(f));
		backend.on("main_interface.php", "individual_article_detail", (f, files) -> article(f));
		backend.on("main_interface.php", "zan", (f, files) -> zan(f));
		backend.on("search_interface.php", "search_supervisor", (f, files) -> search(f));
	}

	/** Articles of one category and sub-category, newest first; all of them grouped by category for the front page. */
	JSONObject articles(Map<String, String> f, String type, String subType) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object entry : backend.seed.getJSONArray("news")) {
			JSONObject article = (JSONObject) entry;
			if (type == null || article.getString("type").equals(type) && article.getString("c_type").equals(subType)) {
				rows.add(article);
			}
		}
		rows.sort(Comparator.comparing((JSONObject a) -> type == null ? a.getString("type") : "")
				.thenComparing(a -> a.getString("created_time"), Comparator.reverseOrder()));
		return Backend.list(rows, f, "start", "length");
	}

	JSONObject university(Map<String, String> f) {
		JSONObject uni = backend.people.find("universities", f.get("uni_id"));
		if (uni == null) {
			return Backend.status("1", "no such university");
		}
		JSONObject row = new JSONObject(new HashMap<String, Object>(uni));
		JSONObject country = backend.people.find("districts", uni.getString("country"));
		row.put("country", country == null ? "" : country.getString("name"));
		return Backend.data(row);
	}

	/** p_id "0": the major categories a university offers; else the majors of that category it offers. */
	JSONObject majors(Map<String, String> f) {
		JSONObject uni = backend.people.find("universities", f.get("uni_id"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object entry : backend.seed.getJSONArray("majors")) {
			JSONObject major = (JSONObject) entry;
			if (uni != null && uni.getJSONArray("majors").contains(major.getString("id"))
					&& major.getString("p_id").equals(f.get("p_id"))) {
				rows.add(major);
			}
		}
		return Backend.list(rows, f, "start", "length");
	}

	JSONObject major(Map<String, String> f) {
		JSONObject major = backend.people.find("majors", f.get("id"));
		if (major == null) {
			return Backend.status("1", "no such major");
		}
		JSONObject row = new JSONObject(new HashMap<String, Object>(major));
		JSONObject category = backend.people.find("majors", major.getString("p_id"));
		row.put("p_name", category == null ? "" : category.getString("name"));
		return Backend.data(row);
	}

	/** A senior as the viewer sees them, with their latest post (HomeBean, SearchBean). */
	JSONObject senior(JSONObject user, JSONObject viewer) {
		JSONObject row = new JSONObject();
		for (String key : SENIOR) {
			row.put(key, Objects.toString(backend.people.field(user, key), ""));
		}
		List<JSONObject> posts = backend.people.postsOf(user.getString("id"));
		if (!posts.isEmpty()) {
			JSONObject post = backend.people.postFor(posts.get(0), viewer);
			for (String key : new String[] { "content", "content_id", "published_time", "location", "zan_count",
					"zan_check" }) {
				row.put(key, post.getString(key));
			}
			row.put("img_urls", post.getString("img_url"));
		}
		row.put("followed", backend.people.following(viewer.getString("id")).contains(user.getString("id")) ? "1" : "0");
		JSONObject uni = backend.people.find("universities", user.getString("uni_id"));
		row.put("uni_id", uni == null ? "" : uni.getString("id"));
		row.put("logourl", uni == null ? "" : uni.getString("logourl"));
		row.put("introduction", uni == null ? "" : uni.getString("introduction"));
		return row;
	}

	/** The seniors (saas_id 2 and 3) who pass the test, ordered by university, those with none last. */
	List<JSONObject> seniors(JSONObject viewer, Predicate<JSONObject> test) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject user : backend.accounts.users.values()) {
			if (!"1".equals(user.getString("saas_id")) && test.test(user)) {
				rows.add(senior(user, viewer));
			}
		}
		rows.sort(Comparator.comparing((JSONObject row) -> row.getString("uni_id").isEmpty() ? Integer.MAX_VALUE
				: Integer.parseInt(row.getString("uni_id")))
				.thenComparing(row -> Integer.parseInt(row.getString("id"))));
		return rows;
	}

	JSONObject students(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		return Backend.list(seniors(me, user -> f.get("uni_id").equals(user.getString("uni_id"))), f, "start",
				"length");
	}

	/** The post with this content id, or null. */
	JSONObject post(String id) {
		for (JSONObject post : backend.people.posts) {
			if (post.getString("content_id").equals(id)) {
				return post;
			}
		}
		return null;
	}

	/** The post d_id, or the author's latest when no post is named. */
	JSONObject article(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		List<JSONObject> posts = backend.people.postsOf(f.get("u_id"));
		JSONObject post = post(f.get("id")) != null ? post(f.get("id")) : posts.isEmpty() ? null : posts.get(0);
		if (me == null || post == null) {
			return Backend.status("1", "no post");
		}
		JSONObject row = backend.people.postFor(post, me);
		row.put("id", post.getString("content_id"));
		return Backend.data(row);
	}

	/** request_type "0" likes, "1" unlikes; check_count is the post's like count in every reply. */
	JSONObject zan(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		JSONObject post = post(f.get("message_id"));
		Set<String> likers = post == null ? new HashSet<String>()
				: backend.people.zans.computeIfAbsent(post.getString("content_id"), id -> new HashSet<String>());
		boolean like = "0".equals(f.get("request_type"));
		JSONObject reply = me == null || post == null ? Backend.status("1", "no such post")
				: (like ? likers.add(me.getString("id")) : likers.remove(me.getString("id"))) ? Backend.status("0", "")
						: Backend.status(like ? "46" : "1", like ? "already liked" : "not liked");
		reply.put("check_count", String.valueOf(likers.size()));
		return reply;
	}

	/**
	 * Seniors by name, country, education, university, major, decade of birth ("0" 1970s … "2" 1990s), birth years
	 * (from the latest, to the earliest) and gender; an empty filter (or country "0") takes all.
	 */
	JSONObject search(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		JSONObject major = backend.people.find("majors", f.get("major"));
		return Backend.list(seniors(me, user -> {
			JSONObject uni = backend.people.find("universities", user.getString("uni_id"));
			int born = Integer.parseInt(user.getString("birthday").split("-")[0]);
			return (unset(f, "keyword") || user.getString("realname").contains(f.get("keyword")))
					&& (unset(f, "country") || "0".equals(f.get("country"))
							|| uni != null && uni.getString("country").equals(f.get("country")))
					&& (unset(f, "education") || f.get("education").equals(user.getString("education")))
					&& (unset(f, "uni") || f.get("uni").equals(user.getString("uni_id")))
					&& (unset(f, "major") || major != null && major.getString("name").equals(user.getString("major")))
					&& (unset(f, "age") || born / 10 == 197 + Integer.parseInt(f.get("age")))
					&& (unset(f, "from") || born <= Integer.parseInt(f.get("from")))
					&& (unset(f, "to") || born >= Integer.parseInt(f.get("to")))
					&& (unset(f, "gender") || f.get("gender").equals(user.getString("gender")));
		}), f, "start", "length");
	}

	static boolean unset(Map<String, String> f, String key) {
		return f.get(key) == null || f.get(key).isEmpty();
	}
}

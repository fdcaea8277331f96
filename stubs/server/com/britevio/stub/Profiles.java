package com.britevio.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.alibaba.fastjson.JSONObject;

/**
 * The "Me" area's actions of the stand-in backend: the avatar upload (multipart on upload_interface.php; the image is
 * kept in backend.files and served under /api/files/) and follower_list, the people I follow with their latest post.
 */
public class Profiles {
	/** The keys of a follower_list row (MyFocusePerson) taken from the followed user. */
	static final String[] PERSON = { "id", "realname", "avatar", "gender", "astrologicalage", "major", "uni",
			"total_rank" };
	private final Backend backend;
	private int uploads;

	Profiles(Backend backend) {
		this.backend = backend;
		backend.on("upload_interface.php", "avatar", (f, files) -> avatar(f, files.get("file")));
		backend.on("main_interface.php", "follower_list", (f, files) -> followed(f));
	}

	JSONObject avatar(Map<String, String> f, byte[] image) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null || image == null || image.length == 0) {
			return Backend.status("1", "upload failed");
		}
		String name = "avatar" + me.getString("id") + "_" + ++uploads + ".jpg";
		backend.files.put(name, image);
		me.put("avatar", "http://www.api-host.example/api/files/" + name);
		return Backend.status("0", "");
	}

	/** The users I follow, by id, each with the content, pictures, place and time of their newest post. */
	JSONObject followed(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		TreeSet<String> ids = new TreeSet<String>();
		if (me != null) {
			ids.addAll(backend.people.following(me.getString("id")));
		}
		for (String id : ids) {
			JSONObject user = backend.people.user(id), row = new JSONObject();
			for (String key : PERSON) {
				row.put(key, backend.people.field(user, key));
			}
			List<JSONObject> posts = backend.people.postsOf(id);
			if (!posts.isEmpty()) {
				for (String key : new String[] { "content", "location", "published_time" }) {
					row.put(key, posts.get(0).getString(key));
				}
				row.put("img_urls", posts.get(0).getString("img_url"));
			}
			rows.add(row);
		}
		return Backend.list(rows, f, "start", f.containsKey("Length") ? "Length" : "length");
	}
}

package com.britevio.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.unionpay.uppay.PayActivity;

/**
 * Points and levels (the level ladder, rules, categories and missions come from the seed; a user's points are the
 * "score" of the user and the sum of that user's log), invite-code lists, a senior's card for scans, and the recharge
 * orders of payment_interface.php. UnionPay's back end cannot be had: an order counts as paid when the UnionPay
 * stand-in answered "success" for its transaction number.
 */
public class Points {
	/** The points log of all users, oldest first: {id, username, rule_name, type, type_name, points, time}. */
	public final List<JSONObject> log = new ArrayList<JSONObject>();
	/** Recharge orders by order_number: {username, amount, tn, order_time, paid}. */
	public final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	private final Backend backend;
	private final Random random = new Random();

	Points(Backend backend) {
		this.backend = backend;
		for (Object entry : backend.seed.getJSONArray("points_log")) {
			JSONObject row = (JSONObject) entry;
			log(row.getString("username"), row.getString("rule_name"), row.getIntValue("points"), row.getString("time"));
		}
		backend.on("main_interface.php", "user_rank_info", (f, files) -> rankInfo(f));
		backend.on("main_interface.php", "rules_list", (f, files) -> rules(f));
		backend.on("main_interface.php", "user_rank_list", (f, files) -> ladder(f));
		backend.on("main_interface.php", "points_log_list", (f, files) -> pointsLog(f));
		backend.on("main_interface.php", "rule_categories_list", (f, files) -> categories(f));
		backend.on("main_interface.php", "mission_info", (f, files) -> missions(f));
		backend.on("main_interface.php", "inviate_code_list", (f, files) -> codes(f));
		backend.on("main_interface.php", "supervisor_info", (f, files) -> card(f));
		backend.on("payment_interface.php", "buildup_order", (f, files) -> buildOrder(f));
		backend.on("payment_interface.php", "query_order", (f, files) -> queryOrder(f));
	}

	/** Credits a user with points for a rule, logs it and pushes the points message (mqtt_code 400001). */
	public void earn(JSONObject user, String ruleName, int points) {
		JSONObject before = level(user.getIntValue("score"));
		user.put("score", String.valueOf(user.getIntValue("score") + points));
		log(user.getString("username"), ruleName, points, now("yyyy-MM-dd HH:mm:ss"));
		JSONObject push = new JSONObject();
		push.put("mqtt_code", "400001");
		push.put("title", "积分");
		push.put("des", ruleName + "，获得积分");
		push.put("points", String.valueOf(points));
		push.put("upgrade", before == level(user.getIntValue("score")) ? "0" : "1");
		backend.push(user.getString("username"), push);
	}

	private void log(String username, String ruleName, int points, String time) {
		JSONObject rule = find("rules", "rule_name", ruleName);
		JSONObject category = rule == null ? null : find("rule_categories", "id", rule.getString("type"));
		JSONObject row = new JSONObject();
		row.put("id", String.valueOf(log.size() + 1));
		row.put("username", username);
		row.put("rule_name", ruleName);
		row.put("type", category == null ? "" : category.getString("id"));
		row.put("type_name", category == null ? "" : category.getString("name"));
		row.put("points", String.valueOf(points));
		row.put("time", time);
		log.add(row);
	}

	private JSONObject find(String list, String key, String value) {
		for (Object entry : backend.seed.getJSONArray(list)) {
			if (((JSONObject) entry).getString(key).equals(value)) {
				return (JSONObject) entry;
			}
		}
		return null;
	}

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** The level (a child of a tier) whose [min, max) holds the points. */
	JSONObject level(int points) {
		for (Object tier : backend.seed.getJSONArray("rank_levels")) {
			for (Object child : ((JSONObject) tier).getJSONArray("child")) {
				JSONObject level = (JSONObject) child;
				if (points >= level.getIntValue("min") && points < level.getIntValue("max")) {
					return level;
				}
			}
		}
		return null;
	}

	private JSONObject tierOf(JSONObject level) {
		for (Object tier : backend.seed.getJSONArray("rank_levels")) {
			if (((JSONObject) tier).getJSONArray("child").contains(level)) {
				return (JSONObject) tier;
			}
		}
		return null;
	}

	JSONObject rankInfo(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		JSONObject level = level(me.getIntValue("score")), tier = tierOf(level);
		JSONObject row = new JSONObject();
		row.put("realname", me.getString("realname"));
		row.put("avatar", me.getString("avatar") == null ? "" : me.getString("avatar"));
		row.put("points", String.valueOf(me.getIntValue("score")));
		row.put("sur_img", tier.getString("sur_img"));
		row.put("min", level.getString("min"));
		row.put("max", level.getString("max"));
		row.put("rank_id", level.getString("id"));
		row.put("parent_rank_id", tier.getString("id"));
		return Backend.data(row);
	}

	JSONObject rules(Map<String, String> f) {
		if (backend.accounts.byToken(f.get("token")) == null) {
			return Backend.status("100100", "no such user");
		}
		JSONObject table = new JSONObject();
		table.put("title", backend.seed.getJSONArray("rule_titles"));
		table.put("rule_list", backend.seed.getJSONArray("rules"));
		return Backend.data(table);
	}

	JSONObject ladder(Map<String, String> f) {
		if (backend.accounts.byToken(f.get("token")) == null) {
			return Backend.status("100100", "no such user");
		}
		JSONObject reply = Backend.status("0", "");
		reply.put("data", backend.seed.getJSONArray("rank_levels"));
		return reply;
	}

	/** A page of the user's log, newest first, of one category ("0": all), with the total and the level. */
	JSONObject pointsLog(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : log) {
			if (row.getString("username").equals(me.getString("username"))
					&& ("0".equals(f.get("type")) || row.getString("type").equals(f.get("type")))) {
				rows.add(0, row);
			}
		}
		JSONObject reply = Backend.list(rows, f, "start", "length");
		if ("0".equals(reply.getString("err_type"))) {
			JSONObject level = level(me.getIntValue("score"));
			JSONObject data = new JSONObject();
			data.put("total_point", String.valueOf(me.getIntValue("score")));
			data.put("rank", level.getString("id"));
			data.put("p_rank", tierOf(level).getString("id"));
			data.put("points_log", reply.remove("data"));
			reply.put("data", data);
		}
		return reply;
	}

	JSONObject categories(Map<String, String> f) {
		if (backend.accounts.byToken(f.get("token")) == null) {
			return Backend.status("100100", "no such user");
		}
		return Backend.list(backend.seed.getJSONArray("rule_categories").toJavaList(JSONObject.class),
				new HashMap<String, String>(), "start", "length");
	}

	/** The missions, each done ("isfinish" "1") once the user's log holds its rule. */
	JSONObject missions(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object entry : backend.seed.getJSONArray("missions")) {
			JSONObject mission = (JSONObject) entry, row = new JSONObject();
			row.put("mission", mission.getString("mission"));
			row.put("points", mission.getString("points"));
			row.put("type", mission.getString("type"));
			row.put("isfinish", "0");
			for (JSONObject done : log) {
				if (done.getString("username").equals(me.getString("username"))
						&& done.getString("rule_name").equals(mission.getString("rule"))) {
					row.put("isfinish", "1");
				}
			}
			rows.add(row);
		}
		return Backend.list(rows, new HashMap<String, String>(), "start", "length");
	}

	/** The user's invite codes, newest first: type "1" the used ones, "2" the unused ones. */
	JSONObject codes(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject code : backend.accounts.inviteCodes.values()) {
			if (me.getString("username").equals(code.getString("owner"))
					&& "1".equals(f.get("type")) == (code.getString("username") != null)) {
				JSONObject row = new JSONObject();
				row.put("code", code.getString("code"));
				row.put("username", code.getString("username") == null ? "" : code.getString("username"));
				row.put("time", code.getString("time"));
				rows.add(row);
			}
		}
		Collections.sort(rows, (a, b) -> (b.getString("time") + b.getString("code")).compareTo(
				a.getString("time") + a.getString("code")));
		return Backend.list(rows, f, "start", "length");
	}

	/** A user's card by id, as the scanning user sees it. */
	JSONObject card(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token")), user = backend.people.user(f.get("id"));
		return me == null || user == null ? Backend.status("1", "no such user")
				: Backend.data(backend.people.profile(user, me));
	}

	/** A recharge order of amount fen and its UnionPay transaction number; the caller's token comes back with it. */
	JSONObject buildOrder(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token"));
		if (me == null) {
			return Backend.status("100100", "no such user");
		}
		JSONObject order = new JSONObject();
		order.put("username", me.getString("username"));
		order.put("amount", f.get("amount"));
		order.put("tn", String.format("%012d%09d", System.currentTimeMillis(), random.nextInt(1000000000)));
		order.put("order_time", now("yyyyMMddHHmmss"));
		order.put("paid", false);
		String number = order.getString("order_time") + String.format("%04d", orders.size() + 1);
		orders.put(number, order);
		JSONObject data = new JSONObject();
		data.put("tn", order.getString("tn"));
		data.put("token", f.get("token"));
		data.put("order_number", number);
		data.put("order_time", order.getString("order_time"));
		JSONObject reply = Backend.status("0", "");
		reply.put("data", data);
		return reply;
	}

	/**
	 * Reconciles an order with UnionPay: "0" once it is paid (the first time credits the recharge points, one a yuan),
	 * "1" while UnionPay has no payment for it, "99" for an order this server did not build for the user.
	 */
	JSONObject queryOrder(Map<String, String> f) {
		JSONObject me = backend.accounts.byToken(f.get("token")), order = orders.get(f.get("order_number"));
		if (me == null || order == null || !order.getString("order_time").equals(f.get("order_time"))
				|| !order.getString("username").equals(me.getString("username"))) {
			return Backend.status("99", "no such order");
		}
		if (!PayActivity.paid.contains(order.getString("tn"))) {
			return Backend.status("1", "not paid");
		}
		if (!order.getBooleanValue("paid")) {
			order.put("paid", true);
			earn(me, "充值", order.getIntValue("amount") / 100);
		}
		return Backend.status("0", "");
	}
}

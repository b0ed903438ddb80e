// Stands in for the app's book-site API server (the real one cannot be had): the URLs of
// res/values/strings.xml, answered from in-memory users, records and orders.
// Run: java stubs/ApiServer.java [port]   (default 8765; JDK 17, no dependencies)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

	static final String APP_VERSION = "1";
	static final String VERSION_NAME = "1.0";
	static final String UPDATE_SPLASH = "";
	static final String[] API_KEYS = { "regest", "", "login", "?", "getToken", "?openid=", "bindUser", "",
			"updatePSW", "", "getBasicUserInfo", "?uid=", "recharge_list", "?uid=", "getVipList", "?uid=",
			"getUserTitle", "?uid=", "pay_list", "?token=", "update", "?channel=", "qihoo_token", "" };
	static final String[] LEVELS = { "书童", "书生", "秀才", "举人", "进士", "探花", "榜眼", "状元" };
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

	static class User {
		int id, gold, flower, vip;
		String name, pass, token, openid, vipdate = "";
		final List<String[]> recharges = new ArrayList<String[]>();
		final List<String[]> vips = new ArrayList<String[]>();
		final List<String[]> titles = new ArrayList<String[]>();
		final List<String[]> pays = new ArrayList<String[]>(); // title, money, time (the date is time's start)
	}

	final List<User> users = new ArrayList<User>();
	final Map<String, String[]> orders = new HashMap<String, String[]>(); // uid:money -> token, seckey
	final String base;

	ApiServer(int port) {
		base = "http://localhost:" + port + "/";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		final ApiServer api = new ApiServer(port);
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					api.serve(ex);
				} catch (RuntimeException e) {
					e.printStackTrace();
					api.send(ex, 500, "application/json; charset=utf-8", obj("error", "服务器内部错误").getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}
		});
		server.start();
		System.out.println("ApiServer listening on " + api.base);
	}

	synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
		Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
		if (post) {
			p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		if (path.equals("/app.apk")) {
			send(ex, 200, "application/vnd.android.package-archive", "PK placeholder apk from ApiServer\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String json;
		switch (path) {
		case "/config": json = config(); break;
		case "/regest": json = regest(p); break;
		case "/login": json = post ? loginByPassword(p) : loginByUid(p); break;
		case "/getToken": json = getToken(p); break;
		case "/bindUser": json = bindUser(p); break;
		case "/updatePSW": json = updatePassword(p); break;
		case "/getBasicUserInfo": json = userInfo(p); break;
		case "/recharge_list": json = records(p, 0); break;
		case "/getVipList": json = records(p, 1); break;
		case "/getUserTitle": json = records(p, 2); break;
		case "/pay_list": json = payList(p); break;
		case "/update": json = obj("appversion", APP_VERSION, "versionname", VERSION_NAME, "url", base + "app.apk", "splash", UPDATE_SPLASH); break;
		case "/qihoo_token": json = qihooToken(p); break;
		default:
			send(ex, 404, "application/json; charset=utf-8", obj("error", "接口不存在").getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	String config() {
		List<Object> kv = new ArrayList<Object>();
		for (int i = 0; i < API_KEYS.length; i += 2) {
			kv.add(API_KEYS[i]);
			kv.add(base + API_KEYS[i] + API_KEYS[i + 1]);
		}
		kv.add("splash_url");
		kv.add(base);
		return obj(kv.toArray());
	}

	String regest(Map<String, String> p) {
		String name = p.getOrDefault("username", "").trim(), pass = p.getOrDefault("pass", "");
		if (name.isEmpty() || pass.isEmpty()) return obj("error", "用户名或密码不能为空");
		if (!pass.equals(p.getOrDefault("repass", ""))) return obj("error", "两次输入的密码不一致");
		if (byName(name) != null) return obj("error", "用户名已存在");
		return obj("uid", create(name, pass, null).id);
	}

	String loginByUid(Map<String, String> p) {
		User u = byId(p.get("uid"));
		return u == null ? obj("error", "用户不存在") : loggedIn(u);
	}

	String loginByPassword(Map<String, String> p) {
		User u = byName(p.getOrDefault("username", "").trim());
		if (u == null || !u.pass.equals(p.get("pass"))) return obj("error", "用户名或密码错误");
		return loggedIn(u);
	}

	String getToken(Map<String, String> p) {
		String openid = p.get("openid");
		for (User u : users) {
			if (u.openid != null && u.openid.equals(openid)) return loggedIn(u);
		}
		return obj("error", "该QQ帐号尚未绑定");
	}

	String bindUser(Map<String, String> p) {
		String openid = p.getOrDefault("openid", "");
		if (openid.isEmpty()) return obj("error", "缺少QQ帐号信息");
		for (User u : users) {
			if (openid.equals(u.openid)) return obj("uid", u.id, "uname", u.name);
		}
		String name = p.getOrDefault("name", "").trim();
		if (name.isEmpty()) name = "QQ用户";
		String unique = name;
		for (int n = 2; byName(unique) != null; n++) unique = name + n;
		String pass = p.getOrDefault("pass", "");
		User u = create(unique, pass.isEmpty() ? UUID.randomUUID().toString() : pass, openid);
		return obj("uid", u.id, "uname", u.name);
	}

	String updatePassword(Map<String, String> p) {
		User u = byId(p.get("uid"));
		if (u == null) return obj("error", "用户不存在");
		if (!u.pass.equals(p.get("opwd"))) return obj("error", "原密码错误");
		String pass = p.getOrDefault("newpassword", "");
		if (pass.isEmpty()) return obj("error", "新密码不能为空");
		u.pass = pass;
		return obj("uid", u.id);
	}

	String userInfo(Map<String, String> p) {
		User u = byId(p.get("uid"));
		if (u == null) return obj("error", "用户不存在");
		int level = Math.min(LEVELS.length - 1, u.gold / 1000);
		String next = level + 1 < LEVELS.length ? LEVELS[level + 1] : LEVELS[level];
		return obj("uname", u.name, "level1", LEVELS[level], "level2", next, "gold", u.gold, "flower", u.flower,
				"vip", u.vip, "vipdate", u.vip > 0 ? u.vipdate : "");
	}

	String records(Map<String, String> p, int which) {
		User u = byId(p.get("uid"));
		if (u == null) return obj("error", "用户不存在");
		return list(which == 0 ? u.recharges : which == 1 ? u.vips : u.titles);
	}

	String payList(Map<String, String> p) {
		User u = null;
		String token = p.get("token");
		for (User each : users) {
			if (each.token != null && each.token.equals(token)) u = each;
		}
		if (u == null) return obj("error", "登录已过期");
		LocalDate start, end;
		try {
			start = LocalDate.parse(p.getOrDefault("startDate", ""), DAY);
			end = LocalDate.parse(p.getOrDefault("endDate", ""), DAY);
		} catch (RuntimeException e) {
			return obj("error", "日期格式错误");
		}
		List<String[]> found = new ArrayList<String[]>();
		for (String[] r : u.pays) {
			LocalDate day = LocalDateTime.parse(r[2], TIME).toLocalDate();
			if (!day.isBefore(start) && !day.isAfter(end)) found.add(r);
		}
		return list(found);
	}

	String qihooToken(Map<String, String> p) {
		User u = byId(p.get("uid"));
		int money;
		try {
			money = Integer.parseInt(p.getOrDefault("money", "").trim());
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (u == null || money <= 0) return obj("status", -10001);
		String key = u.id + ":" + money;
		if (orders.containsKey(key)) return obj("status", -10003);
		String[] order = { UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", "") };
		orders.put(key, order);
		return obj("status", 0, "token", order[0], "seckey", order[1]);
	}

	User create(String name, String pass, String openid) {
		User u = new User();
		u.id = users.size() + 1;
		u.name = name;
		u.pass = pass;
		u.openid = openid;
		u.titles.add(new String[] { LEVELS[0], "0", LocalDateTime.now().format(TIME) });
		users.add(u);
		return u;
	}

	String loggedIn(User u) {
		u.token = UUID.randomUUID().toString();
		return obj("uid", u.id, "uname", u.name, "token", u.token);
	}

	User byName(String name) {
		for (User u : users) {
			if (u.name.equals(name)) return u;
		}
		return null;
	}

	User byId(String id) {
		try {
			int n = Integer.parseInt(id == null ? "" : id.trim());
			return n >= 1 && n <= users.size() ? users.get(n - 1) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Map<String, String> parse(String s) {
		Map<String, String> map = new HashMap<String, String>();
		if (s == null) return map;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			map.putIfAbsent(k, v); // the first of a repeated name wins
		}
		return map;
	}

	static String list(List<String[]> rows) {
		StringBuilder sb = new StringBuilder("{\"list\":[");
		for (int i = 0; i < rows.size(); i++) {
			String[] r = rows.get(i);
			sb.append(i > 0 ? "," : "").append(obj("title", r[0], "money", r[1], "time", r[2]));
		}
		return sb.append("]}").toString();
	}

	static String obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i > 0 ? "," : "").append(quote(kv[i].toString())).append(':');
			sb.append(kv[i + 1] instanceof Number ? kv[i + 1].toString() : quote(String.valueOf(kv[i + 1])));
		}
		return sb.append('}').toString();
	}

	static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}

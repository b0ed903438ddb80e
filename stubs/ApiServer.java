// Stands in for the app's book-site API server (the real one cannot be had): the URLs of
// res/values/strings.xml, answered from in-memory users, records and orders.
// Run: java stubs/ApiServer.java [port]   (default 8765; JDK 17, no dependencies)

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.charset.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Answers every path through one synchronized serve method, so requests run one at a time against
 * the shared users list and orders set. Parameters come from the POST body first and then the
 * query string, and the first value of a name is kept. A user's id is one plus its index in users,
 * which byId reverses. Login and getToken hand out a fresh random token that pay_list then looks
 * up. Replies are JSON built by hand through obj and q, and an unknown path gets 404 with an error
 * object.
 */
public class ApiServer {

	static final Charset U = StandardCharsets.UTF_8;
	static final List<User> users = new ArrayList<>();
	static final Set<String> orders = new HashSet<>(); // uid:money of the qihoo orders made
	static String base;

	static class User {
		int id = users.size() + 1, gold, flower, vip;
		String name, pass, token, openid, vipdate = "";
		Map<String, List<String[]>> rec = new HashMap<>(); // list path -> rows of title, money, time

		User(String n, String p, String o) {
			name = n;
			pass = p;
			openid = o;
			users.add(this);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		base = "http://localhost:" + port + "/";
		HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
		s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} finally {
					ex.close();
				}
			}
		});
		s.start();
		System.out.println("ApiServer listening on " + base);
	}

	static synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), t = "application/json; charset=utf-8", j, nu = e("用户不存在");
		boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
		Map<String, String> p = new HashMap<>(); // the body's values win over the query's, the first of a name wins
		if (post) parse(new String(ex.getRequestBody().readAllBytes(), U), p);
		parse(ex.getRequestURI().getRawQuery(), p);
		String n = p.getOrDefault("username", "").trim(), pw = p.getOrDefault("pass", "");
		User u = byId(p.get("uid"));
		int c = 200;
		switch (path) {
		case "/config":
			j = "";
			for (String k : "regest login? getToken?openid= bindUser updatePSW getBasicUserInfo?uid= recharge_list?uid= getVipList?uid= getUserTitle?uid= pay_list?token= update?channel= qihoo_token".split(" "))
				j += q(k.split("\\?")[0]) + ":" + q(base + k) + ",";
			j = "{" + j + "\"splash_url\":" + q(base) + "}";
			break;
		case "/regest":
			j = n.isEmpty() || pw.isEmpty() ? e("用户名或密码不能为空") : !pw.equals(p.get("repass")) ? e("两次输入的密码不一致")
					: find(n, 0) != null ? e("用户名已存在") : obj("uid", new User(n, pw, null).id);
			break;
		case "/login":
			if (post && (u = find(n, 0)) != null && !u.pass.equals(pw)) u = null;
			j = u == null ? e(post ? "用户名或密码错误" : "用户不存在") : in(u);
			break;
		case "/getToken":
			u = find(p.get("openid"), 1);
			j = u == null ? e("该QQ帐号尚未绑定") : in(u);
			break;
		case "/bindUser":
			if ((u = find(p.get("openid"), 1)) == null) {
				String m = p.getOrDefault("name", "").trim(), x;
				if (m.isEmpty()) m = "QQ用户";
				x = m;
				for (int i = 2; find(x, 0) != null; i++) x = m + i;
				u = new User(x, pw.isEmpty() ? id() : pw, p.get("openid"));
			}
			j = obj("uid", u.id, "uname", u.name);
			break;
		case "/updatePSW":
			if (u == null) j = nu;
			else if (!u.pass.equals(p.get("opwd"))) j = e("原密码错误");
			else {
				u.pass = p.getOrDefault("newpassword", "");
				j = obj("uid", u.id);
			}
			break;
		case "/getBasicUserInfo":
			j = u == null ? nu : obj("uname", u.name, "level1", "书童", "level2", "书生", "gold", u.gold, "flower", u.flower,
					"vip", u.vip, "vipdate", u.vip > 0 ? u.vipdate : "");
			break;
		case "/recharge_list":
		case "/getVipList":
		case "/getUserTitle":
			j = u == null ? nu : list(u.rec.getOrDefault(path, List.of()));
			break;
		case "/pay_list":
			if ((u = find(p.get("token"), 2)) == null) {
				j = e("登录已过期");
				break;
			}
			List<String[]> l = new ArrayList<>();
			try { // a bad date gives an empty list
				DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-M-d");
				LocalDate a = LocalDate.parse(p.get("startDate"), f), b = LocalDate.parse(p.get("endDate"), f);
				for (String[] r : u.rec.getOrDefault(path, List.of())) {
					LocalDate d = LocalDate.parse(r[2].substring(0, 10));
					if (!d.isBefore(a) && !d.isAfter(b)) l.add(r);
				}
			} catch (RuntimeException x) {
			}
			j = list(l);
			break;
		case "/update":
			j = obj("appversion", "1", "versionname", "1.0", "url", base + "app.apk", "splash", "");
			break;
		case "/qihoo_token":
			int m;
			try {
				m = Integer.parseInt(p.get("money").trim());
			} catch (RuntimeException x) {
				m = 0;
			}
			j = u == null || m <= 0 ? obj("status", -10001) : !orders.add(u.id + ":" + m) ? obj("status", -10003)
					: obj("status", 0, "token", id(), "seckey", id());
			break;
		case "/app.apk":
			t = "application/vnd.android.package-archive";
			j = "PK placeholder apk from ApiServer\n";
			break;
		default:
			c = 404;
			j = e("接口不存在");
		}
		byte[] b = j.getBytes(U);
		ex.getResponseHeaders().set("Content-Type", t);
		ex.sendResponseHeaders(c, b.length);
		ex.getResponseBody().write(b);
	}

	static String in(User u) {
		u.token = id();
		return obj("uid", u.id, "uname", u.name, "token", u.token);
	}

	static String id() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static User find(String v, int by) { // by name, openid or token
		for (User u : users)
			if (v != null && v.equals(by == 0 ? u.name : by == 1 ? u.openid : u.token)) return u;
		return null;
	}

	static User byId(String s) {
		try {
			return users.get(Integer.parseInt(s.trim()) - 1);
		} catch (RuntimeException e) {
			return null;
		}
	}

	static void parse(String s, Map<String, String> m) {
		if (s != null) for (String x : s.split("&")) {
			int i = x.indexOf('=');
			if (!x.isEmpty()) m.putIfAbsent(URLDecoder.decode(i < 0 ? x : x.substring(0, i), U), i < 0 ? "" : URLDecoder.decode(x.substring(i + 1), U));
		}
	}

	static String list(List<String[]> l) {
		String r = "";
		for (String[] x : l) r += "," + obj("title", x[0], "money", x[1], "time", x[2]);
		return "{\"list\":[" + (r.isEmpty() ? r : r.substring(1)) + "]}";
	}

	static String e(String m) {
		return obj("error", m);
	}

	static String obj(Object... a) {
		String r = "";
		for (int i = 0; i < a.length; i += 2) r += "," + q(a[i] + "") + ":" + (a[i + 1] instanceof Integer ? a[i + 1] : q(a[i + 1] + ""));
		return "{" + r.substring(1) + "}";
	}

	static String q(String s) {
		String r = "\"";
		for (char c : s.toCharArray()) r += c == '"' || c == '\\' ? "\\" + c : c < 32 ? String.format("\\u%04x", (int) c) : c + "";
		return r + "\"";
	}
}

/*
 * Serves every request through handle: readParams merges the body, the query string and the keys
 * of the decoded "uploaded" JSON into one map, and route picks the reply by exact path while
 * holding the server's monitor, so the in-memory maps change one request at a time. Any
 * RuntimeException becomes a 400 whose text is the exception. String bodies go out as UTF-8 text
 * and all others through JsonUtil2. An empty body is sent with length -1, which HttpServer treats
 * as no body.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import valsaro.json.JsonUtil2;

/**
 * Stand-in for the game's own server (game saves, users, backups, friends, gifts, rewards,
 * coupons, rankings, device tokens, server time, game property, resource revision and purchase
 * confirmation). A small HTTP server on 127.0.0.1 with its state in memory; it reads the form
 * parameters and the JSON "uploaded" value the game's client sends and answers in the project's
 * own JSON codec. Coupons, the resource revision, the game properties and the lowest supported
 * version are its operator data, read from operator.json beside this file. Payments exist only
 * when a test records one with recordPayment.
 *
 * start() binds a free port and points the game at it by setting the system properties
 * "restaurant.server.url" and "restaurant.asset.url".
 */
public class GameServer implements HttpHandler {
	private final HttpServer http;
	private final HashMap operator;
	private final SecureRandom random = new SecureRandom();

	private final LinkedHashMap<String, HashMap> users = new LinkedHashMap<String, HashMap>();
	private final HashMap<String, byte[]> games = new HashMap<String, byte[]>();
	private final HashMap<String, HashMap> autoBackups = new HashMap<String, HashMap>();
	private final HashMap<String, byte[]> backups = new HashMap<String, byte[]>();
	private final HashMap<String, Set<String>> friends = new HashMap<String, Set<String>>();
	/** receiver -> (sender -> time of the request) */
	private final HashMap<String, LinkedHashMap<String, Date>> invites = new HashMap<String, LinkedHashMap<String, Date>>();
	private final ArrayList<HashMap> rewards = new ArrayList<HashMap>();
	private final Set<String> usedCoupons = new LinkedHashSet<String>();
	private final HashMap<String, HashMap> payments = new HashMap<String, HashMap>();
	private final ArrayList<Object> analytics = new ArrayList<Object>();
	private long nextRewardId = 1;

	private GameServer(int port, File operatorFile) throws IOException
	{
		operator = (HashMap) JsonUtil2.parse(new String(Files.readAllBytes(operatorFile.toPath()), "UTF-8"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
	}

	/** Starts on a free port with the operator data beside this file, and points the game at it. */
	public static GameServer start() throws IOException
	{
		GameServer server = new GameServer(0, new File(System.getProperty("restaurant.server.operator", "stubs/gameserver/operator.json")));
		server.http.start();
		String url = server.getURL();
		System.setProperty("restaurant.server.url", url);
		System.setProperty("restaurant.asset.url", url);
		return server;
	}

	public String getURL()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop()
	{
		http.stop(0);
	}

	/** What the pay side would report: a test's own call records a paid order. */
	public synchronized void recordPayment(String orderId, String uuid, String productId)
	{
		HashMap p = new HashMap();
		p.put("uuid", uuid);
		p.put("product_id", productId);
		payments.put(orderId, p);
	}

	/** An answer with its HTTP status; the body is JSON unless it is plain text. */
	private static final class Reply {
		final int status;
		final Object body;

		Reply(int status, Object body)
		{
			this.status = status;
			this.body = body;
		}
	}

	private static Reply ok(Object body)
	{
		return new Reply(200, body);
	}

	private static Reply refuse(int status, String why)
	{
		return new Reply(status, why);
	}

	private static final Reply DONE = ok(Collections.singletonMap("result", 1));

	@Override
	public void handle(HttpExchange ex) throws IOException
	{
		Reply reply;
		try {
			HashMap<String, Object> p = readParams(ex);
			synchronized (this) {
				reply = route(ex.getRequestURI().getPath(), p);
			}
		} catch (RuntimeException e) {
			reply = refuse(400, String.valueOf(e));
		}
		byte[] out = reply.body instanceof String ? ((String) reply.body).getBytes("UTF-8") : JsonUtil2.serialize(reply.body);
		ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** Form parameters; the JSON in "uploaded" is decoded and its keys join the parameters. */
	private static HashMap<String, Object> readParams(HttpExchange ex) throws IOException
	{
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) buf.write(b, 0, n);
		String body = buf.toString("UTF-8");
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) body = body.isEmpty() ? query : body + "&" + query;

		HashMap<String, Object> p = new HashMap<String, Object>();
		for (String pair : body.split("&"))
		{
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			p.put(k, v);
		}
		if (p.get("uploaded") != null) p.putAll((Map) JsonUtil2.parse((String) p.get("uploaded")));
		return p;
	}

	private static String str(Map p, String key)
	{
		Object v = p.get(key);
		return v == null ? null : v.toString();
	}

	private static int num(Map p, String key, int def)
	{
		Object v = p.get(key);
		return v == null || v.toString().isEmpty() ? def : Integer.parseInt(v.toString());
	}

	/** The player a request speaks for. */
	private static String who(Map p)
	{
		return str(p, "uuid") != null ? str(p, "uuid") : str(p, "udid");
	}

	private HashMap user(String uuid)
	{
		HashMap u = users.get(uuid);
		if (u == null)
		{
			u = new HashMap();
			u.put("udid", uuid);
			users.put(uuid, u);
		}
		return u;
	}

	private Set<String> friendsOf(String uuid)
	{
		Set<String> s = friends.get(uuid);
		if (s == null)
		{
			s = new LinkedHashSet<String>();
			friends.put(uuid, s);
		}
		return s;
	}

	private LinkedHashMap<String, Date> invitesTo(String uuid)
	{
		LinkedHashMap<String, Date> m = invites.get(uuid);
		if (m == null)
		{
			m = new LinkedHashMap<String, Date>();
			invites.put(uuid, m);
		}
		return m;
	}

	/** A user row as friend lists and rankings carry it: udid, name, rank_index and the record. */
	private HashMap row(String uuid)
	{
		HashMap u = users.get(uuid);
		if (u == null || u.get("data") == null) return null;
		HashMap r = new HashMap();
		r.put("udid", uuid);
		r.put("name", u.get("name") != null ? u.get("name") : u.get("nickname"));
		r.put("rank_index", u.get("rank_index") != null ? u.get("rank_index") : 0);
		r.put("data", u.get("data"));
		return r;
	}

	private ArrayList rows(Iterable<String> uuids, int start, int count)
	{
		ArrayList list = new ArrayList();
		int i = 0;
		for (String id : uuids)
		{
			HashMap r = row(id);
			if (r == null) continue;
			// Only users with a saved record count towards start, so skipped rows without data do
			// not use up the offset.
			if (i++ < start) continue;
			if (list.size() >= count) break;
			list.add(r);
		}
		return list;
	}

	private String newBackup(byte[] data)
	{
		String code;
		do {
			// Codes are eight zero-padded digits, drawn again until one is not already a stored
			// backup.
			code = String.format("%08d", random.nextInt(100000000));
		} while (backups.containsKey(code));
		backups.put(code, data);
		return code;
	}

	private void addReward(String uuid, String category, String extra)
	{
		HashMap r = new HashMap();
		r.put("id", nextRewardId++);
		r.put("uuid", uuid);
		r.put("category", category);
		r.put("extra_str_0", extra);
		rewards.add(r);
	}

	private HashMap coupon(String rewardId, String type)
	{
		for (Object o : (List) operator.get("coupons"))
		{
			HashMap c = (HashMap) o;
			if (c.get("reward_id").equals(rewardId) && c.get("type").equals(type)) return c;
		}
		return null;
	}

	private HashMap couponByKey(String key)
	{
		for (Object o : (List) operator.get("coupons"))
		{
			if (((HashMap) o).get("coupon_key").equals(key)) return (HashMap) o;
		}
		return null;
	}

	private static Date day(Object text)
	{
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(text.toString());
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Compares dotted version numbers: negative when a is older than b. */
	private static int compareVersions(String a, String b)
	{
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			int d = (i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0) - (i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private ArrayList ranking(final String self, String scope, int start, int count)
	{
		ArrayList<String> ids = new ArrayList<String>();
		for (String id : users.keySet())
		{
			// The friends scope keeps the caller as well as the caller's friends, so players see
			// themselves in their own ranking.
			if ("friends".equals(scope) && !id.equals(self) && !friendsOf(self).contains(id)) continue;
			if ("region".equals(scope) && !String.valueOf(users.get(id).get("country_code")).equals(String.valueOf(user(self).get("country_code")))) continue;
			ids.add(id);
		}
		Collections.sort(ids, new Comparator<String>() {
			public int compare(String a, String b)
			{
				return rank(b) - rank(a);
			}
		});
		return rows(ids, start, count);
	}

	private int rank(String uuid)
	{
		Object r = users.get(uuid).get("rank_index");
		return r == null ? 0 : ((Number) r).intValue();
	}

	private Reply route(String path, HashMap<String, Object> p)
	{
		String me = who(p);
		String friend = str(p, "friend");

		if (path.equals("/server/time"))
		{
			return ok(Collections.singletonMap("time", new Date()));
		}
		if (path.equals("/platform/login_extra_platform2") || path.equals("/platform/login_extra_platform"))
		{
			HashMap u = user(me);
			u.put("nickname", str(p, "nickname"));
			if (u.get("name") == null) u.put("name", str(p, "nickname"));
			u.put("platform_type", str(p, "platform_type"));
			u.put("country_code", str(p, "country_code"));
			String version = str(p, "version");
			HashMap r = new HashMap();
			r.put("uuid", me);
			r.put("nickname", u.get("nickname"));
			r.put("has_game", games.containsKey(me));
			r.put("need_update", version != null && compareVersions(version, (String) operator.get("min_version")) < 0);
			return ok(r);
		}
		if (path.equals("/platform/getGameProperty"))
		{
			return ok(operator.get("properties"));
		}
		if (path.equals("/platform/remoteResource"))
		{
			HashMap r = new HashMap();
			r.put("revision", operator.get("revision"));
			r.put("update", num(p, "revision", 0) < ((Number) operator.get("revision")).intValue());
			return ok(r);
		}
		if (path.equals("/game/update_game"))
		{
			games.put(me, (byte[]) p.get("data"));
			return DONE;
		}
		if (path.equals("/game/get_game"))
		{
			if (!games.containsKey(me)) return refuse(404, "no game");
			HashMap r = new HashMap();
			r.put("udid", me);
			r.put("data", games.get(me));
			return ok(r);
		}
		if (path.equals("/user/update_user"))
		{
			HashMap u = user(me);
			for (String k : new String[] { "name", "rank_index", "data", "country_code", "version", "preferred_lang", "device", "os" })
			{
				if (p.containsKey(k)) u.put(k, p.get(k));
			}
			return DONE;
		}
		if (path.equals("/user/update_user_location"))
		{
			HashMap u = user(me);
			u.put("lat", str(p, "lat"));
			u.put("lon", str(p, "lon"));
			return DONE;
		}
		if (path.equals("/user/remove_user_data"))
		{
			if (users.remove(me) == null) return refuse(404, "no user");
			games.remove(me);
			autoBackups.remove(me);
			invites.remove(me);
			for (String f : friendsOf(me)) friendsOf(f).remove(me);
			friends.remove(me);
			for (LinkedHashMap<String, Date> m : invites.values()) m.remove(me);
			return DONE;
		}
		if (path.equals("/user/register_user_device_token") || path.equals("/user/update_user_device_token"))
		{
			user(me).put("device_token", str(p, "device_token"));
			return DONE;
		}
		if (path.equals("/user/un_register_user_device_token"))
		{
			user(me).remove("device_token");
			return DONE;
		}
		if (path.equals("/user/get_ranking") || path.equals("/user/get_world_ranking") || path.equals("/user/get_region_ranking"))
		{
			String scope = path.equals("/user/get_ranking") ? "friends" : path.equals("/user/get_region_ranking") ? "region" : "world";
			return ok(ranking(me, scope, num(p, "s_index", 0), num(p, "count", 50)));
		}
		if (path.equals("/auto_backup/upload"))
		{
			HashMap old = autoBackups.get(me);
			int version = num(p, "data_version", 0);
			if (old != null && num(p, "overwrite", 0) != 1 && ((Number) old.get("data_version")).intValue() > version)
			{
				return refuse(409, "older data");
			}
			HashMap b = new HashMap();
			b.put("data_version", version);
			b.put("data", p.get("data"));
			autoBackups.put(me, b);
			return ok(Collections.singletonMap("code", newBackup((byte[]) p.get("data"))));
		}
		if (path.equals("/auto_backup/download"))
		{
			return autoBackups.containsKey(me) ? ok(autoBackups.get(me)) : refuse(404, "no backup");
		}
		if (path.equals("/backup/set_backup"))
		{
			return ok(Collections.singletonMap("code", newBackup((byte[]) p.get("data"))));
		}
		if (path.equals("/backup/get_backup"))
		{
			byte[] data = backups.get(str(p, "code"));
			return data == null ? refuse(404, "wrong code") : ok(Collections.singletonMap("data", data));
		}
		if (path.equals("/backup/activate_backup"))
		{
			return backups.remove(str(p, "code")) == null ? refuse(404, "wrong code") : DONE;
		}
		if (path.equals("/platform_friends/get_friends_by_uuidlist"))
		{
			ArrayList<String> ids = new ArrayList<String>();
			for (Object id : (List) p.get("friend_ids")) ids.add(id.toString());
			return ok(rows(ids, 0, Integer.MAX_VALUE));
		}
		if (path.equals("/platform_friends/update_sql_friends"))
		{
			for (Object id : (List) p.get("friend_ids"))
			{
				String f = id.toString();
				if (!users.containsKey(f) || f.equals(me)) continue;
				friendsOf(me).add(f);
				friendsOf(f).add(me);
			}
			return DONE;
		}
		if (path.equals("/platform_friends/get_sql_friends"))
		{
			// status 1: friends, 2: requests sent, 3: requests received
			int status = num(p, "status", 1);
			LinkedHashMap<String, Date> list = new LinkedHashMap<String, Date>();
			if (status == 1)
			{
				for (String f : friendsOf(me)) list.put(f, null);
			}
			else if (status == 2)
			{
				for (Map.Entry<String, LinkedHashMap<String, Date>> e : invites.entrySet())
				{
					if (e.getValue().containsKey(me)) list.put(e.getKey(), e.getValue().get(me));
				}
			}
			else
			{
				list.putAll(invitesTo(me));
			}
			ArrayList out = new ArrayList();
			int start = num(p, "s_index", 0), count = num(p, "count", Integer.MAX_VALUE);
			for (Map.Entry<String, Date> e : list.entrySet())
			{
				if (start-- > 0) continue;
				if (out.size() >= count) break;
				HashMap r = new HashMap();
				r.put("uuid", e.getKey());
				r.put("userdata", row(e.getKey()));
				r.put("time", e.getValue() != null ? e.getValue() : new Date());
				out.add(r);
			}
			return ok(out);
		}
		if (path.equals("/platform_friends/find_sql_users"))
		{
			String like = str(p, "like") == null ? "" : str(p, "like");
			ArrayList<String> ids = new ArrayList<String>();
			for (Map.Entry<String, HashMap> e : users.entrySet())
			{
				Object name = e.getValue().get("name");
				if (!e.getKey().equals(me) && name != null && name.toString().contains(like)) ids.add(e.getKey());
			}
			return ok(rows(ids, num(p, "s_index", 0), num(p, "count", 20)));
		}
		if (path.equals("/platform_friends/recommend_sql_friend"))
		{
			ArrayList<String> ids = new ArrayList<String>();
			for (String id : users.keySet())
			{
				if (!id.equals(me) && !friendsOf(me).contains(id) && !invitesTo(id).containsKey(me) && !invitesTo(me).containsKey(id)) ids.add(id);
			}
			return ok(rows(ids, 0, num(p, "count", 10)));
		}
		if (path.equals("/platform_friends/request_sql_friend"))
		{
			if (!users.containsKey(friend) || friend.equals(me)) return refuse(404, "no such player");
			if (friendsOf(me).contains(friend)) return refuse(409, "already friends");
			invitesTo(friend).put(me, new Date());
			return DONE;
		}
		if (path.equals("/platform_friends/accept_sql_friend"))
		{
			if (invitesTo(me).remove(friend) == null) return refuse(404, "no request");
			friendsOf(me).add(friend);
			friendsOf(friend).add(me);
			return DONE;
		}
		if (path.equals("/platform_friends/reject_sql_friend"))
		{
			return invitesTo(me).remove(friend) == null ? refuse(404, "no request") : DONE;
		}
		if (path.equals("/platform_friends/delete_sql_friend"))
		{
			if (!friendsOf(me).remove(friend)) return refuse(404, "not a friend");
			friendsOf(friend).remove(me);
			return DONE;
		}
		if (path.equals("/gift/send_gift"))
		{
			if (!friendsOf(me).contains(friend)) return refuse(403, "not a friend");
			addReward(friend, "gift", me + "|" + (str(p, "item") != null ? str(p, "item") : ""));
			return DONE;
		}
		if (path.equals("/gift/get_reward") || path.equals("/gift/get_gift"))
		{
			String category = path.equals("/gift/get_gift") ? "gift" : str(p, "category");
			ArrayList out = new ArrayList();
			for (HashMap r : rewards)
			{
				if (r.get("uuid").equals(me) && r.get("category").equals(category)) out.add(r);
			}
			return ok(out);
		}
		if (path.equals("/gift/activate_reward") || path.equals("/gift/activate_gift"))
		{
			ArrayList<HashMap> done = new ArrayList<HashMap>();
			for (Object id : (List) p.get("reward_ids"))
			{
				HashMap found = null;
				for (HashMap r : rewards)
				{
					if (r.get("id").toString().equals(id.toString())) found = r;
				}
				if (found == null) return refuse(404, "no reward " + id);
				done.add(found);
			}
			rewards.removeAll(done);
			return DONE;
		}
		if (path.equals("/gift/get_coupon_data"))
		{
			HashMap c = coupon(str(p, "reward_id"), str(p, "type"));
			HashMap r = new HashMap();
			if (c == null)
			{
				r.put("status", 0);
			}
			else if (usedCoupons.contains(c.get("coupon_key")))
			{
				r.put("status", 4);
			}
			else
			{
				r.put("status", 1);
				r.put("reward_start", day(c.get("reward_start")));
				r.put("reward_end", day(c.get("reward_end")));
				r.put("coupon_key", c.get("coupon_key"));
				r.put("reward_type", c.get("reward_type"));
				r.put("reward_value", c.get("reward_value"));
			}
			return ok(Collections.singletonList(r));
		}
		if (path.equals("/gift/finish_reward_coupon"))
		{
			List keys = (List) p.get("reward_ids");
			for (Object k : keys)
			{
				if (couponByKey(k.toString()) == null || usedCoupons.contains(k.toString())) return refuse(409, "coupon used or unknown");
			}
			for (Object k : keys) usedCoupons.add(k.toString());
			return DONE;
		}
		if (path.equals("/gift/confirm_purchase_sll"))
		{
			HashMap pay = payments.get(str(p, "order_id"));
			if (pay == null || !pay.get("uuid").equals(str(p, "app_ext_2")) || !pay.get("product_id").equals(str(p, "product_id")) || pay.containsKey("confirmed"))
			{
				return refuse(400, "fail");
			}
			pay.put("confirmed", true);
			addReward((String) pay.get("uuid"), "sll_purchase", (String) pay.get("product_id"));
			return ok("ok");
		}
		if (path.equals("/valsaro/analytics/add_iap_data") || path.equals("/valsaro/analytics/add_price_history"))
		{
			analytics.add(p);
			return DONE;
		}
		return refuse(404, "unknown path " + path);
	}
}

package server;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.utils.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform's sign-in server (the passport API behind api.php?parad=, and the
 * OAuth authorize, access-token and user-info calls), on 127.0.0.1 with its state in memory.
 * It registers accounts, refuses a wrong password or a taken name, and issues login tokens, Q/T
 * cookies, authorization codes and access tokens that it checks when they come back. It sends SMS
 * codes (printed, as the phone would show them), binds a phone with one, changes a nickname, answers
 * the profile query of the account bind check and serves the game's forum page. It checks
 * no captcha. Passport requests come encrypted and signed as PassportUrlUtil builds them; they
 * are opened with the project's own EncryptUtil and their signature is checked with its MD5. start() sets the
 * setting URL_KEY to its address; the SDK's hosts are pointed at that setting.
 */
public final class SignInServer {
  public static final String URL_KEY = "sdk.server.url";

  private static final class Account {
    final String qid;
    final String name;
    final String password;
    /** the phone bound to the account ("secmobile"), empty while none is */
    String phone = "";
    String nick;

    Account(String qid, String name, String password) {
      this.qid = qid;
      this.name = name;
      this.password = password;
      this.nick = name;
    }
  }

  private final Map<String, Account> accounts = new HashMap<String, Account>();
  /** login token -> account name, for the token login of a saved account */
  private final Map<String, String> loginTokens = new HashMap<String, String>();
  /** Q cookie value -> account name */
  private final Map<String, String> cookies = new HashMap<String, String>();
  /** authorization code -> account name + " " + client id */
  private final Map<String, String> codes = new HashMap<String, String>();
  private final Map<String, String> accessTokens = new HashMap<String, String>();
  private final Map<String, String> refreshTokens = new HashMap<String, String>();
  /** phone number -> the SMS code last sent to it */
  private final Map<String, String> smsCodes = new HashMap<String, String>();
  private final SecureRandom random = new SecureRandom();
  private HttpServer http;
  private long nextQid = 100000001L;

  public static SignInServer start() throws IOException {
    SignInServer server = new SignInServer();
    server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.http.createContext("/", server::handle);
    server.http.start();
    System.setProperty(URL_KEY, server.url());
    return server;
  }

  public String url() {
    return "http://127.0.0.1:" + http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  private synchronized void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    String query = ex.getRequestURI().getRawQuery();
    int status = 200;
    String location = null;
    String page = null;
    JSONObject reply;
    try {
      if (path.endsWith("/api.php")) {
        reply = passport(query, ex);
      } else if (path.endsWith("/oauth2/authorize.json")) {
        Map<String, String> p = parse(query);
        String user = cookieUser(ex);
        if (user == null) {
          status = 401;
          reply = error("4010201", "not logged in");
        } else if ("code".equals(p.get("response_type"))) {
          String code = newToken();
          codes.put(code, user + " " + p.get("client_id"));
          status = 302;
          location = "oob?code=" + code + "&state=" + p.get("state");
          reply = new JSONObject();
        } else {
          reply = grant(user, p.get("state"));
        }
      } else if (path.endsWith("/oauth2/access_token")) {
        Map<String, String> p = parse(query);
        String user = null;
        if ("authorization_code".equals(p.get("grant_type"))) {
          String owner = codes.remove(String.valueOf(p.get("code")));
          if ((owner != null) && owner.endsWith(" " + p.get("client_id")) && !isEmpty(p.get("client_secret")))
            user = owner.substring(0, owner.lastIndexOf(' '));
        } else if ("refresh_token".equals(p.get("grant_type"))) {
          user = refreshTokens.get(String.valueOf(p.get("refresh_token")));
        }
        if (user == null) {
          status = 400;
          reply = error("4010202", "invalid grant");
        } else {
          reply = grant(user, null);
        }
      } else if (path.endsWith("/internal/mobile_go") && "forum".equals(parse(query).get("type"))) {
        status = 302;
        location = "forum?app_key=" + String.valueOf(parse(query).get("app_key"));
        reply = new JSONObject();
      } else if (path.endsWith("/internal/forum")) {
        String game = String.valueOf(parse(query).get("app_key")).replaceAll("[^0-9A-Za-z_-]", "");
        page = "<html><head><title>forum " + game + "</title></head><body><h1>Forum of game " + game
            + "</h1></body></html>";
        reply = new JSONObject();
      } else if (path.endsWith("/user/profile.json")) {
        reply = profile(accounts.get(String.valueOf(accessTokens.get(parse(query).get("access_token")))));
      } else if (path.endsWith("/user/me.json")) {
        Account account = accounts.get(String.valueOf(accessTokens.get(parse(query).get("access_token"))));
        if (account == null) {
          status = 401;
          reply = error("4010201", "access token invalid");
        } else {
          reply = new JSONObject().put("id", account.qid).put("name", account.name).put("avatar", "").put("area", "");
        }
      } else {
        status = 404;
        reply = error("404", "no such path");
      }
    } catch (JSONException e) {
      status = 500;
      reply = new JSONObject();
    }
    byte[] body = (page != null ? page : reply.toString()).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", (page != null ? "text/html" : "application/json") + "; charset=utf-8");
    if (location != null)
      ex.getResponseHeaders().set("Location", location);
    ex.sendResponseHeaders(status, body.length);
    OutputStream out = ex.getResponseBody();
    out.write(body);
    out.close();
  }

  private JSONObject grant(String user, String state) throws JSONException {
    String token = newToken();
    String refresh = newToken();
    accessTokens.put(token, user);
    refreshTokens.put(refresh, user);
    JSONObject reply = new JSONObject().put("access_token", token).put("expires_in", "36000")
        .put("refresh_token", refresh).put("scope", "basic");
    if (state != null)
      reply.put("state", state);
    return reply;
  }

  /** Opens parad, checks the signature and runs the method it names. */
  private JSONObject passport(String query, HttpExchange ex) throws JSONException {
    int begin = query == null ? -1 : query.indexOf("parad=");
    int end = query == null ? -1 : query.lastIndexOf("&from=");
    if ((begin < 0) || (end < begin))
      return passportError(1250, "bad request");
    String raw = EncryptUtil.qucDecryptStr(query.substring(begin + 6, end), "");
    if (raw == null)
      return passportError(1251, "cannot decrypt");
    // k=v pairs in signing order, then the bare signature; the signature is the md5 of the pairs
    // joined with nothing between them, values not URL-encoded.
    Map<String, String> p = new LinkedHashMap<String, String>();
    StringBuilder signed = new StringBuilder();
    String sign = null;
    for (String piece : raw.split("&", -1)) {
      int eq = piece.indexOf('=');
      if (eq < 0) {
        sign = piece;
        continue;
      }
      String value = URLDecoder.decode(piece.substring(eq + 1), StandardCharsets.UTF_8);
      p.put(piece.substring(0, eq), value);
      signed.append(piece, 0, eq + 1).append(value);
    }
    if ((sign == null) || !sign.equals(QiHooPayMd5Util.md5LowerCase(signed.toString())))
      return passportError(1251, "bad sign");
    String method = String.valueOf(p.get("method"));
    if (method.equals("CommonAccount.register")) {
      String name = p.get("account");
      if (isEmpty(name))
        return passportError(1030, "account empty");
      if (accounts.containsKey(name))
        return passportError(1037, "account used");
      if (isEmpty(p.get("password")))
        return passportError(1060, "password invalid");
      Account account = new Account(String.valueOf(nextQid++), name, p.get("password"));
      accounts.put(name, account);
      JSONObject data = new JSONObject().put("qid", account.qid).put("username", name)
          .put("loginemail", "1".equals(p.get("type")) ? name : "");
      return passportError(0, "").put("data", data);
    }
    if (method.equals("UserIntf.login")) {
      Account account = accounts.get(String.valueOf(p.get("username")));
      if (account == null)
        return passportError(1036, "account not exist");
      if (!account.password.equals(p.get("password")))
        return passportError(105000, "wrong password");
      return loggedIn(account, ex);
    }
    if (method.equals("CommonAccount.mobileLoginByToken")) {
      String name = loginTokens.get(String.valueOf(p.get("token")));
      if ((name == null) || !name.equals(p.get("account")))
        return passportError(105001, "token invalid");
      return loggedIn(accounts.get(name), ex);
    }
    if (method.equals("CommonAccount.getUserInfo")) {
      String name = cookieUser(ex);
      if (name == null)
        return passportError(105001, "not logged in");
      return passportError(0, "").put("user", user(accounts.get(name)));
    }
    if (method.equals("CommonAccount.sendSmsCode")) {
      String phone = String.valueOf(p.get("account"));
      if (!phone.matches("1\\d{10}"))
        return passportError(1020, "phone invalid");
      String code = String.format("%06d", random.nextInt(1000000));
      smsCodes.put(phone, code);
      System.out.println("sign-in stand-in: SMS to " + phone + ": 校验码 " + code);
      return passportError(0, "");
    }
    if (method.equals("UserIntf.modifyNickName")) {
      String name = cookieUser(ex);
      String nick = p.get("nickname");
      if (name == null)
        return passportError(105001, "not logged in");
      if (isEmpty(nick) || nick.length() > 14)
        return passportError(1070, "nickname invalid");
      accounts.get(name).nick = nick;
      return passportError(0, "");
    }
    if (method.equals("CommonAccount.accountBind")) {
      Account account = null;
      for (Account a : accounts.values())
        if (a.qid.equals(p.get("qid")))
          account = a;
      String phone = String.valueOf(p.get("account"));
      if (account == null)
        return passportError(1036, "account not exist");
      if ((p.get("smscode") == null) || !p.get("smscode").equals(smsCodes.get(phone)))
        return passportError(1351, "smscode wrong");
      smsCodes.remove(phone);
      account.phone = phone;
      return passportError(0, "");
    }
    return passportError(1250, "unknown method");
  }

  /** The profile checks' reply: the bound phone, the nickname and whether the head is the default. */
  private static JSONObject profile(Account account) throws JSONException {
    if (account == null)
      return passportError(4010201, "access token invalid");
    JSONObject data = new JSONObject().put("nickname", account.nick).put("head_flag", "0")
        .put("secmobile", new JSONObject().put("number", account.phone));
    return passportError(0, "").put("data", data);
  }

  /** The SMS code last sent to the phone, as the phone's owner reads it; null if none is waiting. */
  public synchronized String smsCode(String phone) {
    return smsCodes.get(phone);
  }

  /** The phone bound to the named account, empty while none is; null for no such account. */
  public synchronized String phoneOf(String name) {
    Account account = accounts.get(name);
    return account == null ? null : account.phone;
  }

  private JSONObject loggedIn(Account account, HttpExchange ex) throws JSONException {
    String q = newToken();
    String t = newToken();
    cookies.put(q + " " + t, account.name);
    String token = newToken();
    loginTokens.put(token, account.name);
    ex.getResponseHeaders().add("Set-Cookie", "Q=" + q + "; path=/");
    ex.getResponseHeaders().add("Set-Cookie", "T=" + t + "; path=/");
    return passportError(0, "").put("user", user(account)).put("token", token)
        .put("qt", "Q=" + q + ";T=" + t);
  }

  private static JSONObject user(Account account) throws JSONException {
    return new JSONObject().put("qid", account.qid).put("username", account.name)
        .put("loginemail", "").put("nickname", account.nick);
  }

  /** The account that the request's Q and T cookies belong to, or null. */
  private String cookieUser(HttpExchange ex) {
    String q = null;
    String t = null;
    List<String> headers = ex.getRequestHeaders().get("Cookie");
    if (headers != null) {
      for (String header : headers) {
        for (String c : header.split(";")) {
          String cookie = c.trim();
          if (cookie.startsWith("Q="))
            q = cookie.substring(2);
          else if (cookie.startsWith("T="))
            t = cookie.substring(2);
        }
      }
    }
    return cookies.get(q + " " + t);
  }

  private static JSONObject passportError(int errno, String errmsg) throws JSONException {
    return new JSONObject().put("errno", errno).put("errmsg", errmsg);
  }

  private static JSONObject error(String code, String message) throws JSONException {
    return new JSONObject().put("error_code", code).put("error", message);
  }

  private static Map<String, String> parse(String query) {
    Map<String, String> p = new HashMap<String, String>();
    if (query != null) {
      for (String piece : query.split("&")) {
        int eq = piece.indexOf('=');
        if (eq > 0)
          p.put(piece.substring(0, eq), URLDecoder.decode(piece.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return p;
  }

  private String newToken() {
    return new java.math.BigInteger(128, random).toString(16);
  }

  private static boolean isEmpty(String s) {
    return (s == null) || (s.length() == 0);
  }
}

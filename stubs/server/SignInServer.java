package server;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.utils.EncryptUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountCodec;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform's sign-in server (the passport API behind api.php?parad=, and the
 * OAuth authorize, access-token and user-info calls), on 127.0.0.1 with its state in memory.
 * It registers accounts, refuses a wrong password or a taken name, resets a phone account's
 * password with the SMS code it sent there, registers a phone by that code and changes the
 * password of an account that gives its old one, and issues login tokens, Q/T
 * cookies, authorization codes and access tokens that it checks when they come back. It binds a
 * phone with an SMS code it sent, changes a nickname, answers the profile query of the account
 * bind check and serves the game's forum page. It checks
 * no captcha. Passport requests come encrypted and signed as PassportUrlUtil builds them; they
 * are opened with the project's own EncryptUtil and their signature is checked with its MD5. start() sets the
 * setting URL_KEY to its address; the SDK's hosts are pointed at that setting. It also answers the
 * social API (…/7/…: friends, invites), signed as SdkUtils.buildUrl signs, its replies encrypted
 * under the request's des_key, and the log-out of a session. Requests to the forum's host go to
 * its stand-in, Forum, and those to customer service's to CustomerService.
 */
public final class SignInServer {
  public static final String URL_KEY = "sdk.server.url";
  /** The number that registration SMS go to. */
  public static final String REGISTER_SMS_NUMBER = "10690000000";

  private static final class Account {
    final String qid;
    /** the account name; a Weibo user's new account is named 360U and its qid until he renames it */
    String name;
    /** the MD5 of the password, as the login sends it */
    String password;
    /** the phone bound to the account ("secmobile"): the name, when it is a mobile number, or the
     *  phone bound later with an SMS code; else "" */
    String phone;
    String nick;
    /** app keys of the games that the account has played (asked the social API for) */
    final Set<String> apps = new HashSet<String>();
    final Set<String> friends = new LinkedHashSet<String>();
    /** invites to the account: the inviter's qid and the app key */
    final List<String[]> invites = new ArrayList<String[]>();
    /** the friends that a login report has named */
    final Set<String> reported = new HashSet<String>();
    /** messages to the account, oldest first */
    final List<JSONObject> messages = new ArrayList<JSONObject>();
    /** counts the changes of the friend list: the list's "lasttime" stamp ("0" is no list) */
    int version = 1;
    /** the URL of the head picture last uploaded; "" when none */
    String headPic = "";

    Account(String qid, String name, String password) {
      this.qid = qid;
      this.name = name;
      this.password = password;
      this.phone = name.matches("1[0-9]{10}") ? name : "";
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
  /** phone -> the SMS code last sent to it, until a password reset uses it */
  private final Map<String, String> smsCodes = new HashMap<String, String>();
  /** rand code of a registration SMS -> its result */
  private final Map<String, JSONObject> smsRegistrations = new HashMap<String, JSONObject>();
  /** qid -> real name + " " + ID number; ID number -> qid */
  private final Map<String, String> realNames = new HashMap<String, String>();
  private final Map<String, String> idOwners = new HashMap<String, String>();
  /** invites by phone not yet taken: phone -> qids of the inviters */
  private final Map<String, Set<String>> phoneInvites = new HashMap<String, Set<String>>();
  /** app key -> qid -> the score that the player uploaded last */
  private final Map<String, Map<String, Integer>> scores = new HashMap<String, Map<String, Integer>>();
  private long nextMessageId = 1;
  /** head pictures uploaded: path on the picture host -> the file */
  private final Map<String, byte[]> headPictures = new HashMap<String, byte[]>();
  private final Weibo weibo = new Weibo();
  private final Forum forum = new Forum(this::tokenUser);
  private final CustomerService customerService = new CustomerService(this::tokenUser);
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

  /** The forum stand-in that answers for bbs.example. */
  public Forum forum() {
    return forum;
  }

  /** The customer service stand-in that answers for kf.example. */
  public CustomerService customerService() {
    return customerService;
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
    String raw = null;
    if (path.startsWith("/bbs.example/")) {
      forum.handle(ex, path.substring("/bbs.example".length()));
      return;
    }
    if (path.startsWith("/kf.example/")) {
      customerService.handle(ex, path.substring("/kf.example".length()));
      return;
    }
    if (path.startsWith("/api.weibo.com/avatar/")) {
      byte[] picture = Weibo.avatar(path.substring(path.lastIndexOf('/') + 1).replace(".png", ""));
      ex.getResponseHeaders().set("Content-Type", "image/png");
      ex.sendResponseHeaders(200, picture.length);
      ex.getResponseBody().write(picture);
      ex.close();
      return;
    }
    if (path.contains("/img.example/head/")) {
      // an uploaded head picture, at the URL that the upload returned
      byte[] picture = headPictures.get(path.substring(path.indexOf("/head/")));
      ex.getResponseHeaders().set("Content-Type", "image/jpeg");
      ex.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
      if (picture != null)
        ex.getResponseBody().write(picture);
      ex.close();
      return;
    }
    try {
      if (path.startsWith("/api.weibo.com/")) {
        // Weibo's OAuth (the password grant) and user API
        Map<String, String> p = parse(query);
        Weibo.User user = null;
        if (path.endsWith("/oauth2/access_token")) {
          // the password grant comes as a POST form, as OAuth has it
          p = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
          user = isEmpty(p.get("username")) || isEmpty(p.get("password")) ? null : weibo.signIn(p.get("username"), p.get("password"));
          reply = user == null ? error("21325", "invalid password") : new JSONObject();
          if (user != null) {
            String token = newToken();
            weibo.issue(token, user);
            reply.put("access_token", token).put("expires_in", Weibo.TOKEN_LIFE_S).put("uid", user.uid);
          }
        } else if (path.endsWith("/2/users/show.json")) {
          user = weibo.userOf(String.valueOf(p.get("access_token")));
          reply = user == null ? error("21327", "expired_token") : new JSONObject().put("id", Long.parseLong(user.uid))
              .put("idstr", user.uid).put("name", user.name).put("screen_name", user.screenName)
              .put("avatar_hd", "https://api.weibo.com/avatar/" + user.uid + ".png");
        } else {
          reply = error("404", "no such path");
        }
        status = reply.has("error") ? 400 : 200;
      } else if (path.contains("/7/")) {
        Map<String, String> p = parse(query);
        // an upload's file (the only multipart field) goes in as its name and size
        byte[] upload = ex.getRequestBody().readAllBytes();
        java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(upload, StandardCharsets.ISO_8859_1));
        reply = social(path.substring(path.indexOf("/7/") + 3), p, file.find() ? file.group(1) + " (" + upload.length + " bytes)" : null);
        raw = SdkUtils.encrypt(reply.toString(), String.valueOf(p.get("des_key")));
      } else if (path.endsWith("/user/logout")) {
        // ends the session of the request's cookies: they and the login tokens of its account
        String user = cookieUser(ex);
        if (user == null) {
          reply = passportError(105001, "not logged in");
        } else {
          cookies.values().removeIf(user::equals);
          loginTokens.values().removeIf(user::equals);
          reply = passportError(0, "ok");
        }
      } else if (path.endsWith("/user/upload_headshot.json") || path.endsWith("/user/headinfo.json")) {
        // the head picture of the request's session: its upload (the multipart field
        // "head_shot"), kept here and served at a URL of its own, and the user info naming it
        String user = cookieUser(ex);
        byte[] picture = path.endsWith("/user/headinfo.json") ? null : multipartFile(ex);
        if (user == null) {
          reply = passportError(105001, "not logged in");
        } else if (path.endsWith("/user/headinfo.json")) {
          reply = passportError(0, "").put("data", new JSONObject().put("head_pic", accounts.get(user).headPic));
        } else if ((picture == null) || (picture.length == 0)) {
          reply = passportError(1, "no picture");
        } else {
          Account account = accounts.get(user);
          String file = "/head/" + account.qid + "/" + (headPictures.size() + 1) + ".jpg";
          headPictures.put(file, picture);
          account.headPic = "http://img.example" + file;
          reply = passportError(0, "");
        }
      } else if (path.endsWith("/api.php")) {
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
      } else if (path.endsWith("/internal/check_is_mobile_register_succ.json")) {
        JSONObject ret = smsRegistrations.get(String.valueOf(parse(query).get("rand_code")));
        reply = new JSONObject().put("content", new JSONObject().put("ret",
            ret == null ? new JSONObject().put("regist_errno", 9999) : ret));
      } else if (path.endsWith("/internal/bind_mobile.json")) {
        // the paysdk's bind: the session's account, the phone and the SMS code sent to it
        Map<String, String> p = parse(query);
        String user = cookieUser(ex);
        String phone = String.valueOf(p.get("mobile"));
        if (user == null)
          reply = passportError(105001, "not logged in");
        else if ((p.get("smscode") == null) || !p.get("smscode").equals(smsCodes.get(phone)))
          reply = passportError(1351, "smscode wrong");
        else {
          smsCodes.remove(phone);
          accounts.get(user).phone = phone;
          reply = passportError(0, "");
        }
        reply = new JSONObject().put("content", reply);
      } else if (path.endsWith("/internal/authentication.json")) {
        reply = realName(parse(query));
      } else if (path.endsWith("/user/userinfo.json")) {
        // the session's user, as the outer SDK's API wraps the passport's answer
        String user = cookieUser(ex);
        reply = new JSONObject().put("error_code", 0).put("content", user == null ? passportError(105001, "not logged in")
            : passportError(0, "").put("data", user(accounts.get(user))));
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
    byte[] body = (raw != null ? raw : page != null ? page : reply.toString()).getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", (page != null ? "text/html" : "application/json") + "; charset=utf-8");
    if (location != null)
      ex.getResponseHeaders().set("Location", location);
    ex.sendResponseHeaders(status, body.length);
    OutputStream out = ex.getResponseBody();
    out.write(body);
    out.close();
  }

  /**
   * The operators' SMS gateway hands over an SMS that a phone sent. One to the registration number
   * that reads "md5 of the password##rand code##app key" registers the sender's number as an
   * account with that password (errno 1037 when the number has one, 1030 when it is no mobile
   * number), and gives a login token of the phone's account; the app asks for the result by its
   * rand code. Other texts are dropped.
   */
  public synchronized void receiveSms(String from, String to, String text) throws JSONException {
    String[] parts = String.valueOf(text).split("##", -1);
    if (!REGISTER_SMS_NUMBER.equals(to) || (parts.length != 3) || isEmpty(parts[0]) || isEmpty(parts[1]))
      return;
    JSONObject ret = new JSONObject().put("rand_code", parts[1]).put("mobile_phone_number", String.valueOf(from));
    if ((from == null) || !from.matches("1[0-9]{10}")) {
      ret.put("regist_errno", 1030);
    } else if (accounts.containsKey(from)) {
      ret.put("regist_errno", 1037);
    } else {
      Account account = new Account(String.valueOf(nextQid++), from, parts[0]);
      accounts.put(from, account);
      ret.put("regist_errno", 0).put("qid", account.qid).put("isRegisterSucc", "yes");
    }
    if (ret.getInt("regist_errno") != 1030) {
      // the SMS came from the phone: a login token of its account ("tmptoken"), to bind it by
      String token = newToken();
      loginTokens.put(token, from);
      ret.put("tmptoken", token);
    }
    smsRegistrations.put(parts[1], ret);
  }

  /**
   * Real-name registration: the switch (on: every account must give its name and ID number; no
   * prompt for an internal caller) and,
   * for an account's qid (not the switch check's 1000), its name and ID number, each number for
   * one account; code 999 when the account has them.
   */
  private JSONObject realName(Map<String, String> p) throws JSONException {
    String qid = String.valueOf(p.get("qid"));
    String code = "";
    String msg = "";
    if (!qid.equals("1000")) {
      String id = String.valueOf(p.get("id")).toUpperCase();
      String owner = idOwners.get(id);
      if (accountByQid(qid) == null) {
        code = "4010201";
        msg = "no such user";
      } else if (isEmpty(p.get("name")) || isEmpty(p.get("id"))) {
        code = "1";
        msg = "name or id number empty";
      } else if ((owner != null) && !owner.equals(qid)) {
        code = "2";
        msg = "id number registered by another account";
      } else {
        idOwners.put(id, qid);
        realNames.put(qid, p.get("name") + " " + id);
        code = "999";
        msg = "registered";
      }
    }
    // the switch check tells an internal caller (a login that relaunches it) not to prompt
    JSONObject ret = new JSONObject().put("switch", "1").put("code", code).put("msg", msg).put("prompt", "0");
    return new JSONObject().put("content", new JSONObject().put("ret", ret));
  }

  private Account accountByQid(String qid) {
    for (Account account : accounts.values()) {
      if (account.qid.equals(qid))
        return account;
    }
    return null;
  }

  /** The Weibo user revokes the app's authorizations: his tokens end. */
  public synchronized void revokeWeibo(String uid) {
    weibo.revoke(uid);
  }

  /** The account is closed: it, its sessions and login tokens go (a Weibo uid stays bound to it). */
  public synchronized void removeAccount(String name) {
    accounts.remove(name);
    loginTokens.values().removeIf(name::equals);
    cookies.values().removeIf(name::equals);
  }

  /** The platform account that the Weibo uid is bound to, or null. */
  public synchronized String weiboAccountOf(String uid) {
    String qid = weibo.boundQid(uid);
    return (qid == null) || (byQid(qid) == null) ? null : byQid(qid).name;
  }

  /** The SMS code last sent to the phone and not yet used, or null. */
  public synchronized String smsCodeSentTo(String phone) {
    return smsCodes.get(phone);
  }

  /** The head picture that the account uploaded last, or null. */
  public synchronized byte[] headPictureOf(String qid) {
    Account account = accountByQid(qid);
    return account == null ? null : headPictures.get(account.headPic.replace("http://img.example", ""));
  }

  /** The file in a multipart request's body (its one part), or null. */
  static byte[] multipartFile(HttpExchange ex) throws IOException {
    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    int b = type.indexOf("boundary=");
    if (b < 0)
      return null;
    String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
    byte[] body = ex.getRequestBody().readAllBytes();
    String text = new String(body, StandardCharsets.ISO_8859_1);
    int start = text.indexOf("\r\n\r\n", text.indexOf(boundary));
    int end = text.indexOf("\r\n" + boundary, start);
    if ((start < 0) || (end < 0))
      return null;
    return java.util.Arrays.copyOfRange(body, start + 4, end);
  }

  /** The real name and ID number an account gave, or null. */
  public synchronized String realNameOf(String qid) {
    return realNames.get(qid);
  }

  /** The name of the user whose access token it is, or null. */
  private String tokenUser(String token) {
    Account account = accounts.get(String.valueOf(accessTokens.get(token)));
    return account == null ? null : account.name;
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
      // a phone registered by the SMS code sent to it
      if (p.containsKey("smscode")) {
        if (!p.get("smscode").equals(smsCodes.get(name)))
          return passportError(isEmpty(p.get("smscode")) ? 1350 : 1351, "sms code wrong");
        smsCodes.remove(name);
      }
      Account account = new Account(String.valueOf(nextQid++), name, p.get("password"));
      accounts.put(name, account);
      Set<String> inviters = phoneInvites.remove(account.phone);
      if (inviters != null) {
        for (String inviter : inviters)
          befriend(account, byQid(inviter));
      }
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
    if (method.equals("CommonAccount.sendSmsCode")) {
      // a six-digit code, sent by SMS to the phone (this device, through the phone network stand-in)
      String phone = String.valueOf(p.get("account"));
      if (!phone.matches("1[0-9]{10}"))
        return passportError(1020, "phone invalid");
      String code = String.format("%06d", random.nextInt(1000000));
      smsCodes.put(phone, code);
      PhoneNetwork.deliver("10690360", "\u6821\u9a8c\u7801 " + code);
      return passportError(0, "ok");
    }
    if (method.equals("CommonAccount.checkAccountExist"))
      return accounts.containsKey(String.valueOf(p.get("account"))) ? passportError(1037, "account exists") : passportError(0, "");
    if (method.equals("CommonAccount.findAccountPwd")) {
      // a new password (AccountCodec's form) for the phone account that the SMS code was sent to
      String phone = String.valueOf(p.get("account"));
      Account account = accounts.get(phone);
      if (account == null)
        return passportError(1036, "account not exist");
      if (isEmpty(p.get("smscode")))
        return passportError(1350, "sms code empty");
      if (!p.get("smscode").equals(smsCodes.get(phone)))
        return passportError(1351, "sms code wrong");
      String password = AccountCodec.decode(String.valueOf(p.get("newpwd")));
      if (password.length() < 6)
        return passportError(1060, "password invalid");
      smsCodes.remove(phone);
      account.password = QiHooPayMd5Util.md5LowerCase(password);
      return passportError(0, "");
    }
    if (method.equals("CommonAccount.modifyAccountPwd")) {
      Account account = accounts.get(String.valueOf(p.get("account")));
      if (account == null)
        return passportError(1036, "account not exist");
      if (!account.password.equals(p.get("oldpwd")))
        return passportError(105000, "wrong password");
      if (isEmpty(p.get("newpwd")))
        return passportError(1060, "password invalid");
      account.password = p.get("newpwd");
      return passportError(0, "");
    }
    if (method.equals("CommonAccount.mobileResetPassByToken")) {
      // a password (AccountCodec's form) for the phone account that the login token was given to
      String name = loginTokens.get(String.valueOf(p.get("token")));
      if ((name == null) || !name.equals(p.get("account")))
        return passportError(105001, "token invalid");
      String password = AccountCodec.decode(String.valueOf(p.get("password")));
      if (password.length() < 6)
        return passportError(1060, "password invalid");
      accounts.get(name).password = QiHooPayMd5Util.md5LowerCase(password);
      return passportError(0, "");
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
    if (method.startsWith("UserIntf.") && method.contains("Appuid"))
      return weiboBind(method, p, ex);
    if (method.equals("UserIntf.modifyUserName")) {
      String name = cookieUser(ex);
      String newName = p.get("username");
      if (name == null)
        return passportError(105001, "not logged in");
      if (isEmpty(newName) || newName.matches("1[0-9]{10}"))
        return passportError(1030, "username invalid");
      if (accounts.containsKey(newName))
        return passportError(1037, "account used");
      Account account = accounts.remove(name);
      account.name = newName;
      accounts.put(newName, account);
      loginTokens.replaceAll((k, v) -> v.equals(name) ? newName : v);
      cookies.replaceAll((k, v) -> v.equals(name) ? newName : v);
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
    if (method.equals("CommonAccount.delAccountBind")) {
      // removes the session's account's phone with the SMS code sent to it; 308 when the phone is
      // the account's name
      String name = cookieUser(ex);
      if (name == null)
        return passportError(105001, "not logged in");
      Account account = accounts.get(name);
      if ((p.get("smscode") == null) || account.phone.isEmpty() || !p.get("smscode").equals(smsCodes.get(account.phone)))
        return passportError(1351, "smscode wrong");
      if (account.name.equals(account.phone))
        return passportError(308, "the phone is the account name");
      smsCodes.remove(account.phone);
      account.phone = "";
      return passportError(0, "");
    }
    return passportError(1250, "unknown method");
  }

  /**
   * The platform's Weibo binds, for a Weibo uid with a token that holds for it ("oauth_token", the
   * access JSON): the login of the account bound to it (errno 5043 when that account is gone), a
   * new account bound to it (named 360U and its qid, no nickname), or the bind to a phone account by
   * its token (a login token, as the phone's SMS verification gives). A bind's reply is the login
   * of the account, as the "content" of {"error_code":0}. The signed-in user binds one to his
   * account, or again with a new token (checkQihooUserAndBindToAppuid).
   */
  private JSONObject weiboBind(String method, Map<String, String> p, HttpExchange ex) throws JSONException {
    String uid = String.valueOf(p.get("bind_uid"));
    Weibo.User user = null;
    String token = null;
    try {
      token = new JSONObject(String.valueOf(p.get("oauth_token"))).optString("access_token");
      user = weibo.userOf(token);
    } catch (JSONException e) {
      user = null;
    }
    if ((user == null) || !user.uid.equals(uid))
      return passportError(5101, "weibo token invalid").put("error_code", 5101);
    String bound = weibo.boundQid(uid);
    if (method.equals("UserIntf.isAppuidAlreadyBoundQihoo")) {
      if (bound == null)
        return passportError(5010, "weibo uid not bound");
      return byQid(bound) == null ? passportError(5043, "account not exist") : loggedIn(byQid(bound), ex);
    }
    if (method.equals("UserIntf.checkQihooUserAndBindToAppuid")) {
      // the signed-in user binds (or binds again, with a new token) the uid
      Account me = accounts.get(String.valueOf(cookieUser(ex)));
      if (me == null)
        return passportError(105001, "not logged in");
      if ((bound != null) && !bound.equals(me.qid) && (byQid(bound) != null))
        return passportError(5011, "weibo uid bound to another account");
      weibo.bind(me.qid, uid, token);
      return passportError(0, "");
    }
    if ((bound != null) && (byQid(bound) != null))
      return passportError(5011, "weibo uid bound to another account").put("error_code", 5011);
    Account account;
    if (method.equals("UserIntf.regQihooAndBindToAppuid")) {
      String qid = String.valueOf(nextQid++);
      account = new Account(qid, "360U" + qid, QiHooPayMd5Util.md5LowerCase(newToken()));
      account.nick = "";
      accounts.put(account.name, account);
    } else if (method.equals("UserIntf.mobileBindAppuidByToken")) {
      String name = loginTokens.get(String.valueOf(p.get("token")));
      if ((name == null) || !name.equals(p.get("account")))
        return passportError(105001, "token invalid").put("error_code", 105001);
      account = accounts.get(name);
    } else {
      return passportError(1250, "unknown method");
    }
    weibo.bind(account.qid, uid, token);
    JSONObject login = loggedIn(account, ex);
    login.getJSONObject("user").put("is_shadow_user", method.startsWith("UserIntf.reg") ? 1 : 0);
    return new JSONObject().put("error_code", 0).put("content", login);
  }

  /**
   * The profile checks' reply: the bound phone, the nickname and whether the head is the default
   * (no picture uploaded).
   */
  private static JSONObject profile(Account account) throws JSONException {
    if (account == null)
      return passportError(4010201, "access token invalid");
    JSONObject data = new JSONObject().put("nickname", account.nick)
        .put("head_flag", account.headPic.isEmpty() ? "0" : "1")
        .put("secmobile", new JSONObject().put("number", account.phone));
    return passportError(0, "").put("data", data);
  }

  /** The phone bound to the named account, empty while none is; null for no such account. */
  public synchronized String phoneOf(String name) {
    Account account = accounts.get(name);
    return account == null ? null : account.phone;
  }

  /**
   * The social API (…/7/NAME?…): requests signed as SdkUtils.buildUrl signs them, by the user of
   * the access token; the reply is encrypted under the request's des_key.
   */
  private JSONObject social(String name, Map<String, String> p, String picture) throws JSONException {
    List<String> pairs = new ArrayList<String>();
    for (Map.Entry<String, String> e : p.entrySet()) {
      if (!e.getKey().equals("sign"))
        pairs.add(e.getKey() + "=" + e.getValue());
    }
    Collections.sort(pairs);
    if (!QiHooPayMd5Util.md5LowerCase(String.join("&", pairs)).equals(p.get("sign")))
      return passportError(1251, "bad sign");
    Account me = accounts.get(String.valueOf(accessTokens.get(p.get("access_token"))));
    if (me == null)
      return passportError(4010201, "access token invalid");
    String app = String.valueOf(p.get("appid"));
    me.apps.add(app);
    JSONObject data = new JSONObject();
    if (name.equals("friend/get")) {
      // the friends, whole, unless the caller's stamp says it has this version of the list
      String stamp = String.valueOf(me.version);
      data.put("refresh", stamp.equals(p.get("lasttime")) ? 0 : 1).put("lasttime", stamp);
      JSONArray list = new JSONArray();
      for (String qid : me.friends)
        list.put(userJson(byQid(qid)).put("is_played_this_game", byQid(qid).apps.contains(app) ? 1 : 0));
      data.put("friendlist", list);
    } else if (name.equals("friend/getother")) {
      // friends of friends who are not friends yet
      JSONArray list = new JSONArray();
      Set<String> seen = new HashSet<String>(me.friends);
      seen.add(me.qid);
      for (String qid : me.friends) {
        for (String other : byQid(qid).friends) {
          if (seen.add(other))
            list.put(userJson(byQid(other)).put("group", "friend"));
        }
      }
      data.put("data", list);
    } else if (name.equals("friend/invite")) {
      // an invite to a platform user: he becomes a friend; an SMS goes out to his phone while he
      // has not played the game
      Account invited = byQid(String.valueOf(p.get("uid")));
      if ((invited == null) || (invited == me))
        return passportError(4010303, "no such user");
      befriend(me, invited);
      invited.invites.add(new String[] {me.qid, app});
      data.put("status", "1").put("sendsms", invited.apps.contains(app) ? "0" : "1");
    } else if (name.equals("friend/weiboinvite")) {
      // an invite to a Weibo user (the share has told him): the platform user bound to his uid, if
      // any, becomes a friend with the invite
      Account invited = byQid(String.valueOf(weibo.boundQid(String.valueOf(p.get("uid")))));
      if ((invited != null) && (invited != me)) {
        befriend(me, invited);
        invited.invites.add(new String[] {me.qid, app});
      }
      data.put("status", "1");
    } else if (name.equals("friend/phoneinvite")) {
      // an invite to a phone (or its MD5): its owner, if registered, becomes a friend now, else on
      // registering; the invite goes out as an SMS from the inviter's phone
      String phone = String.valueOf(p.get("phone"));
      Account owner = null;
      for (Account a : accounts.values()) {
        if (!a.phone.isEmpty() && (a.phone.equals(phone) || QiHooPayMd5Util.md5LowerCase(a.phone).equals(phone)))
          owner = a;
      }
      if (owner == me)
        return passportError(4010301, "cannot invite oneself");
      if (owner != null)
        befriend(me, owner);
      else if (phone.matches("1[0-9]{10}"))
        phoneInvites.computeIfAbsent(phone, k -> new LinkedHashSet<String>()).add(me.qid);
      else
        return passportError(4010302, "phone unknown");
      data.put("status", "1").put("sendsms", "1");
    } else if (name.equals("friend/getdlgtxt")) {
      // the contacts consent dialog's text: how many players the game has
      int players = 0;
      for (Account a : accounts.values())
        players += a.apps.contains(app) ? 1 : 0;
      data.put("txt", String.valueOf(players));
    } else if (name.equals("friend/uploadcontacts")) {
      // the MD5s of the caller's contacts: the players among them become his friends
      List<String> md5s = java.util.Arrays.asList(String.valueOf(p.get("phones")).split(","));
      for (Account a : accounts.values()) {
        if ((a != me) && !a.phone.isEmpty() && md5s.contains(QiHooPayMd5Util.md5LowerCase(a.phone)))
          befriend(me, a);
      }
      data.put("status", "1");
    } else if (name.equals("friend/getallfriend")) {
      // the people the caller can invite: friends, Weibo users who are not friends, invited phones
      JSONArray friends = new JSONArray();
      for (String qid : me.friends)
        friends.put(userJson(byQid(qid)));
      JSONArray weiboFriends = new JSONArray();
      for (String qid : weibo.users()) {
        if (!qid.equals(me.qid) && !me.friends.contains(qid))
          weiboFriends.put(userJson(byQid(qid)).put("uid", weibo.uidOf(qid)).put("weibonick", byQid(qid).name));
      }
      JSONArray invited = new JSONArray();
      for (Map.Entry<String, Set<String>> invite : phoneInvites.entrySet()) {
        if (invite.getValue().contains(me.qid))
          invited.put(new JSONObject().put("phone", invite.getKey()).put("nick", ""));
      }
      data.put("friends", friends).put("weibofriends", weiboFriends).put("invitedfriends", invited);
    } else if (name.equals("user/login")) {
      // the login report: the invites to the user (of all games and of this one), the friends made
      // since the last report, his phone and, with a Weibo account, its token
      int forApp = 0;
      for (String[] invite : me.invites)
        forApp += invite[1].equals(app) ? 1 : 0;
      JSONArray added = new JSONArray();
      for (String qid : me.friends) {
        if (me.reported.add(qid))
          added.put(userJson(byQid(qid)));
      }
      data.put("inviters", String.valueOf(me.invites.size())).put("app_inviters", String.valueOf(forApp))
          .put("newfriends", added).put("phone", me.phone);
      if (weibo.users().contains(me.qid))
        data.put("weibotoken", weibo.uidOf(me.qid)).put("weiboexpire", weibo.tokenHolds(me.qid) ? 0 : 1);
    } else if (name.equals("sinaweibo/share")) {
      // the post goes to the user's Weibo account; status -11 when the Weibo token of his bind has ended
      if (isEmpty(p.get("content")))
        return passportError(4010305, "content empty");
      if (!weibo.tokenHolds(me.qid))
        return passportError(0, "ok").put("data", new JSONObject().put("status", -11));
      Weibo.Post post = weibo.post(me.qid, p.get("content"), picture);
      data.put("status", "1").put("id", post.id).put("uid", post.uid).put("posts", weibo.count(post.uid));
    } else if (name.equals("sinaweibo/getrflist")) {
      // the other Weibo users of the platform who are not friends yet
      weibo.uidOf(me.qid);
      JSONArray list = new JSONArray();
      for (String qid : weibo.users()) {
        if (!qid.equals(me.qid) && !me.friends.contains(qid))
          list.put(userJson(byQid(qid)).put("uid", weibo.uidOf(qid)).put("weibonick", byQid(qid).name).put("group", "weibo"));
      }
      data.put("data", list);
    } else if (name.equals("friend/getrecommuser")) {
      // players of this game who are not friends yet
      JSONArray list = new JSONArray();
      for (Account a : accounts.values()) {
        if ((a != me) && a.apps.contains(app) && !me.friends.contains(a.qid))
          list.put(userJson(a));
      }
      data.put("recommusers", list);
    } else if (name.equals("message/send")) {
      Account to = byQid(String.valueOf(p.get("qid")));
      if (to == null)
        return passportError(4010303, "no such user");
      String id = String.valueOf(nextMessageId++);
      to.messages.add(new JSONObject().put("msgid", id).put("from", me.qid).put("nick", me.name)
          .put("type", String.valueOf(p.get("type"))).put("content", String.valueOf(p.get("content")))
          .put("time", System.currentTimeMillis() / 1000L).put("read", 0));
      data.put("status", "1").put("msgid", id);
    } else if (name.equals("message/getlist")) {
      // the messages (of the type, if one is given), newest first, from start, count of them
      List<JSONObject> list = new ArrayList<JSONObject>();
      int unread = 0;
      for (JSONObject m : me.messages) {
        if (isEmpty(p.get("type")) || p.get("type").equals(m.getString("type")))
          list.add(0, m);
        unread += m.getInt("read") == 0 ? 1 : 0;
      }
      int start = number(p.get("start"), 0);
      int count = number(p.get("count"), 20);
      data.put("total", list.size()).put("unread", unread)
          .put("list", new JSONArray(list.subList(Math.min(start, list.size()), Math.min(start + count, list.size()))));
    } else if (name.equals("message/getmessage")) {
      JSONObject found = null;
      for (JSONObject m : me.messages) {
        if (m.getString("msgid").equals(p.get("msgid")))
          found = m.put("read", 1);
      }
      if (found == null)
        return passportError(4010304, "no such message");
      data = found;
    } else if (name.equals("message/getnotice")) {
      // the unread messages, and those after the message id that the caller has seen
      int unread = 0;
      int newer = 0;
      long seen = number(p.get("msgid"), 0);
      for (JSONObject m : me.messages) {
        unread += m.getInt("read") == 0 ? 1 : 0;
        newer += Long.parseLong(m.getString("msgid")) > seen ? 1 : 0;
      }
      data.put("unread", unread).put("newcount", newer)
          .put("lastmsgid", me.messages.isEmpty() ? "0" : me.messages.get(me.messages.size() - 1).getString("msgid"));
    } else if (name.equals("rank/upload")) {
      scores.computeIfAbsent(app, k -> new HashMap<String, Integer>()).put(me.qid, number(p.get("source"), 0));
      data.put("status", "1");
    } else if (name.equals("rank/getall") || name.equals("rank/get")) {
      // the game's scores, of all its players or of the caller and his friends, ranked
      Map<String, Integer> board = scores.getOrDefault(app, new HashMap<String, Integer>());
      List<String> ids = new ArrayList<String>();
      for (String qid : board.keySet()) {
        if (name.equals("rank/getall") || qid.equals(me.qid) || me.friends.contains(qid))
          ids.add(qid);
      }
      boolean asc = "asc".equals(p.get("orderby"));
      ids.sort((a, b) -> asc ? board.get(a) - board.get(b) : board.get(b) - board.get(a));
      JSONArray all = new JSONArray();
      int start = number(p.get("start"), 0);
      int count = number(p.get("count"), 20);
      for (int i = start; (i < ids.size()) && (i < start + count); i++)
        all.put(rankJson(byQid(ids.get(i)), board, i + 1));
      data.put("total", ids.size()).put("all", all);
      if (ids.contains(me.qid))
        data.put("self", rankJson(me, board, ids.indexOf(me.qid) + 1));
    } else {
      return passportError(404, "no such method " + name);
    }
    return passportError(0, "ok").put("data", data);
  }

  private Account byQid(String qid) {
    for (Account a : accounts.values()) {
      if (a.qid.equals(qid))
        return a;
    }
    return null;
  }

  private static JSONObject userJson(Account a) throws JSONException {
    return new JSONObject().put("qid", a.qid).put("nick", a.name).put("avatar", "").put("phone", a.phone);
  }

  /** A rank list's entry: its phone in AccountCodec's form, as the SDK's rank modules open it. */
  private static JSONObject rankJson(Account a, Map<String, Integer> board, int rank) throws JSONException {
    return new JSONObject().put("id", a.qid).put("nick", a.name).put("avatar", "")
        .put("phone", a.phone.isEmpty() ? "" : AccountCodec.encode(a.phone)).put("score", board.get(a.qid)).put("rank", rank);
  }

  private static int number(String text, int otherwise) {
    try {
      return Integer.parseInt(text);
    } catch (NumberFormatException e) {
      return otherwise;
    }
  }

  private static void befriend(Account a, Account b) {
    if (a.friends.add(b.qid))
      a.version++;
    if (b.friends.add(a.qid))
      b.version++;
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

  static Map<String, String> parse(String query) {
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

package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform's forum (host bbs.example, reached through the sign-in stand-in at
 * the setting sdk.server.url): one board a game (app key), its topics and their uploaded images,
 * in memory. A platform user logs in by his access token (the login form that login_params gives
 * carries it; the form's post checks it against the sign-in stand-in) and gets the auth cookie
 * dRp1_2132_auth; uploading an image and posting a topic need that cookie. The board's page lists
 * its topics, newest first.
 */
public final class Forum {
  public static final class Topic {
    public final String tid;
    public final String fid;
    public final String author;
    public final String subject;
    public final String message;
    /** the ids of the images the message attaches ([attach]aid[/attach]) */
    public final List<String> images;

    Topic(String tid, String fid, String author, String subject, String message, List<String> images) {
      this.tid = tid;
      this.fid = fid;
      this.author = author;
      this.subject = subject;
      this.message = message;
      this.images = images;
    }
  }

  private static final String AUTH = "dRp1_2132_auth";
  private static final Pattern ATTACH = Pattern.compile("\\[attach\\](\\d+)\\[/attach\\]");
  /** the platform's access token -> the user's name (the sign-in stand-in's accounts) */
  private final Function<String, String> tokenUser;
  /** app key -> board id */
  private final Map<String, String> boards = new LinkedHashMap<String, String>();
  /** auth cookie -> user name */
  private final Map<String, String> sessions = new HashMap<String, String>();
  /** attachment id -> [uploader, image bytes] */
  private final Map<String, Object[]> images = new HashMap<String, Object[]>();
  private final List<Topic> topics = new ArrayList<Topic>();
  private final SecureRandom random = new SecureRandom();

  Forum(Function<String, String> tokenUser) {
    this.tokenUser = tokenUser;
  }

  /** The topics posted, oldest first. */
  public synchronized List<Topic> topics() {
    return new ArrayList<Topic>(topics);
  }

  /** The bytes of an uploaded image, or null. */
  public synchronized byte[] image(String aid) {
    Object[] image = images.get(aid);
    return image == null ? null : (byte[]) image[1];
  }

  synchronized void handle(HttpExchange ex, String path) throws IOException {
    Map<String, String> q = SignInServer.parse(ex.getRequestURI().getRawQuery());
    String user = sessions.get(cookie(ex, AUTH));
    String html = null;
    byte[] raw = null;
    JSONObject reply = null;
    try {
      if (path.equals("/api/mobile/login_params")) {
        String token = String.valueOf(q.get("access_token"));
        String name = tokenUser.apply(token);
        reply = name == null ? error(1, "access token invalid")
            : ok("(" + new JSONObject().put("username", name).put("access_token", token) + ")");
      } else if (path.equals("/member.php") && "login".equals(q.get("action"))) {
        Map<String, String> form = SignInServer.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String name = form.get("username");
        if (name != null && name.equals(tokenUser.apply(String.valueOf(form.get("access_token"))))) {
          String auth = new java.math.BigInteger(96, random).toString(16);
          sessions.put(auth, name);
          ex.getResponseHeaders().add("Set-Cookie", AUTH + "=" + auth + "; path=/");
          reply = ok("0");
        } else {
          reply = ok("-1");
        }
      } else if (path.equals("/api/mobile/forum_url")) {
        reply = ok(new JSONObject().put("forum_url", "https://bbs.example/forum.php?mod=forumdisplay&fid=" + board(q.get("app_key"))));
      } else if (path.equals("/api/mobile/forum_id")) {
        reply = ok(new JSONObject().put("forum_id", board(q.get("app_key"))));
      } else if (path.equals("/misc.php") && "upload".equals(q.get("operation"))) {
        byte[] file = SignInServer.multipartFile(ex);
        if (user == null) {
          reply = error(2, "not logged in");
        } else if (file == null || file.length == 0) {
          reply = error(3, "no image");
        } else {
          String aid = String.valueOf(images.size() + 1);
          images.put(aid, new Object[] {user, file});
          reply = ok(new JSONObject().put("aid", aid).put("imgurl", "https://bbs.example/data/attachment/" + aid));
        }
      } else if (path.equals("/forum.php") && "newthread".equals(q.get("action"))) {
        Map<String, String> form = SignInServer.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String subject = form.get("subject");
        String message = String.valueOf(form.get("message"));
        if (user == null) {
          reply = error(2, "not logged in");
        } else if (!boards.containsValue(String.valueOf(q.get("fid")))) {
          reply = error(4, "no such forum");
        } else if (subject == null || subject.trim().isEmpty()) {
          reply = error(5, "empty subject");
        } else {
          List<String> attached = new ArrayList<String>();
          Matcher m = ATTACH.matcher(message);
          while (m.find()) {
            Object[] image = images.get(m.group(1));
            if (image != null && user.equals(image[0]))
              attached.add(m.group(1));
          }
          String tid = String.valueOf(topics.size() + 1);
          topics.add(new Topic(tid, q.get("fid"), user, subject.trim(), ATTACH.matcher(message).replaceAll("").trim(), attached));
          reply = ok(new JSONObject().put("data", "https://bbs.example/forum.php?mod=viewthread&tid=" + tid));
        }
      } else if (path.equals("/forum.php") && "forumdisplay".equals(q.get("mod"))) {
        StringBuilder list = new StringBuilder();
        for (int i = topics.size() - 1; i >= 0; i--) {
          Topic t = topics.get(i);
          if (t.fid.equals(q.get("fid")))
            list.append("<li><a href=\"forum.php?mod=viewthread&tid=").append(t.tid).append("\">").append(escape(t.subject))
                .append("</a> by ").append(escape(t.author)).append(t.images.isEmpty() ? "" : " (" + t.images.size() + (t.images.size() == 1 ? " image)" : " images)")).append("</li>");
        }
        html = "<html><head><title>Forum " + escape(q.get("fid")) + "</title></head><body><p>"
            + (user == null ? "Guest" : "Logged in: " + escape(user)) + "</p><ul>" + list + "</ul></body></html>";
      } else if (path.equals("/forum.php") && "viewthread".equals(q.get("mod"))) {
        Topic t = null;
        for (Topic each : topics)
          if (each.tid.equals(q.get("tid")))
            t = each;
        if (t != null) {
          StringBuilder pics = new StringBuilder();
          for (String aid : t.images)
            pics.append("<img src=\"data/attachment/").append(aid).append("\">");
          html = "<html><head><title>" + escape(t.subject) + "</title></head><body><h1>" + escape(t.subject) + "</h1><p>by "
              + escape(t.author) + "</p><p>" + escape(t.message) + "</p>" + pics + "</body></html>";
        }
      } else if (path.startsWith("/data/attachment/")) {
        raw = image(path.substring("/data/attachment/".length()));
      }
    } catch (JSONException e) {
      reply = new JSONObject();
    }
    byte[] body = raw != null ? raw : html != null ? html.getBytes(StandardCharsets.UTF_8)
        : reply != null ? reply.toString().getBytes(StandardCharsets.UTF_8) : null;
    ex.getResponseHeaders().set("Content-Type", raw != null ? "image/jpeg" : html != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
    ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
    if (body != null) {
      OutputStream out = ex.getResponseBody();
      out.write(body);
    }
    ex.close();
  }

  private String board(String appKey) {
    String key = String.valueOf(appKey);
    if (!boards.containsKey(key))
      boards.put(key, String.valueOf(boards.size() + 1));
    return boards.get(key);
  }

  private static JSONObject ok(Object content) throws JSONException {
    return new JSONObject().put("error_code", 0).put("content", content);
  }

  private static JSONObject error(int code, String message) throws JSONException {
    return new JSONObject().put("error_code", code).put("error_msg", message);
  }

  private static String cookie(HttpExchange ex, String name) {
    List<String> headers = ex.getRequestHeaders().get("Cookie");
    if (headers != null)
      for (String header : headers)
        for (String c : header.split(";"))
          if (c.trim().startsWith(name + "="))
            return c.trim().substring(name.length() + 1);
    return null;
  }

  private static String escape(String s) {
    return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}

/*
 * handle chooses the reply by path and closes the exchange after sending it; an unknown path gets
 * 404 with no body. The FAQ file is read again on every call. A sent question takes the list's
 * size plus one as its id and joins the shared list that reply() answers into. A listing walks
 * that list from its end, keeps the caller's questions with the same app_key, then pages from
 * start (default 0) for count (default 10): with 8 of them, start 5 gives entries 5 to 7.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform's customer service (host kf.example, reached through the sign-in
 * stand-in at the setting sdk.server.url): the common questions and answers from its operator data
 * (cservice.json beside this file, or the file the property "sdk.cservice.operator" names), and
 * the questions that users send (text, contact), stored in memory and listed to the user who sent
 * them, newest first. A user is named by his platform access token; an empty question is refused.
 */
public final class CustomerService {
  public static final class Question {
    public final String id;
    public final String user;
    public final String appKey;
    public final String content;
    public final String contact;
    public final String time;
    /** customer service's replies, oldest first */
    public final List<String> replies = new ArrayList<String>();

    Question(String id, String user, String appKey, String content, String contact, String time) {
      this.id = id;
      this.user = user;
      this.appKey = appKey;
      this.content = content;
      this.contact = contact;
      this.time = time;
    }
  }

  private final Function<String, String> tokenUser;
  private final List<Question> questions = new ArrayList<Question>();

  CustomerService(Function<String, String> tokenUser) {
    this.tokenUser = tokenUser;
  }

  /** The questions sent, oldest first. */
  public synchronized List<Question> questions() {
    return new ArrayList<Question>(questions);
  }

  /** Customer service answers a question. */
  public synchronized void reply(String id, String text) {
    for (Question q : questions)
      if (q.id.equals(id))
        q.replies.add(text);
  }

  synchronized void handle(HttpExchange ex, String path) throws IOException {
    Map<String, String> q = SignInServer.parse(ex.getRequestURI().getRawQuery());
    JSONObject reply;
    try {
      if (path.equals("/api/faq")) {
        File file = new File(System.getProperty("sdk.cservice.operator", "stubs/server/cservice.json"));
        reply = ok(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("faq"));
      } else if (path.equals("/api/feedback")) {
        Map<String, String> form = SignInServer.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String user = tokenUser.apply(String.valueOf(form.get("access_token")));
        String content = String.valueOf(form.get("content")).trim();
        if (user == null) {
          reply = error(1, "not logged in");
        } else if (form.get("content") == null || content.isEmpty()) {
          reply = error(2, "empty question");
        } else {
          Question question = new Question(String.valueOf(questions.size() + 1), user, String.valueOf(form.get("app_key")), content,
              form.get("contact") == null ? "" : form.get("contact"), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
          questions.add(question);
          reply = ok(new JSONObject().put("id", question.id));
        }
      } else if (path.equals("/api/questions")) {
        String user = tokenUser.apply(String.valueOf(q.get("access_token")));
        if (user == null) {
          reply = error(1, "not logged in");
        } else {
          List<Question> mine = new ArrayList<Question>();
          for (int i = questions.size() - 1; i >= 0; i--)
            if (questions.get(i).user.equals(user) && questions.get(i).appKey.equals(q.get("app_key")))
              mine.add(questions.get(i));
          int start = Math.max(0, number(q.get("start"), 0));
          int end = Math.min(mine.size(), start + Math.max(0, number(q.get("count"), 10)));
          JSONArray list = new JSONArray();
          for (int i = start; i < end; i++) {
            Question each = mine.get(i);
            list.put(new JSONObject().put("id", each.id).put("content", each.content).put("contact", each.contact)
                .put("time", each.time).put("image", "").put("replies", new JSONArray(each.replies)));
          }
          reply = ok(new JSONObject().put("total", mine.size()).put("list", list));
        }
      } else {
        reply = null;
      }
    } catch (JSONException e) {
      reply = error(500, "bad operator data");
    }
    byte[] body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
    if (body != null) {
      OutputStream out = ex.getResponseBody();
      out.write(body);
    }
    ex.close();
  }

  private static int number(String s, int otherwise) {
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      return otherwise;
    }
  }

  private static JSONObject ok(Object content) {
    try {
      return new JSONObject().put("error_code", 0).put("content", content);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JSONObject error(int code, String message) {
    try {
      return new JSONObject().put("error_code", code).put("error_msg", message);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}

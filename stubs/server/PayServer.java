package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the platform's pay server (a billing service), on 127.0.0.1 with its state in
 * memory; start() sets the setting "sdk.pay.url" to its address, where the SDK sends the pay hosts.
 * It takes the pay centre's orders (pay_order.json) and answers each unpaid (error_code 1), or,
 * for a bank card, "6" when the SMS code is not the one it sent; only a test's own call (payNext)
 * makes the next order paid: that order is answered error_code 0 and the game's server is told at
 * the order's notify_uri (order_id, app_ext_2, product_id, amount), as the real server does. It
 * sends the SMS codes of card payments (send_pay_sms.json) to this phone through the phone network
 * stand-in, and reports each player's 360-coin balance (pay_user_balance_v2.json): 0 unless a test
 * sets it (setBalance, in yuan). Its bank card side (BankCards) keeps the cards that recharges bind.
 */
public final class PayServer {
  public static final String URL_KEY = "sdk.pay.url";
  static final String UNPAID = "1";
  static final String SMS_CODE_WRONG = "6";

  /** the bank cards bound to each player and their recharge orders */
  public final BankCards bankCards = new BankCards();
  private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
  private final Map<String, String> smsCodes = new HashMap<String, String>();
  private final Map<String, Long> balances = new HashMap<String, Long>();
  private final SecureRandom random = new SecureRandom();
  private String paidOrderId;
  private String lastSmsCode;
  private long nextOrderId = 1;
  private HttpServer http;

  public static PayServer start() throws IOException {
    PayServer server = new PayServer();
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

  /** The test's own call: the next order is paid, under this order id. */
  public synchronized void payNext(String orderId) {
    paidOrderId = orderId;
  }

  /** The test's own call: the player's 360-coin balance, in yuan. */
  public synchronized void setBalance(String qid, long yuan) {
    balances.put(qid, yuan);
  }

  /** The SMS code last sent, as this phone's SMS shows it. */
  public synchronized String lastSmsCode() {
    return lastSmsCode;
  }

  /** The orders taken so far, each its parameters and the "order_id" and "error_code" it got. */
  public synchronized List<Map<String, String>> orders() {
    return Collections.unmodifiableList(new ArrayList<Map<String, String>>(orders));
  }

  private synchronized void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath();
    Map<String, String> p = params(ex.getRequestURI().getRawQuery());
    String form = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
    p.putAll(params(form));
    JSONObject reply = new JSONObject();
    try {
      if (path.endsWith("/internal/pay_user_balance_v2.json")) {
        Long balance = balances.get(p.get("user_id"));
        reply.put("error_code", 0);
        reply.put("content", new JSONObject().put("error_code", 0).put("balance", String.valueOf(balance == null ? 0 : balance)));
      } else if (path.endsWith("/internal/send_pay_sms.json")) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(p.get("qid"), code);
        lastSmsCode = code;
        PhoneNetwork.deliver("10690360", "\u652f\u4ed8\u6821\u9a8c\u7801 " + code);
        reply.put("error_code", 0).put("error_msg", "\u6821\u9a8c\u7801\u5df2\u53d1\u9001");
      } else if (path.endsWith("/internal/pay_order.json")) {
        // the order, with its card number and SMS code, comes as a POST form only
        reply = order(params(form));
      } else if (BankCards.serves(path.substring(path.lastIndexOf('/') + 1))) {
        reply = bankCards.call(path.substring(path.lastIndexOf('/') + 1), p.get("qid"), p);
      } else {
        ex.sendResponseHeaders(404, -1);
        ex.close();
        return;
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
    byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(200, body.length);
    OutputStream out = ex.getResponseBody();
    out.write(body);
    out.close();
  }

  private JSONObject order(Map<String, String> p) throws JSONException, IOException {
    if ("bank".equals(p.get("pay_type"))) {
      String sent = smsCodes.get(p.get("qihoo_user_id"));
      if (sent == null || !sent.equals(p.get("sms_code")))
        return new JSONObject().put("error_code", SMS_CODE_WRONG).put("error_msg", "\u77ed\u4fe1\u6821\u9a8c\u7801\u9519\u8bef");
      smsCodes.remove(p.get("qihoo_user_id"));
    }
    String orderId = paidOrderId != null ? paidOrderId : String.valueOf(nextOrderId++);
    boolean paid = paidOrderId != null;
    paidOrderId = null;
    Map<String, String> order = new HashMap<String, String>(p);
    order.put("order_id", orderId);
    order.put("error_code", paid ? "0" : UNPAID);
    orders.add(order);
    if (paid)
      notify(p.get("notify_uri"), orderId, p);
    return new JSONObject().put("error_code", order.get("error_code")).put("error_msg", paid ? "ok" : "unpaid").put("order_id", orderId);
  }

  /** Tells the game's server of the paid order at its notify URL. */
  private static void notify(String uri, String orderId, Map<String, String> p) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
    c.setRequestMethod("POST");
    c.setDoOutput(true);
    String form = "order_id=" + orderId + "&app_ext_2=" + URLEncoder.encode(p.get("app_ext_2"), "UTF-8") + "&product_id="
        + URLEncoder.encode(p.get("product_id"), "UTF-8") + "&amount=" + p.get("amount");
    OutputStream out = c.getOutputStream();
    out.write(form.getBytes(StandardCharsets.UTF_8));
    out.close();
    c.getResponseCode();
    c.disconnect();
  }

  private static Map<String, String> params(String query) throws IOException {
    Map<String, String> p = new HashMap<String, String>();
    if (query == null || query.isEmpty())
      return p;
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0)
        p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
    }
    return p;
  }

  private static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0;)
      out.write(buf, 0, n);
    return out.toByteArray();
  }
}

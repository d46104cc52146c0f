/*
 * Drives Matrix's two entry points under Robolectric. invokeActivity must start ContainerActivity,
 * and execute answers the game's callback directly. Every test gathers answers through the
 * callback field into replies, then checks how many came and what JSON they hold. The container
 * tests build the started intent into a controller so they can end it by finishing, by a back
 * press or by destroy. The last test points ServerHosts.URL_KEY at a local HttpServer that checks
 * the request's signature and encrypts its answer, then pumps the main looper until the reply
 * arrives.
 */
package com.qihoo.gamecenter.sdk.buildin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import android.net.Uri;
import android.os.Looper;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.plugin.net.http.ServerHosts;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatrixTest {
  /**
   * Filled by the callback below. JUnit builds a fresh test object for each test method, so each
   * test counts only its own replies.
   */
  private final List<String> replies = new ArrayList<String>();
  private final IDispatcherCallback callback = new IDispatcherCallback() {
    @Override
    public void onFinished(String data) {
      replies.add(data);
    }
  };

  /** Starts the container as the game does through invokeActivity and returns it created. */
  private ActivityController<ContainerActivity> invoke(int functionCode) {
    // setup() takes the game activity through create, start and resume, so it can start the
    // container the way a running game would.
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    Intent intent = new Intent();
    intent.putExtra("function_code", functionCode);
    intent.putExtra("screen_orientation", true);
    Matrix.invokeActivity(game, intent, callback);
    // invokeActivity does not run the container itself. Robolectric records the intent it started,
    // and the test builds that same intent into the container so its extras reach
    // ContainerActivity unchanged.
    Intent started = Shadows.shadowOf(game).getNextStartedActivity();
    assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
    // Only create() runs, so each test decides how the container ends.
    return Robolectric.buildActivity(ContainerActivity.class, started).create();
  }

  @Test
  public void invokeActivityRunsTheCodesModuleAndAnswersOnce() throws Exception {
    // Code 9 (coupons) reaches its module through the Dispatcher; its screens are not in the build,
    // so it answers with the error reply and closes the container.
    ActivityController<ContainerActivity> controller = invoke(9);
    // The module answered inside onCreate, so the container is already finishing before any
    // further lifecycle step.
    assertTrue(controller.get().isFinishing());
    controller.destroy();
    // Destroying after the finish must not add a second reply.
    assertEquals(1, replies.size());
    assertEquals("-1", new JSONObject(replies.get(0)).getString("error_code"));
  }

  @Test
  public void aScreenEndingWithSetResultAnswersWithJson() throws Exception {
    // Code 5 has no module: the container stays open until a screen sets its result.
    ContainerActivity container = invoke(5).get();
    // The container's own intent already carries function_code 5 from invoke, so reusing it as the
    // result puts that code next to the added status flag.
    Intent result = container.getIntent();
    result.putExtra("status", true);
    container.setResult(Activity.RESULT_OK, result);
    container.finish();
    // The reply arrives during finish(), with no looper pumping, so it can be read at once.
    JSONObject reply = new JSONObject(replies.get(0));
    assertEquals("0", reply.getString("error_code"));
    assertTrue(reply.getBoolean("status"));
    assertEquals(5, reply.getInt("function_code"));
  }

  @Test
  public void closingWithoutResultAnswersNull() {
    ActivityController<ContainerActivity> controller = invoke(5);
    // The back press ends the container without setResult, and the single reply is a null string
    // rather than a JSON error.
    controller.get().onBackPressed();
    controller.destroy();
    assertEquals(1, replies.size());
    assertNull(replies.get(0));
  }

  @Test
  public void executeWithoutHandlerAnswersError() throws Exception {
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    Intent intent = new Intent();
    intent.putExtra("function_code", 99);
    Matrix.execute(game, intent, callback);
    // No handler answers code 99, so the error reply comes back synchronously inside execute,
    // before any looper work.
    assertEquals("-1", new JSONObject(replies.get(0)).getString("error_code"));
  }

  /** Runs the main looper until the callback has its reply. */
  private void awaitReply() throws InterruptedException {
    // At most 200 rounds of idle plus 25 ms, about five seconds. On timeout it returns quietly,
    // and the caller's replies.get(0) fails instead.
    for (int i = 0; i < 200 && replies.isEmpty(); i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
  }

  @Test
  public void executeRunsTheCodesHandlerAndAnswersWithItsReply() throws Exception {
    // A social server on this machine that checks the request's signature and answers with the
    // user list encrypted under the request's reply key.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Port 0 lets the system pick a free port, which is read back through getAddress() when the
    // URL is set. The handler answers every path.
    server.createContext("/", exchange -> {
      Uri uri = Uri.parse(exchange.getRequestURI().toString());
      List<String> pairs = new ArrayList<String>();
      // Every query parameter except sign goes into the signed string, and getQueryParameter
      // yields the decoded values.
      for (String name : uri.getQueryParameterNames()) {
        if (!name.equals("sign")) pairs.add(name + "=" + uri.getQueryParameter(name));
      }
      // Sorting whole "name=value" strings fixes their order, e.g. access_token=t comes before
      // app_key=k, so the digest does not depend on the order the SDK wrote them in.
      Collections.sort(pairs);
      // The sign is the lowercase MD5 of the sorted pairs joined with "&". A mismatch answers
      // plain "bad sign", which the handler cannot open.
      boolean signed = QiHooPayMd5Util.md5LowerCase(android.text.TextUtils.join("&", pairs)).equals(uri.getQueryParameter("sign"));
      // The user list is encrypted under the des_key the request carried.
      String body = !signed ? "bad sign" : SdkUtils.encrypt(
          "{\"errno\":0,\"data\":[{\"qid\":\"7\",\"phone\":\"13812345678\",\"nick\":\"\"}]}",
          uri.getQueryParameter("des_key"));
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    // The SDK's server base comes from this system property. It is cleared in finally so later
    // tests do not reach a stopped server.
    System.setProperty(ServerHosts.URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
    try {
      Activity game = Robolectric.buildActivity(Activity.class).setup().get();
      Intent intent = new Intent();
      intent.putExtra("function_code", 25);
      intent.putExtra("app_key", "k");
      intent.putExtra("access_token", "t");
      Matrix.execute(game, intent, callback);
      awaitReply();
    } finally {
      // stop(0) closes at once, without waiting for open exchanges.
      server.stop(0);
      System.clearProperty(ServerHosts.URL_KEY);
    }
    // The handler opened the reply and named the user that had no nickname.
    JSONObject user = new JSONArray(replies.get(0)).getJSONObject(0);
    // The reply is the decrypted data array itself, not the wrapper holding errno. The empty nick
    // was replaced by the phone with its middle four digits masked: 13812345678 becomes
    // 138****5678.
    assertEquals("7", user.getString("qid"));
    assertEquals("138****5678", user.getString("nick"));
  }
}

/*
 * Each test feeds fixed inputs to the SDK helpers and compares the output with literal expected
 * strings. The host test changes a JVM-wide system property, so it restores the earlier value in
 * its finally block.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.utils.EncryptUtil;
import com.qihoo.gamecenter.sdk.plugin.net.http.ServerHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The request rules that the SDK's servers check: signing, the reply key, encryption, hosts. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

  @Test
  public void signedUrlSignsEveryParameterOnceWithTheReplyKey() {
    List<NameValuePair2> plain = new ArrayList<NameValuePair2>(Arrays.asList(
        new NameValuePair2("appid", "k1"), new NameValuePair2("nonce", "n 1")));
    List<NameValuePair2> more = new ArrayList<NameValuePair2>(Arrays.asList(
        new NameValuePair2("access_token", "t"), new NameValuePair2("appid", "other")));
    // The same list is passed twice, and appid is also in the plain list, so duplicate names reach
    // buildUrl.
    String url = SdkUtils.buildUrl("http://api.example/7/message/getlist?", plain, more, more, "desk0001");
    Uri uri = Uri.parse(url);
    // A name given twice is sent once, with its first value; values are URL-encoded.
    assertEquals("k1", uri.getQueryParameter("appid"));
    assertEquals("n 1", uri.getQueryParameter("nonce"));
    assertEquals("desk0001", uri.getQueryParameter("des_key"));
    // The expected sign is the MD5 of name=value pairs in alphabetical name order, joined by &,
    // with raw unencoded values and des_key included.
    assertEquals(QiHooPayMd5Util.md5LowerCase("access_token=t&appid=k1&des_key=desk0001&nonce=n 1"),
        uri.getQueryParameter("sign"));
  }

  @Test
  public void repliesOpenOnlyUnderTheirRequestsKey() {
    String key = SdkUtils.createDesKey();
    String reply = SdkUtils.encrypt("{\"data\":[1]}", key);
    assertEquals("{\"data\":[1]}", SdkUtils.decrypt(reply, key));
    // Only inequality is asserted, because the output under a wrong key is not fixed.
    assertFalse("{\"data\":[1]}".equals(SdkUtils.decrypt(reply, "otherkey")));
    // Input that is not Base64 decrypts to null rather than throwing.
    assertNull(SdkUtils.decrypt("not base64 at all!", key));
  }

  @Test
  public void passportParametersTravelUrlSafeAndOpenBack() {
    // The plus, slash, space and bare "sign" cover characters that URL or Base64 handling could
    // alter.
    String raw = "method=UserIntf.login&username=a+b/c&password=p w&sign";
    String parad = EncryptUtil.qucEncryptStr(raw, "");
    assertTrue(parad.matches("[A-Za-z0-9_-]+"));
    assertEquals(raw, EncryptUtil.qucDecryptStr(parad, ""));
    assertEquals("{\"errno\":0}", EncryptUtil.decryptStr(EncryptUtil.encryptStr("{\"errno\":0}", ""), ""));
  }

  @Test
  public void platformHostsGoToTheSetting() {
    String old = System.getProperty(ServerHosts.URL_KEY);
    System.setProperty(ServerHosts.URL_KEY, "http://127.0.0.1:4567/");
    try {
      // The original scheme is dropped and the host becomes the first path segment under the
      // setting's URL.
      assertEquals("http://127.0.0.1:4567/openapi.360.cn/oauth2/authorize.json?a=1",
          ServerHosts.map("https://openapi.360.cn/oauth2/authorize.json?a=1"));
      // A URL already on the setting's host, or a non-URL like oob, passes through unchanged.
      assertEquals("http://127.0.0.1:4567/x/y", ServerHosts.map("http://127.0.0.1:4567/x/y"));
      assertEquals("oob", ServerHosts.map("oob"));
    } finally {
      // The property is cleared when none was set before, so later tests see no setting.
      if (old == null) System.clearProperty(ServerHosts.URL_KEY); else System.setProperty(ServerHosts.URL_KEY, old);
    }
  }
}

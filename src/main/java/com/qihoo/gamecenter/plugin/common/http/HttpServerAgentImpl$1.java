/*
 * Response handler that doGetLoginInfo uses to turn a login GET response into a string. In mode 2,
 * a 302 response's Location header is searched for the code and state query parameters, which are
 * returned as a JSON object. Any other status or mode returns the body text, and a 200 also stores
 * the response cookies through CurrentUser. Exceptions are printed and leave the result null.
 */
package com.qihoo.gamecenter.plugin.common.http;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

class HttpServerAgentImpl$1
  implements HttpExecutor$ResponseHandler
{
  final HttpServerAgentImpl agent;
  final int mode;

  HttpServerAgentImpl$1(HttpServerAgentImpl agent, int mode)
  {
    this.agent = agent;
    this.mode = mode;
  }

  @Override
  public String handleResponse(HttpResponse resp, int stCode)
  {
    String result = null;
    InputStream inputStream = null;
    Logger.debug(HttpServerAgentImpl.TAG, "stCode=" + stCode);
    Logger.debug(HttpServerAgentImpl.TAG, "mode=" + this.mode);

    if (resp != null)
    {
      try {
        // Authorization-code mode: take code and state from the redirect target
        if ((stCode == HttpStatus.SC_MOVED_TEMPORARILY) && (this.mode == 2))
        {
          String redirectPath = resp.getFirstHeader("Location").getValue();
          // The character class ends the match at the first character outside letters and digits,
          // so "?code=ab12&state=x" yields "ab12"; the state pattern also allows underscores.
          String findRegex = "[?&]code=([0-9a-zA-Z]*)";
          Pattern pattern = Pattern.compile(findRegex);
          Matcher matcher = pattern.matcher(redirectPath);
          String findRegex2 = "[?&]state=([0-9a-zA-Z_]*)";
          Pattern pattern2 = Pattern.compile(findRegex2);
          Matcher matcher2 = pattern2.matcher(redirectPath);
          String code = "";
          String state = "";

          // Each loop keeps the last match, so "?code=a&code=b" yields "b"; with no match the
          // empty default stays in the JSON.
          while (matcher.find())
            code = matcher.group(1);

          while (matcher2.find()) {
            state = matcher2.group(1);
          }
          try
          {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("state", state);
            result = object.toString();
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          inputStream = HttpHelper.getUnzippedContent(resp.getEntity());
          result = HttpHelper.stream2String(inputStream);

          // Cookies are saved only on 200, so error bodies are still returned but leave the stored
          // cookies untouched.
          if (stCode == HttpStatus.SC_OK) {
            CurrentUser.saveCookies(HttpHelper.getHttpCookie(resp));
          }
        }

      }
      catch (Exception e)
      {
        e.printStackTrace();
      } finally {
        if (inputStream != null)
          try {
            inputStream.close();
          }
          catch (IOException e) {
            e.printStackTrace();
          }
      }
    }
    return result;
  }
}

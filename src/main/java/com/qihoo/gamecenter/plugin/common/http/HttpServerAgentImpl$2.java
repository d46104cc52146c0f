/*
 * Response handler used by doGetCaptcha. On a 200 response carrying an sc header, it returns JSON
 * with the twice URL-decoded sc value and the Base64-encoded body under "bitmap". Without that
 * header, on other statuses or on an exception, it returns null. The body stream is closed in the
 * finally block.
 */
package com.qihoo.gamecenter.plugin.common.http;

import com.qihoo.gamecenter.sdk.plugin.utils.Base64Util;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

class HttpServerAgentImpl$2
  implements HttpExecutor$ResponseHandler
{
  final HttpServerAgentImpl agent;

  HttpServerAgentImpl$2(HttpServerAgentImpl agent)
  {
    this.agent = agent;
  }

  @Override
  public String handleResponse(HttpResponse resp, int stCode)
  {
    String result = null;
    InputStream inputStream = null;
    if (null != resp)
    {
      if (stCode == HttpStatus.SC_OK)
        try {
          String decodedSc = null;
          Header[] scHeaders = resp.getHeaders("sc");
          Header scHeader = null;
          // Several sc headers may be present; only the first non-null one is used.
          for (Header header : scHeaders)
          {
            if (null != header)
            {
              scHeader = header;
              break;
            }
          }

          if (null != scHeader) {
            // The value is decoded twice, so "%2541" becomes "%41" and then "A".
            decodedSc = URLDecoder.decode(URLDecoder.decode(scHeader.getValue(), "UTF-8"), "UTF-8");
            Logger.debug(HttpServerAgentImpl.TAG, "decodedSc=" + decodedSc);
            inputStream = HttpHelper.getUnzippedContent(resp.getEntity());

            byte[] dataByte = HttpHelper.stream2Bytes(inputStream);
            // The image bytes are carried as Base64 text so they fit in the JSON string result.
            String bitmapString = Base64Util.encodeToString(dataByte, 23);

            JSONObject object = new JSONObject();
            object.put("sc", decodedSc);
            object.put("bitmap", bitmapString);
            result = object.toString();
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if (inputStream != null)
            try
            {
              inputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
    }
    return result;
  }
}

/*
 * Runs the real-name request off the main thread. It builds a query of user id, URL-encoded name
 * and ID number, fetches it through HttpServerAgentImpl, and hands the text reply to the layout
 * back on the main thread. It relies on the layout's checkRegisterSwitch being set before execute.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.net.URLEncoder;

final class RealNameAuthTask extends AsyncTask {
   final RealNameRegisterMainLayout layout;
   final String idNumber;
   final String name;

   RealNameAuthTask(RealNameRegisterMainLayout layout, String name, String idNumber) {
      this.layout = layout;
      this.name = name;
      this.idNumber = idNumber;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      StringBuilder urlBuilder = new StringBuilder();
      String qid;
      // Read when the background step runs: the switch check sends the fixed value 1000, and a
      // user submission sends the user id from the launching intent.
      if(!this.layout.checkRegisterSwitch) {
         qid = this.layout.intent.getStringExtra("qihoo_user_id");
      } else {
         qid = "1000";
      }

      Logger.debug("RealNameRegisterMainLayout", "get qid = " + this.layout.intent.getStringExtra("qihoo_user_id"));
      urlBuilder.append("qid=" + qid);
      urlBuilder.append("&name=" + URLEncoder.encode(this.name));
      urlBuilder.append("&id=" + URLEncoder.encode(String.valueOf(this.idNumber)));
      String url = "https://openapi.service.example/internal/authentication.json?" + urlBuilder.toString();
      Logger.debug("RealNameRegisterMainLayout", "real name register url is " + url);
      return HttpServerAgentImpl.getInstance(this.layout.activity).doGetHttpRespIgnoreLocal(url, true);
   }

   @Override
   protected final void onPostExecute(Object resultObj) {
      String result = (String)resultObj;
      Logger.debug("RealNameRegisterMainLayout", "real name register result is " + result);
      // The reply is acted on before the overlay goes. Then dismissProgress(false) removes the
      // overlay whatever dismissible says, and dismissal is allowed again.
      this.layout.handleAuthResponse(result);
      this.layout.dismissProgress(false);
      this.layout.enableDismissible();
   }
}

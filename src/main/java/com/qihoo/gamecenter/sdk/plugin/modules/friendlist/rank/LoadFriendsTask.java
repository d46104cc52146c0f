/*
 * Fetches one page of the friend ranking in the background and merges it into the list on the UI
 * thread. The background part builds a signed request at the current offset, decrypts the answer,
 * saves the friends to the local contacts store, rewrites nicknames and parses a page. The UI part
 * numbers the ranks, appends rows, advances the offset and switches between the loading, error,
 * not-logged-in and content views. The owner's loading flag guards against overlapping requests.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.account2.GetFriendsTask;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendPage;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendPageParser;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.ResourceHelper;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadFriendsTask extends AsyncTask {
  final TopFriendListControl owner;
  final boolean showProgress;
  private String signKey = "";
  private int errno = 0;

  LoadFriendsTask(TopFriendListControl owner, boolean showProgress) {
    this.owner = owner;
    this.showProgress = showProgress;
  }

  /**
   * Returns null when the response is empty. A nonzero errno in the reply is kept in the errno
   * field for onPostExecute.
   */
  private FriendPage fetchFriends()
  {
    FriendPage friendPage = null;
    // Set here, off the UI thread, and cleared in onPostExecute; startLoading and the scroll and
    // retry paths check it.
    this.owner.loading = true;
    String appId = IntentUtils.getPassportKey(owner.intent);

    List<NameValuePair2> params = new ArrayList<NameValuePair2>();
    params.add(new NameValuePair2("appid", appId));
    // The offset equals the number of rows already in the adapter, so each request asks for the
    // next page.
    params.add(new NameValuePair2("start", String.valueOf(this.owner.loadOffset)));
    // Page size; onPostExecute treats a page with fewer than 20 entries as the last one.
    params.add(new NameValuePair2("count", "20"));
    String nonce = SdkUtils.createNonce();
    params.add(new NameValuePair2("nonce", nonce));
    // The server knows the caller by the access token that the game gives the screen.
    params.add(new NameValuePair2("access_token", owner.intent.getStringExtra("access_token")));
    // A fresh key is made for each request and kept in a field, because the same key must decrypt
    // the response.
    this.signKey = SdkUtils.createDesKey();
    String baseUrl = "https://relation.games.example/7/rank/get?";
    String url = SdkUtils.buildUrl(baseUrl, params, null, null, this.signKey);
    Logger.debug("TopFriendListActivity", "loadData start = " + this.owner.loadOffset);
    Logger.debug("TopFriendListActivity", "loadData count = 20");
    Logger.debug("TopFriendListActivity", "appid = " + appId);
    Logger.debug("TopFriendListActivity", "loadData url = " + url);
    String response = HttpClient2.getInstance(owner.activity, SdkUtils.getHttpConfig()).get(url);
    if (!TextUtils.isEmpty(response))
    {
      String result = SdkUtils.decrypt(response, this.signKey);
      if (result != null)
      {
        Logger.debug("TopFriendListActivity", "loadData res: " + result);
        try
        {
          Activity activity = owner.activity;
          TopFriendListControl control = owner;
          // Saving contacts is best effort: any failure is swallowed so the list is still shown.
          GetFriendsTask.saveContactsToDb(activity, TopFriendListControl.extractFriendList(result), appId);
        }
        catch (Exception ignored)
        {
        }
        try
        {
          JSONObject json = new JSONObject(result);
          int code = json.optInt("errno", -1);
          // On success the data.all array has its nicknames converted in place and is stored under
          // data.data, then the whole reply is serialized again for the parser.
          if (code == 0)
          {
            JSONObject dataObject = json.optJSONObject("data");
            JSONArray allArray = dataObject.optJSONArray("all");
            SdkUtils.convertNicknames(owner.activity, allArray, false);
            dataObject.remove("data");
            dataObject.put("data", allArray);
            result = json.toString();
          } else {
            this.errno = code;
          }
        } catch (Exception e) {
          // A reply without a data object throws here and is only logged; the parser then gets the
          // unmodified text.
          e.printStackTrace();
        }
        Logger.debug("TopFriendListActivity", "after nick convert: " + result);
      }
      // Runs whenever the response was non-empty, on the text as rewritten above.
      friendPage = FriendPageParser.parse(owner.activity.getApplicationContext(), result);
    }
    return friendPage;
  }

  protected final Object doInBackground(Object[] args)
  {
    return fetchFriends();
  }

  protected final void onPostExecute(Object result)
  {
    FriendPage page = (FriendPage)result;
    // A reply with errno 4001 swaps the list for the not-logged-in panel and sets its tip text.
    if (4001 == this.errno) {
      TextView tipView = (TextView) this.owner.notLoggedInView.findViewById(ResourceHelper.getViewId(this.owner.activity, "blank_tip"));
      if (tipView != null) {
        tipView.setText(this.owner.activity.getResources().getString(ResourceHelper.getStringId(this.owner.activity, "qihoo_user_not_login")));
      }
      this.owner.showContent();
      this.owner.notLoggedInView.setVisibility(View.VISIBLE);
    }
    else if (page == null) {
      if (showProgress) {
        this.owner.setFooterState(true, false);
      } else {
        this.owner.showError();
      }
      this.owner.loading = false;
    } else {
      // Example: a page of 12 entries marks the end, so no further loads start.
      if (page.count < 20)
        this.owner.noMoreData = true;
      List friends = page.friends;
      if (friends != null) {
        // Ranks continue from the offset: with loadOffset 20, the first entry (j 0) gets rank 21.
        for (int j = 0; j < friends.size(); ++j) {
          FriendInfo friend = (FriendInfo)friends.get(j);
          if (friend != null)
            friend.rank = (this.owner.loadOffset + j + 1);
        }
        this.owner.adapter.addItems(friends);
        // The offset follows the adapter's row count, not the count in the reply.
        this.owner.loadOffset = this.owner.adapter.getCount();
        this.owner.adapter.notifyDataSetChanged();
      }
      if ((page.friends != null) && (page.friends.size() > 0))
        TopFriendListControl.onListLoaded();
      if (showProgress) {
        this.owner.setFooterState(false, false);
      } else {
        this.owner.showContent();
      }
      // Runs after the footer update above; with noMoreData set, setFooterState posts the message
      // that removes the footer.
      if (this.owner.noMoreData) {
        this.owner.setFooterState(false, false);
      }
      this.owner.loading = false;
    }
  }
}

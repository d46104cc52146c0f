/*
 * Drives the friend ranking screen. On create it reads the launch extras and builds the list with
 * its adapter, a retry footer and a scroll listener. It starts the first page load only when a
 * login token and a network are present. Loading state is shared with LoadFriendsTask, the scroll
 * and retry listeners and RefreshHandler through package fields: the offset, the loading and
 * no-more-data flags, the footer and the list. Leaving the screen sends a finish result to the
 * host activity.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.ResourceHelper;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.ActivityControl;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopFriendListControl extends ActivityControl {
  TopFriendAdapter adapter;
  private String appName;
  /**
   * Set once a short page arrives; it stops further loads and leads to the footer's removal.
   */
  boolean noMoreData;
  View footerView;
  ListView listView;
  /**
   * Rows loaded so far; it is both the start value of the next request and the base for rank
   * numbers.
   */
  int loadOffset = 0;
  boolean loading = false;
  View notLoggedInView;
  private String packageName;
  private String fromSource;
  private String softId;
  private Button button;
  private Handler refreshHandler = new RefreshHandler(this);

  public TopFriendListControl(ActivityControlInterface activityControl, Intent intent)
  {
    super(activityControl, intent);
    this.button = null;
  }

  public final void onBackPressedControl()
  {
    // Reports finish to the host before closing the activity.
    sendCallback("{\"errno\":0, \"errmsg\":\"finish\"}");
    super.activity.finish();
  }

  public final void onCreateControl(Bundle savedInstanceState)
  {
    SdkUtils.setupWindow(super.activity.getWindow());
    super.onCreateControl(savedInstanceState);
    Intent localIntent = super.activity.getIntent();
    if (localIntent != null)
    {
      this.appName = localIntent.getStringExtra("app_name");
      this.packageName = localIntent.getStringExtra("FriendListActivity_EXTRA_GAME_PACKAGENAME");
      this.fromSource = localIntent.getStringExtra("SimpleWebView.FROM");
      this.softId = localIntent.getStringExtra("SimpleWebView.SOFTID");
    }
    this.notLoggedInView = super.activity.findViewById(ResourceHelper.getViewId(super.activity, "not_login_layout"));
    this.notLoggedInView.setOnClickListener(new NotLoggedInClickListener(this));
    this.listView = ((ListView)super.activity.findViewById(ResourceHelper.getViewId(super.activity, "list")));
    this.adapter = new TopFriendAdapter(super.activity, this.listView);
    this.footerView = View.inflate(super.activity, ResourceHelper.getLayoutId(super.activity, "qihoo_refresh"), null);
    this.listView.addFooterView(this.footerView);
    this.footerView.findViewById(ResourceHelper.getViewId(super.activity, "RetryBtn")).setOnClickListener(new RetryClickListener(this));
    // With loadOffset still 0 this call returns without changes, so the footer stays as inflated
    // until a page is loaded.
    setFooterState(false, false);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnScrollListener(new LoadMoreScrollListener(this, this.adapter));
    setTitle((CharSequence) this.appName);
    // Without a login token only the not-logged-in panel shows, and nothing is requested.
    if (TextUtils.isEmpty(DeviceUtils.getLoginToken()))
    {
      this.notLoggedInView.setVisibility(View.VISIBLE);
    }
    else
    {
      this.notLoggedInView.setVisibility(View.GONE);
      if (!SdkUtils.isNetworkAvailable(super.activity))
      {
        // Offline, the error view shows and no request is made.
        showError();
      }
      else
      {
        // A first load passes false, so its outcome goes to the full-screen content or error views
        // rather than the footer.
        startLoading(false);
        showLoading();
      }
    }
  }

  /**
   * Reload entry point from the base control; it issues a first-load style request at the current
   * offset.
   */
  protected final void loadData()
  {
    startLoading(false);
  }

  public final void onDestroyControl()
  {
    super.onDestroyControl();
    if (this.adapter != null)
      this.adapter.release();
  }

  final void setFooterState(boolean show, boolean loading)
  {
    // Does nothing before the first page has been added, since loadOffset is then 0.
    if ((this.footerView == null) || (this.loadOffset <= 0) || (this.listView == null))
      return;
    // Once the list is complete, message 1 makes RefreshHandler remove the footer instead of
    // restyling it.
    if ((this.noMoreData) && (this.refreshHandler != null))
    {
      this.refreshHandler.sendEmptyMessage(1);
    }
    else if (show)
    {
      // 8 and 0 are the View GONE and VISIBLE values: while loading, the spinner shows and the
      // retry button hides; otherwise the reverse.
      int i = 8;
      this.footerView.setVisibility(0);
      View progressView = this.footerView.findViewById(ResourceHelper.getViewId(super.activity, "RefreshProgress"));
      View retryView = this.footerView.findViewById(ResourceHelper.getViewId(super.activity, "RefreshRetry"));
      progressView.setVisibility(loading ? 0 : 8);
      if (!loading)
        i = 0;
      retryView.setVisibility(i);
    }
    else
    {
      this.footerView.setVisibility(8);
    }
  }

  /**
   * The host activity must implement ActivityInitInterface, or this cast throws.
   */
  private void sendCallback(String data)
  {
    ((ActivityInitInterface)super.activity).execCallback(data);
  }

  /**
   * The flag reaches the task as showProgress: true for scroll and retry loads, which report
   * through the footer.
   */
  final void startLoading(boolean full)
  {
    if (!this.loading)
      new LoadFriendsTask(this, full).execute(new Void[0]);
  }

  protected final void onFinish()
  {
    sendCallback("{\"errno\":0, \"errmsg\":\"finish\"}");
    super.onFinish();
  }

  /**
   * Turns a reply shaped {"data":{"all":[...]}} into {"data":[...]}, the form that gets saved to
   * the contacts store. When data or all is missing, or parsing fails, the input is returned
   * unchanged.
   */
  static String extractFriendList(String json)
  {
    try
    {
      JSONObject dataObject = new JSONObject(json).getJSONObject("data");
      if (dataObject != null)
      {
        JSONArray allArray = dataObject.optJSONArray("all");
        if (allArray != null)
        {
          JSONObject wrapper = new JSONObject();
          wrapper.put("data", allArray);
          json = wrapper.toString();
        }
      }
    }
    catch (Exception ignored)
    {
    }
    return json;
  }

  /**
   * Empty hook that LoadFriendsTask calls after a non-empty page has been added.
   */
  protected static void onListLoaded()
  {
  }

  protected final int getLayoutId()
  {
    return ResourceHelper.getLayoutId(super.activity, "qihoo_activity_top_friend_list");
  }
}

/*
 * Static helpers for the forum: two methods open the container activity with a function code and
 * page data put on a clone of the caller's intent, and isLoggedIn checks the cached forum session,
 * cookies and loginName, that BbsLoginTask stores after a successful login.
 */
package com.garvotor.outsdk.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.Arrays;

public final class BbsHelper {

    /**
     * 当前论坛登录用户Cookie
     */
    public static String[] cookies = null;

    /**
     * 登录成功后的登录用户名称
     */
    static String loginName;

    public static void startWapBbs(Context paramContext, Intent paramIntent, String url) {
        Bundle localBundle = new Bundle();
        localBundle.putInt("function_code", 8);
        // A null url leaves page_url out of the extras entirely.
        if (url != null) {
            localBundle.putString("page_url", url);
        }
        // Cloning leaves the caller's intent untouched while extras and the target class are added
        // to the copy.
        Intent intent = (Intent) paramIntent.clone();

        Logger.debug("BBSHelper", "startWapBBS IS_LANDSCAPE=" + intent.getBooleanExtra("screen_orientation", true));

        intent.putExtras(localBundle);
        intent.setClassName(paramContext, "com.garvotor.insdk.activity.ContainerActivity");
        paramContext.startActivity(intent);
    }

    /**
     * Uses function code 23 and passes post_type and snap_path exactly as given, even when null.
     */
    public static void startPosts(Context paramContext, Intent paramIntent, String type, String path) {
        Bundle localBundle = new Bundle();
        localBundle.putInt("function_code", 23);

        localBundle.putString("snap_path", path);
        localBundle.putString("post_type", type);

        Intent intent = (Intent) paramIntent.clone();
        Logger.debug("BBSHelper", "startPosts IS_LANDSCAPE=" + intent.getBooleanExtra("screen_orientation", true));

        intent.putExtras(localBundle);
        intent.setClassName(paramContext, "com.garvotor.insdk.activity.ContainerActivity");
        paramContext.startActivity(intent);
    }

    public static boolean isLoggedIn() {
        Logger.debug("BBSHelper", "isBBSLogin() ----> sBBSLoginName = " + loginName + ", Current " +
                "Username = " + CurrentUser.getUserName());
        // Every check must pass: a non-empty saved login name equal to the current user's name, a
        // non-null non-empty cookie array, and a joined cookie string containing dRp1_2132_auth=;
        // a change of user therefore makes the cached session count as logged out.
        return !TextUtils.isEmpty(loginName) && loginName.equals(CurrentUser.getUserName())
                && null != cookies && cookies.length > 0 && Arrays.toString(cookies).contains("dRp1_2132_auth=");
    }
}

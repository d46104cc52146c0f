/*
 * Builds request URLs for account operations. Most methods fill a HashMap with a method name, the
 * call's fields and des set to 0. They then pass that map, "json" and a key to
 * PassportUrlUtil.buildPassportUrl. The key is read from the intent with
 * IntentUtils.getPassportKey, or the caller passes it in. Several methods return null when a
 * required input is empty. getLoginUrl picks the builder by login method, buildAuthUrl
 * concatenates an OAuth2 authorize query directly, and getUserNameFromResult reads a name back out
 * of a response.
 */
package com.qihoo.gamecenter.sdk.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.app.AppInfoProvider;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountCodec;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class LoginUrls
{
  private static String lastUrl = null;

  /**
   * Always returns null.
   */
  public static String getUrl()
  {
    return null;
  }

  /**
   * client_id is the passport key from the intent, and mid is the intent's mid seed encoded
   * through AccountCodec. version is the SDK version behind a fixed prefix, and oauth2_login_type
   * comes from the static LoginInfo.getLoginType.
   */
  public static String buildAuthUrl(Context paramContext, Intent paramIntent)
  {
    String str1 = IntentUtils.getPassportKey(paramIntent);
    IntentUtils.getPassportKey(paramIntent);
    String str2 = AppInfoProvider.getChannel(paramContext);
    String str3 = IntentUtils.getMidSeed(paramIntent);
    String str4 = IntentUtils.getResponseType(paramIntent);
    String str5 = paramIntent.getStringExtra("scope");
    // A missing or empty scope extra defaults from the response type: "token" gives long and any
    // other value gives pay. The response type must be non-null, because equals is called on it.
    if (TextUtils.isEmpty(str5))
    {
      if (str4.equals("token"))
        str5 = "long";
      else
        str5 = "pay";
    }
    StringBuilder localStringBuilder = new StringBuilder("https://openapi.360.cn/oauth2/authorize.json?client_id=" + str1);
    localStringBuilder.append("&response_type=" + str4);
    localStringBuilder.append("&redirect_uri=" + "oob");
    localStringBuilder.append("&state=" + "test_state111");
    localStringBuilder.append("&scope=" + str5);
    String str6 = "Qhopensdk-".concat(SdkUtils.getSdkVersion());
    localStringBuilder.append("&version=" + str6);
    localStringBuilder.append("&mid=" + AccountCodec.encode(str3));
    localStringBuilder.append("&DChannel=" + str2);
    localStringBuilder.append("&display=" + "mobile.cli_v1");
    localStringBuilder.append("&oauth2_login_type=" + LoginInfo.getLoginType());
    String str7 = localStringBuilder.toString();
    Logger.debug("LoginUtils", "auth url: " + str7);
    return str7;
  }

  public static String getLoginUrl(LoginInfo paramLoginInfo, Intent paramIntent)
  {
    String str = null;
    // getLoginMethod is called before any null check, so paramLoginInfo must be non-null even
    // though the cases below test it.
    int i = paramLoginInfo.getLoginMethod();
    Logger.debug("LoginUtils", "loigin method" + i);
    // Methods 2, 3, 5 and 6 build a URL. Any other value, or a case whose required fields are
    // empty, leaves str null.
    switch (i)
    {
    case 2:
    {
      String str1 = IntentUtils.getPassportKey(paramIntent);
      // Password login needs a non-empty password, and the account is sent as username.
      if ((paramLoginInfo != null) && (!TextUtils.isEmpty(paramLoginInfo.getPassword())))
      {
        HashMap localHashMap2 = new HashMap();
        localHashMap2.put("method", "UserIntf.login");
        localHashMap2.put("username", paramLoginInfo.getAccount());
        localHashMap2.put("password", paramLoginInfo.getPassword());
        localHashMap2.put("des", "0");
        // is_keep_alive is added only when isKeepAlive is true.
        if (paramLoginInfo.isKeepAlive())
          localHashMap2.put("is_keep_alive", "1");
        // sc and uc are sent only as a pair, when both are non-empty.
        if ((!TextUtils.isEmpty(paramLoginInfo.getSc())) && (!TextUtils.isEmpty(paramLoginInfo.getUc())))
        {
          localHashMap2.put("sc", paramLoginInfo.getSc());
          localHashMap2.put("uc", paramLoginInfo.getUc());
        }
        // Only the key set is logged, so the password value stays out of the log.
        Logger.debug("LoginUtils", "getCookieUrl params = " + localHashMap2.keySet());
        str = PassportUrlUtil.buildPassportUrl(localHashMap2, "json", str1);
      }
      break;
    }
    case 3:
    {
      String str2 = IntentUtils.getPassportKey(paramIntent);
      // Token login needs a non-empty token and sends the account along with it.
      if ((paramLoginInfo != null) && (!TextUtils.isEmpty(paramLoginInfo.getToken())))
      {
        HashMap localHashMap1 = new HashMap();
        localHashMap1.put("method", "CommonAccount.mobileLoginByToken");
        localHashMap1.put("account", paramLoginInfo.getAccount());
        localHashMap1.put("token", paramLoginInfo.getToken());
        localHashMap1.put("des", "0");
        Logger.debug("LoginUtils", "getLoginByTockenUrl params = " + localHashMap1);
        str = PassportUrlUtil.buildPassportUrl(localHashMap1, "json", str2);
        Logger.debug("LoginUtils", "getLoginByTockenUrl url = " + str);
      }
      break;
    }
    case 5:
      // Delegates fully, including that method's own null and empty checks.
      str = getLoginByDeviceIdUrl(paramLoginInfo, paramIntent);
      break;
    case 6:
      // getWeiboLoginUrl returns null if the uid or token read from LoginInfo is empty.
      if ((paramLoginInfo != null) && (paramIntent != null))
        str = getWeiboLoginUrl(paramLoginInfo.getWeiboUid(), paramLoginInfo.getWeiboToken(), paramIntent);
      break;
    default:
      break;
    }
    // An empty result is only logged, and the caller gets null back.
    if (TextUtils.isEmpty(str))
      Logger.debug("LoginUtils", "login url is empty!");
    return str;
  }

  /**
   * Sends only the getUserInfo method and des. The caller's string takes the key argument of
   * buildPassportUrl, where other methods use the passport key from the intent.
   */
  public static String getAutoLoginUrl(String paramString)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("method", "CommonAccount.getUserInfo");
    localHashMap.put("des", "0");
    Logger.debug("LoginUtils", "getAutoLoginByQTUrl params = " + localHashMap);
    String str = PassportUrlUtil.buildPassportUrl(localHashMap, "json", paramString);
    Logger.debug("LoginUtils", "getAutoLoginByQTUrl url = " + str);
    return str;
  }

  /**
   * Returns null for a null or empty user name. Otherwise the key comes from the intent.
   */
  public static String getModifyUserNameUrl(String paramString, Intent paramIntent)
  {
    String str1 = null;
    if (!TextUtils.isEmpty(paramString))
    {
      String str2 = IntentUtils.getPassportKey(paramIntent);
      HashMap localHashMap = new HashMap();
      localHashMap.put("method", "UserIntf.modifyUserName");
      localHashMap.put("username", paramString);
      localHashMap.put("des", "0");
      Logger.debug("LoginUtils", "getModifyUserNameUrl params = " + localHashMap);
      str1 = PassportUrlUtil.buildPassportUrl(localHashMap, "json", str2);
      Logger.debug("LoginUtils", "ModifyUserNameUrl url = " + str1);
    }
    return str1;
  }

  public static String getWeiboLoginUrl(String paramString1, String paramString2, Intent paramIntent)
  {
    String str1 = null;
    // The uid, the token and the intent must all be present, otherwise the result is null. The mid
    // sent is the intent's mid seed encoded through AccountCodec, and is_keep_alive is always 1.
    if ((!TextUtils.isEmpty(paramString1)) && (!TextUtils.isEmpty(paramString2)) && (paramIntent != null))
    {
      String str2 = IntentUtils.getMidSeed(paramIntent);
      String str3 = IntentUtils.getPassportKey(paramIntent);
      HashMap localHashMap = new HashMap();
      localHashMap.put("method", "UserIntf.isAppuidAlreadyBoundQihoo");
      localHashMap.put("bind_app", "Sina");
      localHashMap.put("bind_uid", paramString1);
      localHashMap.put("oauth_token", paramString2);
      localHashMap.put("is_keep_alive", "1");
      localHashMap.put("mid", AccountCodec.encode(str2));
      localHashMap.put("des", "0");
      Logger.debug("LoginUtils", "getWeiboLoginUrl params = " + localHashMap);
      str1 = PassportUrlUtil.buildPassportUrl(localHashMap, "json", str3);
      Logger.debug("LoginUtils", "getWeiboLoginUrl url = " + str1);
    }
    return str1;
  }

  /**
   * Has no input checks. The fourth argument is the key, and only parameter names are logged
   * because the map holds the new password.
   */
  public static String getResetPwdByTokenUrl(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("method", "CommonAccount.mobileResetPassByToken");
    localHashMap.put("account", paramString1);
    localHashMap.put("token", paramString2);
    localHashMap.put("password", paramString3);
    localHashMap.put("des", "0");
    Logger.debug("LoginUtils", "getResetPwdByTokenUrl params = " + localHashMap.keySet());
    String str = PassportUrlUtil.buildPassportUrl(localHashMap, "json", paramString4);
    return str;
  }

  /**
   * Has no empty checks. Each argument goes into the map as given, so a null uid, token, name or
   * email reaches buildPassportUrl as a null value.
   */
  public static String getWeiboBindRegUrl(String paramString1, String paramString2, String paramString3, String paramString4, Intent paramIntent)
  {
    String str1 = IntentUtils.getMidSeed(paramIntent);
    String str2 = IntentUtils.getPassportKey(paramIntent);
    HashMap localHashMap = new HashMap();
    localHashMap.put("method", "UserIntf.regQihooAndBindToAppuid");
    localHashMap.put("bind_app", "Sina");
    localHashMap.put("bind_uid", paramString1);
    localHashMap.put("oauth_token", paramString2);
    localHashMap.put("bind_uname", paramString3);
    localHashMap.put("bind_email", paramString4);
    // Both bind requests fix ov at 2.0 and is_keep_alive at 1.
    localHashMap.put("ov", "2.0");
    localHashMap.put("is_keep_alive", "1");
    localHashMap.put("mid", AccountCodec.encode(str1));
    localHashMap.put("des", "0");
    Logger.debug("LoginUtils", "getWeiboBindRegUrl params = " + localHashMap);
    String str3 = PassportUrlUtil.buildPassportUrl(localHashMap, "json", str2);
    Logger.debug("LoginUtils", "getWeiboBindRegUrl url = " + str3);
    return str3;
  }

  /**
   * Sends the same fields as getWeiboBindRegUrl, plus account from the sixth argument and token
   * from the fifth, in that reversed order. The mid again comes from the intent's mid seed.
   */
  public static String getWeiboBindLoginUrl(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, Intent paramIntent)
  {
    String str1 = IntentUtils.getMidSeed(paramIntent);
    String str2 = IntentUtils.getPassportKey(paramIntent);
    HashMap localHashMap = new HashMap();
    localHashMap.put("method", "UserIntf.mobileBindAppuidByToken");
    localHashMap.put("account", paramString6);
    localHashMap.put("token", paramString5);
    localHashMap.put("bind_app", "Sina");
    localHashMap.put("bind_uid", paramString1);
    localHashMap.put("oauth_token", paramString2);
    localHashMap.put("bind_uname", paramString3);
    localHashMap.put("bind_email", paramString4);
    localHashMap.put("ov", "2.0");
    localHashMap.put("is_keep_alive", "1");
    localHashMap.put("mid", AccountCodec.encode(str1));
    localHashMap.put("des", "0");
    Logger.debug("LoginUtils", "getWeiboBindLoginUrl params = " + localHashMap);
    String str3 = PassportUrlUtil.buildPassportUrl(localHashMap, "json", str2);
    Logger.debug("LoginUtils", "getWeiboBindLoginUrl url = " + str3);
    return str3;
  }

  /**
   * Only a null account returns null, and an empty one still builds a URL. condition is 1 when the
   * flag is true and 2 otherwise. The third argument is the key, which SmsFetchThread fills with
   * the fetcher's mid.
   */
  public static String getSendSmsCodeUrl(String paramString1, boolean paramBoolean, String paramString2)
  {
    String str = null;
    if (paramString1 != null)
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("method", "CommonAccount.sendSmsCode");
      localHashMap.put("account", paramString1);
      localHashMap.put("condition", paramBoolean ? "1" : "2");
      localHashMap.put("des", "0");
      Logger.debug("LoginUtils", "getSendSmsCodeUrl params = " + localHashMap);
      str = PassportUrlUtil.buildPassportUrl(localHashMap, "json", paramString2);
      Logger.debug("LoginUtils", "getSendSmsCodeUrl url = " + str);
    }
    return str;
  }

  /**
   * Prefers loginmail and falls back to username when loginmail is missing or empty. Returns null
   * for a null result or when neither field exists, while an empty username comes back as given.
   */
  public static String getUserNameFromResult(JSONObject paramJSONObject)
  {
    String str = null;
    if (paramJSONObject != null)
    {
      try
      {
        str = paramJSONObject.optString("loginmail", null);
        if (TextUtils.isEmpty(str))
          str = paramJSONObject.optString("username", null);
      }
      catch (Exception localException)
      {
        Logger.error("LoginUtils", "getUserNameFromResult Exception!", localException);
      }
    }
    return str;
  }

  public static String getLoginByDeviceIdUrl(LoginInfo paramLoginInfo, Intent paramIntent)
  {
    String str1 = null;
    // A null LoginInfo or intent returns null before the key is read.
    if ((paramLoginInfo != null) && (paramIntent != null))
    {
      String str2 = paramLoginInfo.getDeviceToken();
      String str3 = paramLoginInfo.getDeviceId();
      String str4 = IntentUtils.getPassportKey(paramIntent);
      // Device login needs both the device token and the device id to be non-empty.
      if ((!TextUtils.isEmpty(str2)) && (!TextUtils.isEmpty(str3)))
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("method", "CommonAccount.mobileLoginByDevice");
        localHashMap.put("deviceId", str3);
        localHashMap.put("token", str2);
        localHashMap.put("des", "0");
        Logger.debug("LoginUtils", "getLoginByDeviceIdUrl params = " + localHashMap);
        str1 = PassportUrlUtil.buildPassportUrl(localHashMap, "json", str4);
        Logger.debug("LoginUtils", "getLoginByDeviceIdUrl url = " + str1);
      }
    }
    return str1;
  }

  /**
   * Same shape as getModifyUserNameUrl, but sends nickname instead of username.
   */
  public static String getModifyNickUrl(String paramString, Intent paramIntent)
  {
    String str1 = null;
    if (!TextUtils.isEmpty(paramString))
    {
      String str2 = IntentUtils.getPassportKey(paramIntent);
      HashMap localHashMap = new HashMap();
      localHashMap.put("method", "UserIntf.modifyNickName");
      localHashMap.put("nickname", paramString);
      localHashMap.put("des", "0");
      Logger.debug("LoginUtils", "getModifyNickUrl params = " + localHashMap);
      str1 = PassportUrlUtil.buildPassportUrl(localHashMap, "json", str2);
      Logger.debug("LoginUtils", "getModifyNickUrl url = " + str1);
    }
    return str1;
  }

  /**
   * type is fixed at 2, and the SMS code and new password travel as smscode and newpwd. Only key
   * names are logged, and the fourth argument is the key.
   */
  public static String getSetNewPwdBySmsCodeUrl(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("method", "CommonAccount.findAccountPwd");
    localHashMap.put("account", paramString1);
    localHashMap.put("type", "2");
    localHashMap.put("smscode", paramString2);
    localHashMap.put("newpwd", paramString3);
    localHashMap.put("des", "0");
    Logger.debug("LoginUtils", "getSetNewPwdBySmsCode params = " + localHashMap.keySet());
    String str = PassportUrlUtil.buildPassportUrl(localHashMap, "json", paramString4);
    return str;
  }
}

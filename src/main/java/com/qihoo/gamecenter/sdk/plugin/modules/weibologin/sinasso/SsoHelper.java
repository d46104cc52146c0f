/*
 * The callback field links the steps: authorize stores it, and the Weibo app's reply, the dialog's
 * cancel and the profile read all report through it. The app path passes the extras' token, expiry
 * and uid to readUser. The dialog path posts the credentials from a worker thread in requestToken,
 * and a token from there also goes to readUser. readUser's profile request runs on yet another
 * thread, so on both paths a WeiboAuthInfo reaches the callback off the UI thread.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAuthInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.SinaAccessToken;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.api.SinaUserApi;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.net.SinaRequestListener;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.net.URLEncoder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import org.json.JSONObject;

/**
 * Weibo authorization. With the Weibo app installed its SSO screen signs the user in and its
 * reply comes back through onActivityResult; without it the helper's own sign-in dialog asks for
 * the Weibo account and password and gets the token from Weibo's OAuth. Either way the token's
 * user profile is read from Weibo and the callback gets them as a WeiboAuthInfo; a cancelled
 * authorization gives it null.
 */
public final class SsoHelper {
    /**
     * onActivityResult ignores every other request code, so an activity can forward all of its
     * results here.
     */
    public static final int REQUEST_CODE_SSO = 32973;
    static final String TOKEN_URL = "https://api.weibo.com/oauth2/access_token";
    /**
     * Each authorize call replaces it, so only the latest caller hears the result.
     */
    private SsoCallback callback;

    public void authorize(Activity activity, SsoCallback callback) {
        this.callback = callback;
        Intent sso = new Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity");
        // An explicit intent that resolves means the Weibo app is installed; otherwise the
        // password dialog is shown.
        if (activity.getPackageManager().resolveActivity(sso, 0) != null) {
            activity.startActivityForResult(sso, REQUEST_CODE_SSO);
        } else {
            showSignIn(activity);
        }
    }

    /** The Weibo app's reply: access_token, expires_in and uid in the extras when it signed in. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO) {
            return;
        }
        // Only RESULT_OK with extras and a non-empty access_token counts; a back press or an empty
        // token gives the callback null.
        if ((resultCode == Activity.RESULT_OK) && (data != null) && !TextUtils.isEmpty(data.getStringExtra("access_token"))) {
            readUser(data.getStringExtra("access_token"), data.getStringExtra("expires_in"), data.getStringExtra("uid"));
        } else {
            callback.onSsoProgress(null);
        }
    }

    private void showSignIn(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("Weibo");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText account = new EditText(activity);
        account.setHint("Weibo-account");
        account.setSingleLine();
        layout.addView(account);
        final EditText password = new EditText(activity);
        password.setHint("Weibo-password");
        password.setSingleLine();
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        final TextView tip = new TextView(activity);
        tip.setTextColor(Color.RED);
        tip.setVisibility(View.GONE);
        layout.addView(tip);
        Button authorize = new Button(activity);
        authorize.setText("Authorize");
        authorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces in a password are sent
                // as typed.
                final String name = account.getText().toString().trim();
                final String pwd = password.getText().toString();
                // The token request does network I/O, so each click runs it on a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String error = requestToken(name, pwd);
                        // Views may only be touched on the UI thread, so the outcome is posted
                        // back through the activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (error == null) {
                                    // Dismiss does not fire the cancel listener, so after a
                                    // success the callback hears only readUser's result.
                                    dialog.dismiss();
                                } else {
                                    tip.setText(error);
                                    tip.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        layout.addView(authorize);
        // Cancelling, by the back key or a tap outside, is the one way the dialog itself reports:
        // the callback hears null.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                callback.onSsoProgress(null);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /** Asks Weibo's OAuth for a token; returns null when it gave one, else why not. */
    String requestToken(String name, String password) {
        try {
            String res = HttpExecutor.newInstance(null).doPost(TOKEN_URL, new StringEntity("grant_type=password&username="
                    + URLEncoder.encode(name, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"), ContentType.APPLICATION_FORM_URLENCODED));
            // A null reply is read as an empty object, so it falls into the refused branch instead
            // of throwing.
            JSONObject json = new JSONObject(res == null ? "{}" : res);
            // An error reply from Weibo carries no access_token, so every refusal shows the same
            // message.
            if (TextUtils.isEmpty(json.optString("access_token"))) {
                return "sign-in refused";
            }
            // The profile request runs on its own thread, so null is returned once it starts; a
            // profile read that fails later gives the callback null after the dialog is gone.
            readUser(json.getString("access_token"), json.optString("expires_in"), json.optString("uid"));
            return null;
        } catch (Exception e) {
            // Encoding, network and JSON errors all end here; the dialog stays open and shows the
            // message.
            Logger.error("Plugin.weibo.SsoHelper", "requestToken exception!", e);
            return "sign-in refused";
        }
    }

    /** Reads the token's user from Weibo and hands both to the callback. */
    void readUser(final String token, final String expiresIn, final String uid) {
        // The uid arrives as text, from the app's extras or the token reply, and is parsed to the
        // long that users/show takes; only the token string goes into that request.
        new SinaUserApi(new SinaAccessToken(token, expiresIn)).requestUserInfo(Long.parseLong(uid), new SinaRequestListener() {
            @Override
            public void onComplete(String response) {
                try {
                    JSONObject user = new JSONObject(response);
                    WeiboAuthInfo info = new WeiboAuthInfo();
                    // Token, expiry and uid are copied as received rather than read from the
                    // profile, so they match what authorized the user.
                    info.token = token;
                    info.expire = expiresIn;
                    info.uid = uid;
                    info.uname = user.optString("name");
                    info.screenName = user.optString("screen_name");
                    info.avatarHd = user.optString("avatar_hd");
                    // rawJson keeps the whole profile reply for readers that need more than these
                    // three fields.
                    info.rawJson = response;
                    callback.onSsoProgress(info);
                } catch (Exception e) {
                    Logger.error("Plugin.weibo.SsoHelper", "user info exception!", e);
                    // A reply that is not JSON gives the callback null, as a missing reply does.
                    callback.onSsoProgress(null);
                }
            }

            @Override
            public void onError() {
                // SinaUserApi calls this when users/show returned no body, on a failed request or
                // a non-200 status, so the callback hears null.
                Logger.debug("Plugin.weibo.SsoHelper", "user info not read");
                callback.onSsoProgress(null);
            }
        });
    }
}

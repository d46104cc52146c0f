/*
 * Runs a silent automatic login and reports a JSON string to the dispatcher callback on the
 * handler's thread. handle() builds a fresh LoginContext and LoginController for each call and
 * resets device state. If offline support is on and there is no network, it finishes at once;
 * otherwise it starts a SilentLoginTask with this object as listener. In onLoginFinished, a reply
 * with errno 0 is saved and forwarded unchanged, and anything else is replaced by the errno-0
 * default payload from finishWithResult. needsUserSelection reads the LoginConfig that
 * onRemoteUserListFetched builds, so it must run after that callback.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;
import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.account2.login.SilentLoginListener;
import com.qihoo.gamecenter.sdk.plugin.account2.login.SilentLoginTask;
import com.qihoo.gamecenter.sdk.plugin.login.LoginConfig;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.LinkedList;

import org.json.JSONObject;

public final class AutoLoginSilentTask
        implements com.qihoo.gamecenter.sdk.plugin.account.AccountListener,
        SilentLoginListener,
        com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler {
    Context context;
    
    LoginContext accountHelper;

    LoginController loginManager;

    LoginConfig userList;

    /**
     * The Handler is bound to the looper of the thread that constructs this object, so posted
     * results reach the callback on that thread rather than on a login worker.
     */
    Handler handler = new Handler();

    Intent intent;

    IDispatcherCallback callback;

    /**
     * Set by handle() and read only by finishWithResult to log the total elapsed milliseconds.
     */
    long startTime = 0L;

    SilentLoginTask silentLogin;

    public AutoLoginSilentTask(Context context) {
        this.context = context;
    }

    /**
     * A success goes through handleLoginResult, which only returns true for a non-null reply, so
     * the toString call on the success path never sees null. The controller is reset after either
     * outcome.
     */
    static void onLoginFinished(AutoLoginSilentTask task, JSONObject jsonNode) {
        Logger.debug("Plugin.AutoLoginSilentTask", "onLoginFinished Entry!");
        Logger.debug("Plugin.AutoLoginSilentTask", "return data = " + (jsonNode != null ? jsonNode.toString() : "null"));
        if (task.handleLoginResult(jsonNode)) {
            // handle() sets the offline flag whenever offline support is requested, and only a
            // successful online login clears it here.
            DeviceUtils.setOfflineState(false);
            task.postResult(jsonNode.toString());
        } else {
            task.finishWithResult(jsonNode);
        }
        task.loginManager.reset();
    }

    /**
     * If no callback was supplied, the result is dropped.
     */
    private void postResult(String result) {
        if (this.callback != null) {
            this.handler.post(new SilentLoginResultRunnable(this, result));
        }
    }

    /**
     * Returns true only for a non-null reply whose errno is 0; a missing errno defaults to -1 and
     * counts as failure. On success the reply is stored under the controller's current account
     * with the "auto" tag. An exception while saving is logged and yields false.
     */
    final boolean handleLoginResult(JSONObject jsonNode) {
        boolean res = false;
        Logger.debug("Plugin.AutoLoginSilentTask", "return data = " + (jsonNode != null ? jsonNode.toString() : "null"));
        if (jsonNode != null) {
            try {
                int errno = jsonNode.optInt("errno", -1);
                jsonNode.optString("errmsg", null);
                if (errno == 0) {
                    String account = this.loginManager.getCurrentAccount();
                    this.loginManager.saveLoginResult(jsonNode, account, "auto", false);
                    return true;
                }
            } catch (Exception e) {
                Logger.error("Plugin.AutoLoginSilentTask", "doOnWeiboLoginFine Exception!", e);
                return res;
            }
        }
        return false;
    }

    @Override
    public final void onAccountSvcDisConnected() {
        Logger.debug("Plugin.AutoLoginSilentTask", "onAccountSvcDisConnected Entry!");
    }

    @Override
    public final void handle(Context paramContext, int functionCode, Intent intent, IDispatcherCallback callback) {
        Logger.init();
        Logger.debug("Plugin.AutoLoginSilentTask", "run Entry!");
        this.startTime = System.currentTimeMillis();
        this.intent = intent;
        this.callback = callback;
        this.accountHelper = new LoginContext(this.context, this.intent);
        this.loginManager = new LoginController(this.context, this.intent, this.accountHelper);
        // Resetting the controller and DeviceUtils before each run keeps state from an earlier
        // call out of this one.
        this.loginManager.reset();
        DeviceUtils.reset();
        DeviceUtils.setSupportOffline(intent.getBooleanExtra("support_offline", false));
        // With offline support, the offline flag is raised before the network check. With no
        // network, finishWithResult(null) posts the offline default payload immediately.
        if (DeviceUtils.isSupportOffline()) {
            DeviceUtils.setOfflineState(true);
            if (!SdkUtils.isNetworkAvailable(this.context)) {
                Logger.debug("Plugin.AutoLoginSilentTask", "net work is not OK!");
                finishWithResult(null);
                return;
            }
        }
        // The "not_in_game" extra is inverted, so a missing extra means the call is treated as
        // in-game.
        DeviceUtils.setInGame(!intent.getBooleanExtra("not_in_game",
                false));
        this.silentLogin = new SilentLoginTask(this.context, this.intent, this.loginManager);
        this.silentLogin.start(this);
    }

    @Override
    public final void onAccountSvcConnected(com.qihoo.account.aidl.AccountService accountService) {
        Logger.debug("Plugin.AutoLoginSilentTask", "service interface " + (accountService == null ? "null!" : "getted!"));
        Logger.debug("Plugin.AutoLoginSilentTask", "fetchRemoteUserList Entry!");
        // The thread starts whether or not the service reference is null; only the log line
        // distinguishes the two cases.
        new AutoLoginThread(this, this).start();
    }

    /**
     * Always posts an errno-0 payload, adding "mode":"offline" when offline support is on. A null
     * jsonNode, as passed from handle(), lands in the catch block, so the unmodified default is
     * posted.
     */
    final void finishWithResult(JSONObject jsonNode) {
        String defaultResult;
        if (DeviceUtils.isSupportOffline()) {
            defaultResult = "{\"data\":{\"mode\":\"offline\", \"state\":\"test_state111\",\"access_token\":\"\"},\"errno\":0}";
        } else {
            defaultResult = "{\"data\":{\"state\":\"test_state111\",\"access_token\":\"\"},\"errno\":0}";
        }
        try {
            JSONObject defaultJson = new JSONObject(defaultResult);
            // inner_errno and inner_errmsg are copied together. If inner_errmsg is missing,
            // getString throws before defaultResult is reassigned, so neither field appears in the
            // posted text.
            if (jsonNode.has("inner_errno")) {
                defaultJson.put("inner_errno", jsonNode.getInt("inner_errno"));
                defaultJson.put("inner_errmsg", jsonNode.getString("inner_errmsg"));
                defaultResult = defaultJson.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postResult(defaultResult);
        long endTime = System.currentTimeMillis();
        Logger.debug("Plugin.AutoLoginSilentTask", "total cost = " + (endTime - this.startTime));
    }

    @Override
    public final void onRemoteUserListFetched(String[] accountList) {
        // The LoginConfig is built on the calling thread, and only the follow-up
        // AccountListLoadedRunnable is moved to the handler's thread.
        LinkedList remoteAccountInfoList = this.loginManager.parseAccountList(accountList);
        this.userList = this.loginManager.buildLoginConfig(remoteAccountInfoList);
        this.handler.post(new AccountListLoadedRunnable(this));
    }

    /**
     * True only when the config holds at least one account and no last-login account is stored.
     * For example, two remote accounts with an empty stored account gives true. userList must
     * already have been set by onRemoteUserListFetched.
     */
    final boolean needsUserSelection() {
        return (this.userList.accounts != null) 
                && (this.userList.accounts.size() > 0) 
                && (TextUtils.isEmpty(PrefUtils.getLastLoginAccount(context)));
    }
}

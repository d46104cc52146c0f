/*
 * Hosts the real-name form and a progress overlay inside the given activity and turns server
 * replies into closing the screen or showing a message. Giving the form its listener in the
 * constructor sends a check request at once, and that reply only records the server's switch. A
 * later real submit reply finishes the activity with result 103 on code 999 or when the switch is
 * off, and otherwise shows the server message. The progress flag keeps back presses from removing
 * the overlay while a request runs.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastHelper;

import org.json.JSONObject;

public class RealNameRegisterMainLayout extends FrameLayout {

    Activity activity;
    String insdkVersion;
    Intent intent;
    private RealNameRegisterView registerView;
    boolean progressDismissable = true;
    boolean realNameSwitchOn = false;
    boolean checkingRegisterSwitch = false;
    /**
     * Initialized before the constructor body runs, so it exists when the form receives it.
     */
    private RealNameOperationListener operationListener = new RealNameListenerImpl(this);

    private ProgressView progressView;

    public RealNameRegisterMainLayout(Context context, Intent intent) {
        super(context);
        this.activity = (Activity) context;
        this.intent = intent;
        this.insdkVersion = this.intent.getStringExtra("insdk_version");
        this.registerView = new RealNameRegisterView(this.activity, this.insdkVersion);
        this.registerView.setOperationListener(this.operationListener);
        addView(this.registerView);
        SdkUtils.checkNetwork(this.activity, StringResources.getString(StringIds.network_not_connected), this.insdkVersion);
    }

    void handleResult(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A missing key throws into the catch below, which only logs; anything read before
                // the failure keeps its effect.
                JSONObject obj2 = jsonObject.getJSONObject("content").getJSONObject("ret");
                this.realNameSwitchOn = obj2.getString("switch").equals("1");
                Logger.debug("RealNameRegisterMainLayout", "ret data = " + obj2);
                String msg = obj2.getString("msg");
                Logger.debug("RealNameRegisterMainLayout", "real name register switcher = " + this.realNameSwitchOn + ",isCheckRegisternSwitcher = " + this.checkingRegisterSwitch);
                if (!this.checkingRegisterSwitch) {
                    int code = -1;
                    // An empty code stays -1 and a non-numeric one throws into the catch. For
                    // example code "999" closes the screen even with the switch on, while code "0"
                    // with switch "1" keeps it open and toasts msg.
                    if (!TextUtils.isEmpty(obj2.getString("code"))) {
                        code = Integer.parseInt(obj2.getString("code"));
                    }
                    if (code == 999) {
                        finishWithResult();
                    } else if (this.realNameSwitchOn) {
                        ToastHelper.showToast(this.mContext, this.insdkVersion, msg, 0, 80);
                    } else {
                        finishWithResult();
                    }
                }
            } catch (Exception e) {
                Logger.error("RealNameRegisterMainLayout", e.getMessage(), e);
            }
        }
    }

    private void finishWithResult() {
        this.activity.setResult(103, this.intent);
        this.activity.finish();
    }

    public final void showProgress(String viewTips, String version) {
        // Keeps back presses from removing the overlay until the task resets the flag.
        this.progressDismissable = false;
        this.progressView = new ProgressView(this.activity, version);
        this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.progressView.setViewTips(viewTips);
        this.progressView.start();
        addView(this.progressView);
    }

    /**
     * With force false the overlay is always removed; with force true only when dismissable.
     * Returns false only when removal was allowed but nothing was showing.
     */
    public final boolean dismissProgress(boolean force) {
        boolean status = true;
        if (!force || this.progressDismissable) {
            if (this.progressView != null) {
                this.progressView.stop();
                removeView(this.progressView);
                this.progressView = null;
            } else {
                status = false;
            }
        }
        return status;
    }

    /**
     * Returns true when back is swallowed by the overlay; otherwise returns false and, if the
     * switch is off, finishes with result 103 first.
     */
    public final boolean onBackPressed() {
        if (!dismissProgress(true)) {
            if (!this.realNameSwitchOn) {
                finishWithResult();
            }
            return false;
        }
        return true;
    }
}

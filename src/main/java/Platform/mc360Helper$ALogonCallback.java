/*
 * Receives the login result started by mc360Helper.login. Success means the reply holds
 * data.access_token, which is stored as the helper's accessToken before anything else runs,
 * because getUser and the later SDK calls read it. On success it shows the loading view, tells the
 * registered LoginCB, downloads user info with auto false, requests an authorization code and
 * fires GETUSER_SUCCESS. On failure it hides the loading view and calls loginFailed.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

import util.mcDebug;

import widgets.LoadingViewWidget;

class mc360Helper$ALogonCallback implements IDispatcherCallback {
    final mc360Helper helper;

    mc360Helper$ALogonCallback(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFinished(final String result) {
        boolean success = false;
        try {
            final JSONObject jsonObject = new JSONObject(result);
            final JSONObject data = jsonObject.getJSONObject("data");
            this.helper.accessToken = data.getString("access_token");
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mcDebug.Error("ALogonCallback", String.valueOf(success));
        if (!success) {
            LoadingViewWidget.getInstance().hide();
            if (mc360Helper.loginCallback != null) {
                mc360Helper.loginCallback.loginFailed();
            }
        } else {
            LoadingViewWidget.getInstance().show();
            if (mc360Helper.loginCallback != null) {
                mc360Helper.loginCallback.loginSuccess();
            }
            this.helper.getUser(false);
            this.helper.getACode();
            mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.GETUSER_SUCCESS, " ", " ", " ");
        }
    }

}

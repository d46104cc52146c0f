/*
 * Handles the SDK reply to checkAutologin. It logs the reply and copies its boolean autologin
 * field into the helper's _autologin. If the JSON is bad or the key is missing, the exception is
 * printed and the previous value stays.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

import util.mcDebug;

class mc360Helper$2 implements IDispatcherCallback {
    final mc360Helper helper;

    mc360Helper$2(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFinished(final String data) {
        mcDebug.Error("mc360", "checkAutologin [" + data + "]");
        try {
            final JSONObject jsonObject = new JSONObject(data);
            this.helper._autologin = jsonObject.getBoolean("autologin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

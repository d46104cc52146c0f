/*
 * Handles the SDK reply to checkWeibo. The check passes only when the JSON has an errmsg equal to
 * "ok", ignoring case. A missing key, any other text or unparsable data gives false. The callback,
 * when not null, is called once with that result.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

class mc360Helper$9 implements IDispatcherCallback {
    private final mc360Helper$CheckCallback callback;
    final mc360Helper helper;

    mc360Helper$9(final mc360Helper helper, final mc360Helper$CheckCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onFinished(final String data) {
        boolean success = false;
        try {
            final JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("errmsg") && jsonObject.getString("errmsg").equalsIgnoreCase("ok")) {
                success = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.onFinishCheck(success);
        }
    }

}

/*
 * Handles the getACode reply. When content.code is present, it passes the code to
 * downloadAccessToken, which trades it for tokens. Without the code, or on bad JSON, nothing
 * further happens and payToken keeps its value.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

class mc360Helper$GetACodeCallback implements IDispatcherCallback {
    final mc360Helper helper;

    mc360Helper$GetACodeCallback(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFinished(final String data) {
        try {
            final JSONObject jsonObject = new JSONObject(data).getJSONObject("content");
            if (jsonObject.has("code")) {
                final String code = jsonObject.getString("code");
                this.helper.downloadAccessToken(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

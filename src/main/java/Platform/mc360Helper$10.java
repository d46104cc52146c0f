/*
 * Handles the SDK reply to the Weibo post sent by mc360Helper.shardWeibo. The share counts as a
 * success only when data.status is the string "1". Any other value, a missing key or unparsable
 * JSON is reported through shareFailed(), which shows the failure text.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

import util.mcDebug;

class mc360Helper$10 implements IDispatcherCallback {
    final mc360Helper helper;

    mc360Helper$10(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFinished(final String data) {
        mcDebug.Error("checkWeibo", data);
        try {
            String status = new JSONObject(data).getJSONObject("data").getString("status");
            if (status.equals("1")) {
                this.helper.shareSuccess();
                return;
            }
            this.helper.shareFailed();
        } catch (Exception e) {
            e.printStackTrace();
            this.helper.shareFailed();
        }
    }
}

/*
 * Handles the token download started by downloadAccessToken. It stores access_token as the
 * helper's payToken, along with refresh_token and expires_in, all as strings. A missing key or bad
 * JSON routes to onFaield, which logs the message. Fields set before the failing key keep their
 * new values; for example, payToken is kept when refresh_token is absent.
 */
package Platform;

import org.json.JSONObject;

import util.mcDebug;

class mc360Helper$7 implements mc360Helper$DownloadCallback {
    final mc360Helper helper;

    mc360Helper$7(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFaield(final Exception e) {
        mcDebug.Error("mc360", "downloadAccessToken faield [" + e.getMessage() + "]");
    }

    @Override
    public void onDownload(final String data) {
        // The response carries the tokens, so it is not written to the log.
        try {
            final JSONObject jsonObject = new JSONObject(data);
            this.helper.payToken = jsonObject.getString("access_token");
            this.helper.refreshToken = jsonObject.getString("refresh_token");
            this.helper.expiresIn = jsonObject.getString("expires_in");
            mcDebug.Error("mc360", "downloadAccessToken success");
        } catch (Exception e) {
            e.printStackTrace();
            onFaield(e);
        }
    }
}

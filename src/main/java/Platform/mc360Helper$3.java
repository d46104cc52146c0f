/*
 * Handles the user-info download started by getUser. It reads id, name and an optional avatar from
 * the JSON and stores them on mcPlatformPlayer. It then posts mc360Helper$3$1 to the UI thread to
 * mark the Weibo prompts canceled for that id. If SocialPlugin reports the same account, it
 * continues with getFriends when auto is set and with updateExtra otherwise. A different account
 * leads to showChangeAccount. Download failures and bad JSON are only logged.
 */
package Platform;

import com.valsaro.restaurantforkakao.PRActivity;

import app.data.SocialPlugin;

import org.json.JSONObject;

import util.mcDebug;

class mc360Helper$3 implements mc360Helper$DownloadCallback {
    /**
     * Taken from getUser(auto); ALogonCallback passes false, so a fresh login goes to updateExtra.
     */
    private final boolean auto;
    final mc360Helper helper;

    mc360Helper$3(final mc360Helper helper, final boolean auto) {
        this.helper = helper;
        this.auto = auto;
    }

    @Override
    public void onFaield(final Exception e) {
        mcDebug.Error("mc360", "downloadUserInfo faield [" + e.getMessage() + "]");
    }

    @Override
    public void onDownload(final String data) {
        mcDebug.Error("mc360", "downloadUserInfo success [" + data + "]");
        try {
            final JSONObject object = new JSONObject(data);
            final String qid = object.getString("id");
            final String name = object.getString("name");
            String avatar = "";
            if (object.has("avatar")) {
                avatar = object.getString("avatar");
            }
            mcPlatformPlayer.getInstance().setID(qid);
            mcPlatformPlayer.getInstance().setName(name);
            mcPlatformPlayer.getInstance().setImageUrl(avatar);
            final Runnable runnable = new mc360Helper$3$1(this, qid);
            PRActivity.getInstance().runOnUiThread(runnable);
            if (SocialPlugin.getInstance().isSameAccount()) {
                if (this.auto) {
                    this.helper.getFriends();
                } else {
                    this.helper.updateExtra();
                }
            } else {
                this.helper.showChangeAccount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

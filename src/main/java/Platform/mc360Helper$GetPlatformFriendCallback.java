/*
 * Handles the contact list from getPlatformFriend, the step after getFriends. It first starts
 * get360Invite. It then adds each entry of data to mc360Friends with whichever of qid, phone, nick
 * and avatar it has, leaving absent fields null. For entries whose group is weibo, it also takes
 * uid and weibonick. The friends are saved after the loop. refreshInviteFriend(true) runs last
 * even when parsing failed, so the server friend list is reloaded either way.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import util.mcDebug;

class mc360Helper$GetPlatformFriendCallback implements IDispatcherCallback {
    final mc360Helper helper;

    mc360Helper$GetPlatformFriendCallback(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFinished(final String data) {
        this.helper.get360Invite();
        try {
            final JSONObject jsonObject = new JSONObject(data);
            final JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject object = jsonArray.getJSONObject(i);
                String qid = null;
                if (object.has("qid")) {
                    qid = object.optString("qid");
                }
                String phone = null;
                if (object.has("phone")) {
                    phone = object.optString("phone");
                }
                String name = null;
                if (object.has("nick")) {
                    name = object.optString("nick");
                }
                String avatar = null;
                if (object.has("avatar")) {
                    avatar = object.optString("avatar");
                }
                String weiboid = null;
                String weiboname = null;
                // optString gives an empty string when group is absent, so such entries skip the
                // Weibo branch and keep null Weibo fields.
                String group = object.optString("group");
                if (group.equalsIgnoreCase("weibo")) {
                    if (object.has("uid")) {
                        weiboid = object.optString("uid");
                        mcDebug.Error("mc360", "weibo uid " + object.toString());
                    }
                    if (object.has("weibonick")) {
                        weiboname = object.optString("weibonick");
                        mcDebug.Error("mc360", "weibo name " + weiboname);
                    }
                }
                ((mc360Friends)mcPlatformInstance.friends()).add360Friend(qid, phone, weiboid, name, weiboname, avatar, false);
            }
            ((mc360Friends)mcPlatformInstance.friends()).save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.helper.refreshInviteFriend(true);
    }

}

/*
 * Handles the friend list returned for getFriends. It first starts getPlatformFriend, so the next
 * SDK request runs whether or not this reply parses. Entries in data with is_played_this_game
 * equal to 1 are added to mc360Friends as play friends, and their qid is collected with the sll_
 * prefix. Other entries are added as platform friends with an optional phone. The collected ids
 * are then uploaded with updateSqlFriends; a parse error ends the loop and skips the upload.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import util.mcDebug;

class mc360Helper$GetGameFriendCallback implements IDispatcherCallback {
    final mc360Helper helper;

    mc360Helper$GetGameFriendCallback(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFinished(final String data) {
        if (data != null) {
            mcDebug.Error("GetPlatformFriendCallback", "game " + data.toString());
        }
        this.helper.getPlatformFriend();
        try {
            final ArrayList list = new ArrayList();
            final JSONObject jsonObject = new JSONObject(data);
            final JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject object = jsonArray.getJSONObject(i);
                final String qid = object.getString("qid");
                final String name = object.optString("nick");
                final String avatar = object.optString("avatar");
                final int playedGame = object.optInt("is_played_this_game");
                if (playedGame == 1) {
                    ((mc360Friends)mcPlatformInstance.friends()).addPlayFriend(qid, name, avatar, false);
                    // stripQidPrefix removes this same prefix before a gift push.
                    list.add("sll_" + qid);
                } else {
                    String phone = null;
                    if (object.has("phone")) {
                        phone = object.getString("phone");
                    }
                    mcDebug.Error("GetGameFriendCallback", name);
                    ((mc360Friends)mcPlatformInstance.friends()).add360Friend(qid, phone, null, name, null, avatar, true);
                }
            }
            this.helper.updateSqlFriends(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

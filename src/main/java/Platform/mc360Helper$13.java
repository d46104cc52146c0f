/*
 * Handles the response to refreshInviteFriend, which asks the server for SQL_FRIEND rows through
 * ServerApi.sendStatus. A non-empty body is parsed as a JSON list of maps, and each map is added
 * to mc360Friends as a server-side friend. Gift data is refreshed when a GameScene exists. Parse
 * and cast errors are printed and swallowed. On a network failure with rebuild set, it falls back
 * to asking the friends object for user data.
 */
package Platform;

import GameScene.GameScene;
import giftSys.mcRSDataHelper;

import java.util.ArrayList;
import java.util.HashMap;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import valsaro.json.JsonUtil2;

import util.Stringutil;

class mc360Helper$13 implements NetworkListener {
    /**
     * Copied from refreshInviteFriend's argument; GetPlatformFriendCallback passes true, and only
     * then does Fail ask for getFriendsUserData.
     */
    private final boolean rebuild;
    final mc360Helper helper;

    mc360Helper$13(final mc360Helper helper, final boolean rebuild) {
        this.helper = helper;
        this.rebuild = rebuild;
    }

    @Override
    public void PostDataHandle(final HttpRequest request) {
    }

    @Override
    public void Success(final HttpRequest request) {
        final String data = request.getResponse();
        final boolean failed = Stringutil.IsNullOrEmpty(data);
        try {
            if (!failed) {
                for (final HashMap<String, Object> map : (ArrayList<HashMap<String, Object>>) JsonUtil2.parse(data)) {
                    ((mc360Friends)mcPlatformInstance.friends()).addSqlFriend(map);
                }
                // before the scene, its start takes the gifts (and shows whose they are)
                if (GameScene.instance != null) {
                    mcRSDataHelper.getInstance().refresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Fail(final HttpRequest request) {
        if (this.rebuild) {
            mcPlatformInstance.friends().getFriendsUserData();
        }
    }
}

/*
 * Listener that mc360Helper.checkGameData passes to refreshInviteReceive. mc360Helper$14 calls its
 * Success only after it has stored the received invites in InviteManager. When the current scene
 * is a GameScene and at least one invite is stored, it shows the scripted friend-request notice.
 * Fail and PostDataHandle do nothing.
 */
package Platform;

import GameScene.GameScene;

import app.data.InviteManager;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRConsts;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

class mc360Helper$12 implements NetworkListener {
    final mc360Helper helper;

    mc360Helper$12(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void PostDataHandle(final HttpRequest request) {
    }

    @Override
    public void Success(final HttpRequest request) {
        if (JCCConsts.getCurrentScene() == null) {
            return;
        }
        if ((JCCConsts.getCurrentScene() instanceof GameScene) && InviteManager.getInvites().size() > 0) {
            final String text = JCCScriptData.build("360_TEXT_GET_FRIEND_REQUEST").buildSingle();
            JCCConsts.getCurrentScene().showMessage(text, 30.0f * PRConsts.UI_SCALE, 3.0f);
        }
    }

    @Override
    public void Fail(final HttpRequest request) {
    }
}

/*
 * Frame callback that showChangeAccount schedules on the current scene when the downloaded user
 * differs from the stored account. On its first update it hides the loading view and opens a
 * warning popup. The popup's confirm button calls onAccountClick through a named command. It then
 * re-enables touch on the scene. The helper's shownChangeAccount flag stops later frames, and
 * later schedules, from adding a second popup. onAccountClick clears the stored account and resets
 * game, profile, session, tutorial and ranking data before restarting the app.
 */
package Platform;

import Helper.mcProfileImageHelper;
import Helper.mcRankDataHelper;
import Helper.mcRecycleHelper;

import app.data.FileStore;
import app.data.GameDataManager;
import data.ProfileStore;
import app.data.SessionManager;
import app.data.TempDataManager;

import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.tutorial.PRTutorailUtil;
import com.valsaro.restaurantforkakao.PRActivity;

import org.cocos2d.actions.UpdateCallback;

import widgets.LoadingViewWidget;

class mc360Helper$4 implements UpdateCallback {
    private final JCCScene scene;
    final mc360Helper helper;

    mc360Helper$4(final mc360Helper helper, final JCCScene scene) {
        this.helper = helper;
        this.scene = scene;
    }

    /**
     * Found by name from the popup command, so this name must match the string passed to
     * setCommand.
     */
    public void onAccountClick(final Object data) {
        FileStore.clearAccount(true);
        FileStore.loaded = false;
        mcPlatformInstance.helper().initData();
        mcRecycleHelper.reset();
        PRTutorailUtil.reset();
        GameDataManager.getInstance().clearDataLoaded();
        GameDataManager.getInstance().loadAll();
        mcProfileImageHelper.getInstance().refresh();
        mcPlatformPlayer.getInstance().refresh();
        SessionManager.getInstance().clear();
        ProfileStore.reset();
        TempDataManager.reset();
        mcRankDataHelper.getInstance().initData();
        PRActivity.getInstance().restartApp();
    }

    @Override
    public void update(final float dt) {
        if (!this.helper.shownChangeAccount) {
            this.helper.shownChangeAccount = true;
            LoadingViewWidget.getInstance().hide();
            final JCCPopup popup = new JCCPopup(JCCPopupConfig.Style.MIDDLE, "\u8b66\u544a!", false);
            final String message = "\u60a8\u5207\u6362\u4e86\u6e38\u620f\u8d26\u53f7\n\r\u8bf7\u6309\u786e\u5b9a\u6309\u94ae\u91cd\u65b0\u542f\u52a8\u6e38\u620f\uff01";
            popup.setMessage(message, 22.0f * PRConsts.UI_SCALE);
            popup.setCommand("\u786e\u5b9a", this, "onAccountClick");
            this.scene.addPopup(popup);
            this.scene.getTouchLayer().setTouchEnabled(true);
            this.scene.getTouchLayer().setIsTouchEnabled(true);
        }
    }
}

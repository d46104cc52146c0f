/*
 * Shows a popup with a centred explanatory text and a platform login widget, and reacts to
 * platform login events while it is on stage. onEnter registers it with the mcPlatformEvent
 * singleton and onExit removes it, so events only reach it while it is shown. A LOGIN_SUCCESS
 * shows the loading view. The five failure events hide the loading view and schedule fail, which
 * closes the popup. FINISH_LOGIN hides the loading view and schedules succeed, which shows a
 * confirmation carrying the session user id, refreshes the HUD login state and then closes.
 */
package com.dalsalix.pucca.popup;

import GameScene.GameScene;

import Platform.mcPlatformEvent;
import Platform.mcPlatformEvent$ePlatformEvent;
import Platform.mcPlatformEvent$iPlatformEvent;

import android.graphics.Paint.Align;

import label.TextLabel;
import label.FontStyles;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.widget.PRPlatformLogin;

import app.data.SessionManager;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import widgets.LoadingViewWidget;

public class PRGuestLoginPopup extends JCCPopup implements mcPlatformEvent$iPlatformEvent, PRScriptRes
{

    private PRPlatformLogin kakaoView;

    public PRGuestLoginPopup()
    {
        super(JCCPopupConfig.Style.GOOD, VIEW_GUEST_LOGIN.buildSingle(), true);

        JCCLayer tmpLayer = this.getContentLayer();
        CGSize tmpContentSize = tmpLayer.getContentSize();

        // The text box is 20 narrower and 100 shorter than the content layer, in unscaled units,
        // while the label's offsets below are multiplied by UI_SCALE.
        CGSize tmpSize = CGSize.make(tmpContentSize.width - 20, tmpContentSize.height - 100);
        TextLabel tmpLabel = TextLabel.create(VIEW_GUEST_LOGIN_TEXT2.buildSingle(), tmpSize, Align.CENTER, "", 22 * PRConsts.UI_SCALE, FontStyles.DEFAULT);

        tmpLabel.setColor(ccColor3B.ccBLACK);
        tmpLabel.setAnchorPoint(JCCConsts.CENTER);
        tmpLabel.setPosition(tmpContentSize.width / 2, tmpContentSize.height / 2 + 20 * PRConsts.UI_SCALE);

        tmpLayer.addChild(tmpLabel);

        this.kakaoView = new PRPlatformLogin(false);
        // The login widget is centred horizontally and sits 32 * UI_SCALE above the content
        // layer's bottom edge, below the text.
        this.kakaoView.setPosition(tmpContentSize.width / 2, 32 * PRConsts.UI_SCALE);
        tmpLayer.addChild(this.kakaoView);
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
        // This registration pairs with DetachToSubject in onExit; without that detach, the
        // singleton would keep delivering events to a popup that is no longer on stage.
        mcPlatformEvent.getInstance().AttachToSubject(this);
    }

    @Override
    public void onExit()
    {
        super.onExit();
        mcPlatformEvent.getInstance().DetachToSubject(this);
    }

    public void fail(float dt)
    {
        this.hide();
        // The callback unschedules itself right after hiding, so one schedule("fail") closes the
        // popup once.
        this.unschedule("fail");
    }

    public void succeed(float dt)
    {
        // The confirmation text is built from the user id that SessionManager holds once
        // FINISH_LOGIN has arrived.
        PRPopupManager.showOptionPopup(COMMON_POPUP_TITLE2.buildSingle(), POPUP_KAKAOLOGIN.buildSingle(SessionManager.getInstance().getUserId()));
        GameScene.instance.getSelfHud().refreshLogin();

        this.hide();
        this.unschedule("succeed");
    }

    @Override public void onPlatformEvent(mcPlatformEvent$ePlatformEvent event, Object param1, Object param2, Object param3)
    {
        switch (event)
        {
            case LOGIN_SUCCESS:
                LoadingViewWidget.getInstance().show(this, "kakaoLogin");
                break;

            case LOGIN_FAIL:
            // All five failure events share one path: hide the loading view, then close through
            // the scheduled fail callback rather than inside this handler.
            case GETUSER_FAIL:
            case NOT_REGISTERED_USER:
            case GAE_LOGIN_FAIL:
            case GAE_GAME_DATA_FAIL:
                LoadingViewWidget.getInstance().hide(this, "Fail");
                this.schedule("fail");
                break;

            case FINISH_LOGIN:
                // The success path hides the loading view with the same "Fail" tag as the failure
                // path. Any event not listed in this switch is ignored.
                LoadingViewWidget.getInstance().hide(this, "Fail");
                this.schedule("succeed");
                break;
        }
    }
}

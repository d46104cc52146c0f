/*
 * Tells the player that no counter slot is free. The message shows the current extra-counter value
 * against the number of entries in AppSettings' extra counter list, and there is one buy button.
 * Pressing it opens the menu on the counter page with the HUD's deco callback, then shows the
 * extra-counter popup, then hides this one.
 */
package com.dalsalix.pucca.popup;

import GameScene.GameScene;

import Helper.mcFrDataHelper;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.page.PRObjectPage;

import app.data.AppSettings;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class PRInduceExtraCounterPopup extends PRBasePopup
{
    public PRInduceExtraCounterPopup()
    {
        super(JCCPopupConfig.Style.MIDDLE, PRScriptRes.COMMON_POPUP_TITLE5.buildSingle(), true);

        JCCLayer tmpLayer = this.getContentLayer();
        CGSize tmpContentSize = tmpLayer.getContentSize();
        int tmpExtra = mcFrDataHelper.getInstance().getExtraCounterValue();
        // The maximum is the list's length, not a stored limit. For example, a value of 2 and a
        // five-entry list pass "2" and "5" into the message.
        int tmpMaxExtra = AppSettings.getInstance().extraCounterList.size();
        setMessage(PRScriptRes.POPUP_NO_COUNTER_SLOT_BUY.buildSingle(String.valueOf(tmpExtra), String.valueOf(tmpMaxExtra)), PRPopupManager.POPUP_TEXT_SIZE_MIDDLE);
        // The selector string names onAcceptClick below, so the two must stay in step. The button
        // is centred horizontally, 58 * UI_SCALE up from the bottom.
        JCCButton tmpButton = PRImageRes.MENU.COMMON.MENU_BUY_BTN.buildButton(null, this, "onAcceptClick", CGPoint.make(tmpContentSize.width / 2, 58 * PRConsts.UI_SCALE), PRConsts.UI_SCALE);
        tmpButton.setLabel(JCCConsts.createLabel(PRScriptRes.POPUP_NO_COUNTER_BUTTON.buildSingle(), CGPoint.zero(), JCCConsts.CENTER, ccColor3B.ccWHITE, 22));
        tmpButton.setScale(PRConsts.UI_SCALE);

        tmpLayer.addChild(tmpButton);

    }

    @Override
    protected void onShow()
    {
        super.onShow();
    }

    public void onAcceptClick(Object sender)
    {
        // The counter menu is added to the current scene before the extra-counter popup is shown
        // and before this popup hides.
        PRMenuLayer menu = new PRMenuLayer(PRObjectPage.COUNTER, GameScene.instance.getSelfHud().decoCallback);
        JCCConsts.getCurrentScene().addMenu(menu);

        PRPopupManager.showExtraCounterPopup();

        this.hide();
    }
}

/*
 * Builds the away-earnings popup in two steps. The constructor only records the gold and sell-star
 * counts. create() asks the base config for the popup and then puts a price label for the gold and
 * a text label for the stars into its content layer.
 */
package com.dalsalix.pucca.config;

import app.data.PriceType;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.widget.PRPriceLabel;

import org.cocos2d.types.CGSize;

/** The popup of what the restaurant earned while the player was away: the gold and the sell stars. */
public class PRSimulationPopupConfig extends PRPopupConfig {
    private final int gold;
    private final int sellStar;

    public PRSimulationPopupConfig(int gold, int sellStar) {
        super(Style.MIDDLE, PRScriptRes.COMMON_POPUP_TITLE1.buildSingle());
        this.gold = gold;
        this.sellStar = sellStar;
    }

    public int getGold() {
        return gold;
    }

    public int getSellStar() {
        return sellStar;
    }

    @Override
    public JCCPopup create() {
        // The content layer's size is read once the base popup exists. Both labels sit side by
        // side at one third and two thirds of its width, 35% up its height, so a 300-wide layer
        // puts them at x 100 and x 200.
        JCCPopup popup = super.create();
        JCCLayer content = popup.getContentLayer();
        CGSize size = content.getContentSize();
        PRPriceLabel goldLabel = new PRPriceLabel(PRConsts.Price.STYLE_MENU, PriceType.GOLD, gold);
        goldLabel.setAnchorPoint(JCCConsts.CENTER);
        goldLabel.setPosition(size.width / 3, size.height * 0.35f);
        content.addChild(goldLabel);
        content.addChild(JCCConsts.createLabel(PRScriptRes.COMMON_SELLSTAR.buildSingle(String.valueOf(sellStar)),
                org.cocos2d.types.CGPoint.make(size.width * 2 / 3, size.height * 0.35f), JCCConsts.CENTER, org.cocos2d.types.ccColor3B.ccBLACK, 24));
        return popup;
    }
}

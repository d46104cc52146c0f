/*
 * Lays out a currency icon and its amount side by side in one node whose content size covers both,
 * so a caller can anchor or centre the pair as a unit. The style picks the font size and the price
 * type picks the icon.
 */
package com.dalsalix.pucca.widget;

import app.data.PriceType;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;

import label.TextLabel;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

/** A price: the currency's icon and the amount beside it. */
public class PRPriceLabel extends CCNode {
    private static final float GAP = 6;

    private final TextLabel label;

    public PRPriceLabel(int style, PriceType type, int value) {
        super();
        // Only STYLE_HUD gets the larger 30 font; any other style value falls back to 24.
        float size = style == PRConsts.Price.STYLE_HUD ? 30 : 24;
        // Any type other than GEM shows the gold icon.
        CCSprite icon = type == PriceType.GEM ? PRImageRes.MENU.COMMON.ICON_GEM_SMALL.buildSprite() : PRImageRes.MENU.COMMON.ICON_GOLD_SMALL.buildSprite();
        label = JCCConsts.createLabel(String.valueOf(value), size);
        label.setColor(ccColor3B.ccBLACK);
        // Width is icon, gap and text in a row; for example, a 20-wide icon and a 40-wide text
        // give 66.
        float w = icon.getContentSize().width + GAP + label.getContentSize().width;
        // Both children are anchored at their left middle at half this height, so the shorter one
        // is centred vertically against the taller.
        float h = Math.max(icon.getContentSize().height, label.getContentSize().height);
        setContentSize(w, h);
        icon.setAnchorPoint(JCCConsts.LEFT_CENTER);
        icon.setPosition(0, h / 2);
        addChild(icon);
        label.setAnchorPoint(JCCConsts.LEFT_CENTER);
        label.setPosition(icon.getContentSize().width + GAP, h / 2);
        addChild(label);
    }

    public TextLabel getLabel() {
        return label;
    }
}

/*
 * Draws the badge sprite with a black number centred on it, and sizes the node to the sprite so
 * the whole badge centres on its position.
 */
package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRImageRes;

import label.TextLabel;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

/** The star level (trophy) badge with its number. */
public class PRStarBadge extends CCNode {
    private final TextLabel label;

    public PRStarBadge(int level) {
        super();
        CCSprite badge = PRImageRes.HUD.STAR_BADGE.buildSprite();
        setContentSize(badge.getContentSize());
        setAnchorPoint(JCCConsts.CENTER);
        badge.setPosition(getContentSize().width / 2, getContentSize().height / 2);
        addChild(badge);
        // The label starts as a single space and gets its real text from setLevel at the end of
        // the constructor, the same path later updates take.
        label = JCCConsts.createLabel(" ", 24);
        label.setColor(ccColor3B.ccBLACK);
        label.setPosition(getContentSize().width / 2, getContentSize().height / 2);
        addChild(label);
        setLevel(level);
    }

    public void setLevel(int level) {
        // Only the text changes; the node keeps the badge's size, so a longer number is not
        // refitted.
        label.setString(String.valueOf(level));
    }
}

package com.dalsalix.pucca.layer;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRImageRes;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/** A page's button (a tab or a group button) with an alert mark at its top right corner. */
public class PRTabButton extends JCCButton {
    private final CCSprite alertMark;

    public PRTabButton(CCNode face, JCCSelector selector) {
        super(face, selector);
        alertMark = PRImageRes.MENU.COMMON.ICON_ALERT.buildSprite();
        alertMark.setPosition(getContentSize().width, getContentSize().height);
        alertMark.setVisible(false);
        addChild(alertMark, 2);
    }

    public void setAlertVisible(boolean visible) {
        alertMark.setVisible(visible);
    }

    public boolean isAlertVisible() {
        return alertMark.getVisible();
    }
}

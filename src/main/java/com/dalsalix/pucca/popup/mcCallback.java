package com.dalsalix.pucca.popup;

import com.dalsalix.cocos2d.JCCConsts;

import org.cocos2d.actions.instant.CCCallFunc;

/**
 * A menu callback that hears, when the menu closes, the id of the menu it belonged to.
 */
public abstract class mcCallback implements CCCallFunc.Callback {
    public abstract void onCallback(int page, Object param);

    @Override
    public void onExecute(Object sender, Object param) {
        onCallback(JCCConsts.getCurrentScene().getCurrentMenuId(), param);
    }
}

package com.dalsalix.pucca.layer;

import Helper.mcGameUpdateEvent.eGameUpdate;
import Helper.mcGameUpdateEvent.iGameUpdate;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.pucca.PRScriptRes;

/** What a menu shows of a page: the base of the panes. It hears the game's changes it subscribes to. */
public class PRBaseMenuPane extends JCCLayer implements iGameUpdate, PRScriptRes {
    private final PRMenuLayer parentLayer;

    public PRBaseMenuPane(PRMenuLayer parentLayer) {
        super();
        this.parentLayer = parentLayer;
        setContentSize(JCCConsts.WIN_SIZE);
    }

    /** The menu the pane is in. */
    public PRMenuLayer getParentLayer() {
        return parentLayer;
    }

    /** The title the menu shows over the pane. */
    public String getTitle() {
        return "";
    }

    /** Whether the menu's bottom bar shows under the pane. */
    public boolean isShowBottom() {
        return true;
    }

    /** The pane comes to the front of its menu. */
    public void open() {
    }

    @Override
    public void UpdateData(eGameUpdate event, Object arg1, Object arg2, Object arg3) {
    }
}

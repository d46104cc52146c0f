package com.dalsalix.pucca.config;

import com.dalsalix.cocos2d.config.JCCPopupConfig;

/** A popup of the UI kit described for the scene's queue, built when its turn comes. */
public class PRPopupConfig extends JCCPopupConfig {
    public PRPopupConfig(Style style, String title) {
        super(style, title);
    }
}

package com.dalsalix.pucca.layer;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;

/** A full-window layer of the UI kit (a menu or the order layer), as big as the window. */
public class PRBaseLayer extends JCCLayer {
    public PRBaseLayer() {
        super();
        setContentSize(JCCConsts.WIN_SIZE);
    }

    /** Closes the layer. */
    public void close() {
        hide();
    }
}

package com.dalsalix.pucca.popup;

import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.config.JCCPopupConfig;

/** The UI kit's popups: onShow runs when the popup shows. */
public class PRBasePopup extends JCCPopup {
    public PRBasePopup(JCCPopupConfig.Style style, String title, boolean closeable) {
        super(style, title, closeable);
    }

    protected void onShow() {
    }

    @Override
    public void onEnter() {
        super.onEnter();
        onShow();
    }
}

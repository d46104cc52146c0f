package com.dalsalix.pucca.popup;

import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.pucca.PRScriptRes;

/** The news of the game (shown a few times after an update). */
public class PRNewPopup extends PRBasePopup {
    public PRNewPopup() {
        super(JCCPopupConfig.Style.GOOD, PRScriptRes.POPUP_NEWS_TITLE.buildSingle(), true);
        setMessage(PRScriptRes.POPUP_NEWS.buildSingle(), PRPopupManager.POPUP_TEXT_SIZE_MIDDLE);
        setCommand(PRScriptRes.BUTTON_ACCEPT.buildSingle(), null, null);
    }
}

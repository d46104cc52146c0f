package com.dalsalix.pucca.popup;

import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.pucca.PRScriptRes;

/**
 * Shows the player's backup code (the one the server last gave, or the one passed), which restores
 * the game on another device.
 */
public class PRGameDataPopup extends PRBasePopup {
    private static String backupCode;

    public PRGameDataPopup(String code) {
        super(JCCPopupConfig.Style.MIDDLE, PRScriptRes.POPUP_BACKUP_TITLE.buildSingle(), true);
        String shown = code != null ? code : backupCode;
        setMessage(PRScriptRes.POPUP_BACKUP_CODE.buildSingle(shown == null ? "" : shown), PRPopupManager.POPUP_TEXT_SIZE);
        setCommand(PRScriptRes.BUTTON_ACCEPT.buildSingle(), null, null);
    }

    public static void setBackupCode(String code) {
        backupCode = code;
    }

    public static String getBackupCode() {
        return backupCode;
    }
}

package com.dalsalix.pucca.config;

import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.popup.PRPopupManager;

import org.cocos2d.types.ccColor3B;

/** The popup that greets a player back on consecutive days ({0} in its text is the number of days). */
public class PRDailyRewardPopupConfig extends PRPopupConfig {
    public PRDailyRewardPopupConfig(int consecutiveDays) {
        super(Style.GOOD, PRScriptRes.POPUP_DAILY_REWARD_TITLE.buildSingle());
        message(ccColor3B.ccBLACK, PRPopupManager.POPUP_TEXT_SIZE, PRScriptRes.POPUP_DAILY_REWARD.buildSingle(String.valueOf(consecutiveDays)));
        command(PRScriptRes.BUTTON_ACCEPT.buildSingle(), null, null);
    }
}

package com.dalsalix.pucca.popup;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.pucca.PRScriptRes;

import org.cocos2d.nodes.CCDirector;

/**
 * Asks for a review of the game. Going to the review marks the "reward" flag of the "review"
 * preferences, which the game pays (ReviewRewardHelper) when it next checks its data.
 */
public class PRReviewPopup extends PRBasePopup {
    public static final String PREFS = "review";
    public static final String REWARD = "reward";

    public PRReviewPopup() {
        super(JCCPopupConfig.Style.GOOD, PRScriptRes.COMMON_POPUP_TITLE1.buildSingle(), true);
        setMessage(PRScriptRes.POPUP_REVIEW.buildSingle(), PRPopupManager.POPUP_TEXT_SIZE_MIDDLE);
        setCommand(PRScriptRes.POPUP_REVIEW_BUTTON.buildSingle(), this, "onReviewClick");
    }

    public void onReviewClick(Object sender) {
        Activity activity = CCDirector.sharedDirector().getActivity();
        if (activity == null) return;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, 0);
        prefs.edit().putBoolean(REWARD, true).apply();
        PRPopupManager.showWebPopup(PRScriptRes.COMMON_REVIEW_URL.buildSingle(), PRScriptRes.COMMON_POPUP_TITLE1.buildSingle());
    }
}

package com.dalsalix.pucca.popup.effectpopup;

import Helper.mcGameUpdateEvent.eGameUpdate;

import app.data.PriceType;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.popup.PRBasePopup;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.widget.PRPriceLabel;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/** The popup that celebrates an event: a new level, a new crew member, a mastery step or a reward. */
public class PREffectPopup extends PRBasePopup {
    /** A new level. */
    public PREffectPopup(Integer level) {
        this(PRScriptRes.POPUP_LEVELUP.buildSingle(String.valueOf(level)), (JCCImageData) null);
    }

    /** A new crew member (an actor id). */
    public PREffectPopup(String actorId) {
        this(PRScriptRes.POPUP_CREW.buildSingle(actorId), JCCImageData.output(actorId));
    }

    /** A mastery (an object id) reached a step. */
    public PREffectPopup(String masterId, Integer step) {
        this(PRScriptRes.POPUP_MASTER_STEPUP.buildSingle(masterId, String.valueOf(step)), JCCImageData.output(masterId));
    }

    /** A reward of the event (EVENT_INVITE_REWARD_GOLD or _GEM) of the value. */
    public PREffectPopup(eGameUpdate event, Integer count, String value) {
        this(PRScriptRes.POPUP_REWARD.buildSingle(value), (JCCImageData) null);
        PriceType type = event == eGameUpdate.EVENT_INVITE_REWARD_GEM ? PriceType.GEM : PriceType.GOLD;
        PRPriceLabel label = new PRPriceLabel(PRConsts.Price.STYLE_MENU, type, Integer.parseInt(value));
        label.setAnchorPoint(JCCConsts.CENTER);
        CGSize size = getContentLayer().getContentSize();
        label.setPosition(size.width / 2, size.height * 0.35f);
        getContentLayer().addChild(label);
    }

    private PREffectPopup(String message, JCCImageData image) {
        super(JCCPopupConfig.Style.GOOD, PRScriptRes.COMMON_POPUP_TITLE1.buildSingle(), true);
        CGSize size = getContentLayer().getContentSize();
        CCSprite back = PRImageRes.POPUP.COMMON.POPUP_EFFECT_BACK.buildSprite();
        back.setPosition(size.width / 2, size.height * 0.6f);
        getContentLayer().addChild(back);
        if (image != null) getContentLayer().addChild(image.buildSprite(back.getPosition(), PRConsts.UI_SCALE));
        setMessage(message, PRPopupManager.POPUP_TEXT_SIZE);
        setCommand(PRScriptRes.BUTTON_ACCEPT.buildSingle(), null, null);
    }
}

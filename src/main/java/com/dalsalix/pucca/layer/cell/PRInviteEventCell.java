/*
 * Draws one invite-event reward cell of fixed CELL_SIZE from its record: the needed invite count
 * at the top, the reward in the centre and a state mark at the bottom. The cell has no pane, so
 * its size is set in the constructor, and its nodes are built in onInstall when it first enters
 * the scene.
 */
package com.dalsalix.pucca.layer.cell;

import Helper.mcCmDataHelper;

import app.data.PriceType;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.widget.PRPriceLabel;

import java.util.HashMap;

import label.TextLabel;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * One reward of the invite event: how many invites it needs, its reward, and whether it has been
 * received (or is reached by the player's invites so far).
 */
public class PRInviteEventCell extends PRCellView {
    public static final CGSize CELL_SIZE = CGSize.make(250 * PRConsts.UI_SCALE, 260 * PRConsts.UI_SCALE);

    public PRInviteEventCell(HashMap data) {
        super(null, data);
        // With a null menu the base class sets no size, so it is set here.
        setContentSize(CELL_SIZE);
    }

    public int getCount() {
        // "count-int" must hold a Number; a missing value throws.
        return ((Number) getData().get("count-int")).intValue();
    }

    @Override
    protected void onInstall() {
        CGPoint center = CGPoint.make(CELL_SIZE.width / 2, CELL_SIZE.height / 2);
        CCSprite back = PRImageRes.POPUP.INVITEEVENT.UP_CELL.buildSprite(center);
        JCCConsts.scaleNodeToSize(back, CELL_SIZE);
        addChild(back);

        TextLabel count = JCCConsts.createLabel(PRScriptRes.VIEW_INVITE_EVENT_COUNT.buildSingle(String.valueOf(getCount())),
                CGPoint.make(center.x, CELL_SIZE.height - 30 * PRConsts.UI_SCALE), JCCConsts.CENTER, ccColor3B.ccBLACK, 24 * PRConsts.UI_SCALE);
        addChild(count);

        // An absent or unknown reward code leaves the cell without a reward label.
        PriceType type = PriceType.fromCode((String) getData().get("rewardtype"));
        if (type != null) {
            PRPriceLabel reward = new PRPriceLabel(PRConsts.Price.STYLE_MENU, type, ((Number) getData().get("reward-int")).intValue());
            reward.setAnchorPoint(JCCConsts.CENTER);
            reward.setPosition(center);
            reward.setScale(PRConsts.UI_SCALE);
            addChild(reward);
        }

        // Received wins over reached: with 5 invites so far, a cell needing 5 that is not yet
        // received shows a red "!", and once received a green "OK".
        boolean received = Boolean.TRUE.equals(getData().get("received"));
        boolean reached = mcCmDataHelper.getInstance().getInviteAccrueCount() >= getCount();
        TextLabel state = JCCConsts.createLabel(received ? "OK" : reached ? "!" : " ", CGPoint.make(center.x, 30 * PRConsts.UI_SCALE), JCCConsts.CENTER,
                received ? ccColor3B.ccc3(0, 128, 0) : ccColor3B.ccRED, 28 * PRConsts.UI_SCALE);
        addChild(state);
    }
}

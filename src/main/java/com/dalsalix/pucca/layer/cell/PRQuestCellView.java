/*
 * Lays out one quest as a list row when installed. An optional icon sits in a square at the left,
 * sized by the row height, with the quest name after it and "done/total" progress at the right.
 * When the quest helper says the reward can be collected, a reward button naming the amount and
 * currency is added, and clicking it asks the helper for the reward.
 */
package com.dalsalix.pucca.layer.cell;

import Helper.mcQuestHelper;

import app.data.QuestDataSource;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.page.PRListCellPage;
import com.dalsalix.pucca.util.PRPrice;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/** A quest row: its icon, its name and how many of its steps are done; a finished quest's reward button. */
public class PRQuestCellView extends PRCellView {
    private JCCButton rewardButton;

    public PRQuestCellView(PRMenuViewPane menu, HashMap data) {
        super(menu, data);
    }

    @Override
    public String getID() {
        return QuestDataSource.getQuestId(getData());
    }

    @Override
    protected void onInstall() {
        String id = getID();
        float h = getContentSize().height;
        String icon = QuestDataSource.getInstance().getIconName(id);
        // The icon is centred at (h/2, h/2), so it fills the row's left square, and the name
        // starts 10 scaled units past that square.
        if (icon != null) addChild(com.dalsalix.cocos2d.util.JCCImageData.output(icon).buildSprite(CGPoint.make(h / 2, h / 2), PRConsts.UI_SCALE));
        addChild(JCCConsts.createLabel(QuestDataSource.getInstance().getQuestName(id), CGPoint.make(h + 10 * PRConsts.UI_SCALE, h / 2),
                JCCConsts.LEFT_CENTER, ccColor3B.ccBLACK, 28 * PRConsts.UI_SCALE));
        ArrayList steps = QuestDataSource.getSubQuests(getData());
        // The total is the number of sub-quests, or 0 when the list is null. For example, step 2
        // of three sub-quests shows "2/3".
        String progress = mcQuestHelper.getStep(id) + "/" + (steps == null ? 0 : steps.size());
        addChild(JCCConsts.createLabel(progress, CGPoint.make(getContentSize().width - 20 * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y),
                JCCConsts.RIGHT_CENTER, ccColor3B.ccBLACK, 28 * PRConsts.UI_SCALE));
        if (mcQuestHelper.canGetReward(id)) {
            PRPrice reward = QuestDataSource.getInstance().getReward(id);
            rewardButton = PRImageRes.MENU.COMMON.MENU_BUY_BTN.buildButton(this, "onRewardClick");
            rewardButton.setPosition(getContentSize().width - 200 * PRConsts.UI_SCALE, h / 2);
            // The amount, a space and the currency's enum name in lower case fill the POPUP_REWARD
            // line, so 100 of GOLD reads "100 gold".
            rewardButton.setText(PRScriptRes.POPUP_REWARD.buildSingle(reward.getValue() + " " + reward.getType().name().toLowerCase()), ccColor3B.ccWHITE, 24 * PRConsts.UI_SCALE);
            addChild(rewardButton);
        }
    }

    public void onRewardClick(Object sender) {
        // The button hides only when the helper reports the reward was granted; on false it stays
        // for another try.
        if (mcQuestHelper.getReward(getID())) rewardButton.setVisible(false);
    }
}

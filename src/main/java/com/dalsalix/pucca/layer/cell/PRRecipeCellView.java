/*
 * Shows one recipe as a menu card, with its id, name and picture key all read through RecipeDocs
 * from the record. The card is locked while the player's level is under the recipe's level limit,
 * and the lock layer then prints that limit.
 */
package com.dalsalix.pucca.layer.cell;

import Helper.mcCmDataHelper;

import app.data.RecipeDocs;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuViewPane;

import java.util.HashMap;

import org.cocos2d.types.ccColor3B;

/** A recipe of a stove's recipe page: locked under its level; buying it cooks it on the stove. */
public class PRRecipeCellView extends PRMenuCellView {
    public PRRecipeCellView(PRMenuViewPane menu, HashMap data) {
        super(menu, data);
    }

    @Override
    public String getID() {
        return RecipeDocs.getRecipeId(getData());
    }

    @Override
    public String getName() {
        return RecipeDocs.getRecipeName(getID());
    }

    @Override
    public String getImageKey() {
        return RecipeDocs.getKey(getData());
    }

    @Override
    public boolean isLocked() {
        // For example, a limit of 3 locks the card for a level-2 player and unlocks it at level 3.
        return mcCmDataHelper.level() < RecipeDocs.getLevelLimit(getData());
    }

    @Override
    protected void onCreateUnlockInfo() {
        String text = PRScriptRes.VIEW_LOCKED_LEVEL.buildSingle(String.valueOf(RecipeDocs.getLevelLimit(getData())));
        getLockNode().addChild(JCCConsts.createLabel(text, CELL_UNLOCK_INFO_POSITION, JCCConsts.CENTER, ccColor3B.ccWHITE, CELL_UNLOCK_FONT));
    }
}

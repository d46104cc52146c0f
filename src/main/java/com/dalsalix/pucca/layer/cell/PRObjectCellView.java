/*
 * Shows one decoration-type object as a menu card. The object's id is read from the record when
 * data is attached. DecoHelper turns that id into the card's name and the record into its price
 * amount, while the record's "pricetype" code picks the currency. The card is locked while the
 * player's level is under the record's "levellimit-int", and the lock layer then prints that
 * level.
 */
package com.dalsalix.pucca.layer.cell;

import Helper.JmcObjectHelper;
import Helper.mcCmDataHelper;

import app.data.DecoHelper;
import app.data.PriceType;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.util.PRPrice;

import java.util.HashMap;

import org.cocos2d.types.ccColor3B;

/** An object (deco, table, stove...) of an object page: DecoHelper names and prices it. */
public class PRObjectCellView extends PRMenuCellView {
    private final JmcObjectHelper helper;
    private String objectID;

    public PRObjectCellView(PRMenuViewPane menu, HashMap data, JmcObjectHelper helper) {
        super(menu, data);
        this.helper = helper;
    }

    @Override
    protected void onAttachData(HashMap data) {
        super.onAttachData(data);
        // getID and getName read this cached id, so they give null until data has been attached.
        objectID = DecoHelper.getInstance().getObjectId(data);
    }

    public JmcObjectHelper getHelper() {
        return helper;
    }

    @Override
    public String getID() {
        return objectID;
    }

    @Override
    public String getName() {
        return DecoHelper.getInstance().getName(objectID);
    }

    @Override
    public PRPrice getPrice() {
        return new PRPrice(PriceType.fromCode((String) getData().get("pricetype")), DecoHelper.getInstance().getPrice(getData()));
    }

    @Override
    public boolean isLocked() {
        return mcCmDataHelper.level() < getLevelLimit();
    }

    /** The level the object unlocks at. */
    public int getLevelLimit() {
        Object level = getData().get("levellimit-int");
        // A missing or non-numeric value reads as 0. For example, a limit of 5 locks the object
        // for a level-4 player and unlocks it at level 5.
        return level instanceof Number ? ((Number) level).intValue() : 0;
    }

    @Override
    protected void onCreateUnlockInfo() {
        String text = PRScriptRes.VIEW_LOCKED_LEVEL.buildSingle(String.valueOf(getLevelLimit()));
        getLockNode().addChild(JCCConsts.createLabel(text, CELL_UNLOCK_INFO_POSITION, JCCConsts.CENTER, ccColor3B.ccWHITE, CELL_UNLOCK_FONT));
    }
}

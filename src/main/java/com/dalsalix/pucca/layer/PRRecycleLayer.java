/*
 * Recycle-box screen: a count of recycled items at the top, one button per recycling table entry
 * sorted by id, and a result label under the last button. A click opens that box through
 * mcRecycleHelper, then updates both labels and the game layer's recycle button. Closing ends the
 * recycling tutorial only when the layer was made for it.
 */
package com.dalsalix.pucca.layer;

import Helper.mcRecycleHelper;

import GameScene.GameLayer;
import GameScene.GameScene;

import app.data.RecyclingDocs;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;

import java.util.HashMap;
import java.util.TreeMap;

import label.TextLabel;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * The recycle box: how many items the player has recycled, and a button for each box of the
 * recycling table. Opened by the tutorial, closing it ends the recycling tutorial.
 */
public class PRRecycleLayer extends PRBaseLayer {
    private final boolean tutorial;
    private final TextLabel count, result;

    public PRRecycleLayer(boolean tutorial) {
        super(VIEW_RECYCLE_TITLE);
        this.tutorial = tutorial;
        float y = JCCConsts.WIN_SIZE.height - 140 * PRConsts.UI_SCALE;
        count = JCCConsts.createLabel("Count x" + GameLayer.getRecycleCount(), CGPoint.make(JCCConsts.WIN_CENTER.x, y), JCCConsts.CENTER,
                ccColor3B.ccBLACK, 28 * PRConsts.UI_SCALE);
        addChild(count);
        y -= 44 * PRConsts.UI_SCALE;
        // Sorts the entries by their id; entries sharing an id keep only the last one, and all ids
        // must be comparable with each other.
        TreeMap boxes = new TreeMap();
        for (Object o : RecyclingDocs.getInstance().getAllEntries()) boxes.put(((HashMap) o).get("id"), o);
        for (Object id : boxes.keySet()) {
            HashMap box = (HashMap) boxes.get(id);
            JCCButton open = PRImageRes.MENU.COMMON.MENU_BUY_BTN.buildButton(id, this, "onOpenClick", CGPoint.make(JCCConsts.WIN_CENTER.x, y), PRConsts.UI_SCALE);
            // Each label reads: id, first price, first price type.
            open.setText(id + " " + RecyclingDocs.getPrices(box).get(0) + " " + RecyclingDocs.getPriceTypes(box).get(0), ccColor3B.ccWHITE, 24 * PRConsts.UI_SCALE);
            addChild(open);
            // Buttons step down 60 scaled units each, so the result label ends up below the last
            // one.
            y -= 60 * PRConsts.UI_SCALE;
        }
        result = JCCConsts.createLabel(" ", CGPoint.make(JCCConsts.WIN_CENTER.x, y), JCCConsts.CENTER, ccColor3B.ccBLACK, 28 * PRConsts.UI_SCALE);
        addChild(result);
    }

    /** Opens the box of the button's key with one recycled item and shows what it gave. */
    public void onOpenClick(Object sender) {
        // The key is the entry's id and must be a String here.
        String id = (String) ((JCCSelector) sender).getKey();
        int[] got = mcRecycleHelper.openBox(id);
        // A null result leaves both labels and the game button as they were.
        if (got == null) return;
        count.setString("Count x" + GameLayer.getRecycleCount());
        result.setString("BoxItem1 x" + got[0] + ", " + RecyclingDocs.getPriceTypes(RecyclingDocs.getEntry(id)).get(0) + " x" + got[1]);
        if (GameScene.instance != null) GameScene.instance.getGameLayer().getRecycleButton().updateSprite();
    }

    @Override
    public void close() {
        // Ends the tutorial before the layer closes, and only when it was opened for the tutorial.
        if (tutorial) mcRecycleHelper.endTutorail();
        super.close();
    }
}

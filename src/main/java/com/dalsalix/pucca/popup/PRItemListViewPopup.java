/*
 * Builds a popup showing one sprite per item record, in a single row across the content layer.
 * Each record becomes an object id through DecoHelper, and that id's image is built into a sprite
 * scaled to a square of ITEM_SIZE times UI_SCALE. The sprites are spaced evenly. On entering the
 * scene, the popup hides itself again when its content layer holds two children or fewer.
 */
package com.dalsalix.pucca.popup;

import app.data.DecoHelper;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/** The items a new level opens, side by side (nothing shows when there are none). */
public class PRItemListViewPopup extends PRBasePopup {
    /**
     * Side of each item's square before UI scaling; at a scale of 1.5 the sprites fit 150 by 150.
     */
    private static final float ITEM_SIZE = 100;

    public PRItemListViewPopup(ArrayList<HashMap> items) {
        super(JCCPopupConfig.Style.GOOD, PRScriptRes.POPUP_ITEM_LIST.buildSingle(), true);
        setCommand(PRScriptRes.BUTTON_ACCEPT.buildSingle(), null, null);
        JCCLayer content = getContentLayer();
        CGSize size = content.getContentSize();
        // A null list counts as empty, so no sprites are added.
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            String id = DecoHelper.getInstance().getObjectId(items.get(i));
            CCSprite sprite = JCCImageData.output(id).buildSprite();
            JCCConsts.scaleNodeToSize(sprite, CGSize.make(ITEM_SIZE * PRConsts.UI_SCALE, ITEM_SIZE * PRConsts.UI_SCALE));
            // The width is split into count + 1 equal gaps: with 3 items on a 600-wide layer, x is
            // 150, 300 and 450, all at mid height.
            sprite.setPosition(size.width * (i + 1) / (count + 1), size.height / 2);
            content.addChild(sprite);
        }
    }

    /** Only a list with items shows. */
    @Override
    public void onEnter() {
        super.onEnter();
        // This runs after super.onEnter and counts the content layer's children, not the items
        // list, so anything else added to the layer counts as well.
        if (getContentLayer().getChildrenCount() <= 2) hide();
    }
}

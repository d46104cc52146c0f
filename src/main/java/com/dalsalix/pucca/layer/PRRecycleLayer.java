package com.dalsalix.pucca.layer;

import Helper.mcCmDataHelper;
import Helper.mcRecycleHelper;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;

import java.util.HashMap;
import java.util.Map;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * The recycle box: what the player has recycled, one line each. Opened by the tutorial, closing it
 * ends the recycling tutorial.
 */
public class PRRecycleLayer extends PRBaseLayer {
    private final boolean tutorial;

    public PRRecycleLayer(boolean tutorial) {
        super(VIEW_RECYCLE_TITLE);
        this.tutorial = tutorial;
        float y = JCCConsts.WIN_SIZE.height - 140 * PRConsts.UI_SCALE;
        HashMap recycles = mcCmDataHelper.getInstance().getRecycles();
        if (recycles != null) {
            for (Object o : recycles.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                addChild(JCCConsts.createLabel(e.getKey() + " x" + e.getValue(), CGPoint.make(JCCConsts.WIN_CENTER.x, y), JCCConsts.CENTER,
                        ccColor3B.ccBLACK, 28 * PRConsts.UI_SCALE));
                y -= 44 * PRConsts.UI_SCALE;
            }
        }
    }

    @Override
    public void close() {
        if (tutorial) mcRecycleHelper.endTutorail();
        super.close();
    }
}

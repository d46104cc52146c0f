/*
 * Shows the state before any take-out order: the first-order message at the window centre and a
 * green start button below it.
 */
package com.dalsalix.pucca.layer.order;

import Helper.mcTakeOutHelper;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.layer.PROrderLayer;

import org.cocos2d.types.ccColor3B;

/** No order yet: a button takes the first order. */
public class FirstPane extends PROrderPane {
    public FirstPane(PROrderLayer layer) {
        super(layer);
    }

    @Override
    protected void onOpen() {
        setMessage(VIEW_ORDER_FIRST.buildSingle());
        // The button sits 100 scaled units under the centred message and calls onStartClick by
        // name.
        JCCButton start = PRImageRes.POPUP.COMMON.POPUP_BTN_MIDDLE_GREEN.buildButton(null, this, "onStartClick",
                org.cocos2d.types.CGPoint.make(JCCConsts.WIN_CENTER.x, JCCConsts.WIN_CENTER.y - 100 * PRConsts.UI_SCALE), PRConsts.UI_SCALE);
        start.setText(COMMON_START.buildSingle(), ccColor3B.ccWHITE, 26);
        addChild(start);
    }

    /** Takes an order now; the order window changes with TAKEOUT_CHANGE. */
    public void onStartClick(Object sender) {
        // The pane changes nothing itself; the take-out helper starts the order.
        mcTakeOutHelper.getInstance().updateTakeOut(true, true);
    }
}

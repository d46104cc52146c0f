/*
 * Shows the wait between take-out orders. On open it sets the cool message and a time label below
 * the window centre, then schedules updateTime once a second to refresh the label.
 */
package com.dalsalix.pucca.layer.order;

import Helper.mcTakeOutHelper;
import Helper.mcTimeHelper;

import com.dalsalix.pucca.layer.PROrderLayer;
import com.dalsalix.pucca.widget.PRTimeLabel;

import com.dalsalix.cocos2d.JCCConsts;

import org.cocos2d.types.ccColor3B;

/** Between two orders: the time until the next, counted down each second. */
public class CoolPane extends PROrderPane {
    private PRTimeLabel time;

    public CoolPane(PROrderLayer layer) {
        super(layer);
    }

    @Override
    protected void onOpen() {
        setMessage(VIEW_ORDER_COOL.buildSingle());
        time = new PRTimeLabel(timeLeft(), ccColor3B.ccBLACK, 30);
        time.setAnchorPoint(JCCConsts.CENTER);
        time.setPosition(JCCConsts.WIN_CENTER.x, JCCConsts.WIN_CENTER.y - 60);
        addChild(time);
        schedule("updateTime", 1);
    }

    private long timeLeft() {
        // Time left is COOL_TIME minus the time since the order's start. For example, a cool time
        // of 300 with 120 passed gives 180, and the result goes negative once the wait is over.
        return mcTakeOutHelper.COOL_TIME - (mcTimeHelper.getCurrentTime() - mcTakeOutHelper.getInstance().getStartTime());
    }

    /** Counts down; at the end the next order comes. */
    public void updateTime(float dt) {
        time.setTime(timeLeft());
        // When nothing is left, the take-out helper moves on to the next order; this is checked on
        // every tick while the pane stays scheduled.
        if (timeLeft() <= 0) mcTakeOutHelper.getInstance().updateTakeOut(false, true);
    }
}

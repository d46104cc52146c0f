package com.dalsalix.pucca.layer.order;

import Helper.mcTakeOutHelper;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.layer.PROrderLayer;
import com.dalsalix.pucca.layer.cell.PROrderCellView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The current order: a box per slot (single slots in the upper row, social slots in the lower). A
 * click on an open box packs it at once for gems.
 */
public class TackoutPane extends PROrderPane {
    public TackoutPane(PROrderLayer layer) {
        super(layer);
    }

    @Override
    protected void onOpen() {
        String id = mcTakeOutHelper.getInstance().getOrderId();
        addRow(id, mcTakeOutHelper.getInstance().getSlots(false), false, JCCConsts.WIN_CENTER.y + 90 * PRConsts.UI_SCALE);
        addRow(id, mcTakeOutHelper.getInstance().getSlots(true), true, JCCConsts.WIN_CENTER.y - 90 * PRConsts.UI_SCALE);
    }

    private void addRow(String orderId, ArrayList slots, boolean friend, float y) {
        if (slots == null) return;
        float step = PROrderCellView.CELL_SIZE.width + 20 * PRConsts.UI_SCALE;
        float x = JCCConsts.WIN_CENTER.x - (slots.size() - 1) * step / 2;
        for (int i = 0; i < slots.size(); i++) {
            PROrderCellView cell = new PROrderCellView(this, orderId, (HashMap) slots.get(i), friend, i);
            cell.setPosition(x + i * step, y);
            addChild(cell);
        }
    }

    /** Packs the box (for gems); the finished order moves on. */
    public void onCellClick(PROrderCellView cell) {
        if (cell.pack()) mcTakeOutHelper.getInstance().updateTakeOut(false, true);
    }
}

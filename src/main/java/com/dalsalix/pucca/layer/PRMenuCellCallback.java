package com.dalsalix.pucca.layer;

import com.dalsalix.pucca.layer.cell.PRMenuCellView;

import org.cocos2d.actions.instant.CCCallFunc;

/**
 * Hears a menu: onMenuCellBuyClicked when a cell's buy was clicked and the player can pay, and
 * onExecute(menu, null) when the menu closes.
 */
public interface PRMenuCellCallback extends CCCallFunc.Callback {
    public void onMenuCellBuyClicked(PRMenuViewPane pane, PRMenuCellView cell);
}

package com.dalsalix.pucca.layer;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.layer.page.PRCellPage;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.types.CGPoint;

/**
 * A menu: shows a page in its pane, with the pane's title, the player's gold and gems on shop
 * pages, and a back button to the page it came from. Pages opened from it (group buttons) stack
 * on it. Its callback hears the cells' buys (when it is a PRMenuCellCallback) and, with
 * onExecute(menu, null), that the menu closed.
 */
public class PRMenuLayer extends PRBaseLayer {
    private final CCCallFunc.Callback callback;
    private final ArrayList<PRBaseMenuPane> panes = new ArrayList<PRBaseMenuPane>();
    private final JCCButton prevButton;

    public PRMenuLayer(PRCellPage page, CCCallFunc.Callback callback) {
        super();
        this.callback = callback;
        prevButton = PRImageRes.MENU.COMMON.MENU_PREV_BTN.buildButton(null, this, "onPrevClick", CGPoint.make(50 * PRConsts.UI_SCALE, TOP_Y), PRConsts.UI_SCALE);
        addChild(prevButton, 2);
        pushPage(page);
    }

    /** The callback that hears the cells, or null. */
    public PRMenuCellCallback getCellCallback() {
        return callback instanceof PRMenuCellCallback ? (PRMenuCellCallback) callback : null;
    }

    /** The pane in front. */
    public PRBaseMenuPane getCurrentPane() {
        return panes.isEmpty() ? null : panes.get(panes.size() - 1);
    }

    /** Opens the page over the one shown. */
    public void pushPage(PRCellPage page) {
        PRBaseMenuPane front = getCurrentPane();
        if (front != null) front.setVisible(false);
        page.setMenu(this);
        PRBaseMenuPane pane = page.createMenuPane(this, getCellCallback());
        panes.add(pane);
        addChild(pane);
        pane.open();
        refreshBar();
    }

    /** Goes back to the page before, or closes the menu on its first page. */
    public void popPage() {
        if (panes.size() <= 1) {
            close();
            return;
        }
        panes.remove(panes.size() - 1).removeSelf();
        getCurrentPane().setVisible(true);
        getCurrentPane().open();
        refreshBar();
    }

    public void onPrevClick(Object sender) {
        popPage();
    }

    /** Closes the menu and tells the callback. */
    @Override
    public void close() {
        super.close();
        if (callback != null) callback.onExecute(this, null);
    }

    /** The title, the back button and the shop info of the pane in front. */
    protected void refreshBar() {
        PRBaseMenuPane pane = getCurrentPane();
        setTitle(pane.getTitle());
        prevButton.setVisible(panes.size() > 1);
        PRCellPage page = pane instanceof PRMenuViewPane ? ((PRMenuViewPane) pane).getCurrentPage() : null;
        if (page != null && page.hasShopInfo()) openShopInfoLayer();
        else closeShopInfoLayer();
    }

    @Override
    protected void onRefresh(Object data) {
        PRBaseMenuPane pane = getCurrentPane();
        if (pane != null) pane.refresh(data);
        refreshBar();
    }
}

package com.dalsalix.pucca.layer;

import Helper.mcCmDataHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.layer.page.PRCellPage;

import java.util.ArrayList;

import label.TextLabel;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A menu: a window over the game that shows a page in its pane, with the title, the player's gold
 * and gems (on shop pages), a back button to the page it came from and a close button. Pages
 * opened from it (group buttons) stack on it. Its callback hears the cells' buys (when it is a
 * PRMenuCellCallback) and, with onExecute(menu, null), that the menu closed.
 */
public class PRMenuLayer extends PRBaseLayer implements mcGameUpdateEvent.iGameUpdate {
    private static final float TITLE_SIZE = 36, INFO_SIZE = 26;

    private final CCCallFunc.Callback callback;
    private final ArrayList<PRBaseMenuPane> panes = new ArrayList<PRBaseMenuPane>();
    private final TextLabel title;
    private final TextLabel goldLabel, gemLabel;
    private final JCCButton prevButton;

    public PRMenuLayer(PRCellPage page, CCCallFunc.Callback callback) {
        super();
        this.callback = callback;

        CCSprite back = PRImageRes.MENU.COMMON.MENU_BACK.buildSprite(JCCConsts.WIN_CENTER);
        JCCConsts.scaleNodeToSize(back, JCCConsts.WIN_SIZE);
        addChild(back);

        float top = JCCConsts.WIN_SIZE.height - 40 * PRConsts.UI_SCALE;
        title = JCCConsts.createLabel(" ", CGPoint.make(JCCConsts.WIN_CENTER.x, top), JCCConsts.CENTER, ccColor3B.ccBLACK, TITLE_SIZE * PRConsts.UI_SCALE);
        addChild(title, 1);
        goldLabel = JCCConsts.createLabel(" ", CGPoint.make(JCCConsts.WIN_SIZE.width * 0.62f, top), JCCConsts.LEFT_CENTER, ccColor3B.ccc3(150, 110, 0), INFO_SIZE * PRConsts.UI_SCALE);
        addChild(goldLabel, 1);
        gemLabel = JCCConsts.createLabel(" ", CGPoint.make(JCCConsts.WIN_SIZE.width * 0.76f, top), JCCConsts.LEFT_CENTER, ccColor3B.ccc3(0, 110, 160), INFO_SIZE * PRConsts.UI_SCALE);
        addChild(gemLabel, 1);

        prevButton = PRImageRes.MENU.COMMON.MENU_PREV_BTN.buildButton(null, this, "onPrevClick", CGPoint.make(50 * PRConsts.UI_SCALE, top), PRConsts.UI_SCALE);
        addChild(prevButton, 2);
        JCCButton close = PRImageRes.MENU.COMMON.MENU_CLOSE_BTN.buildButton(null, this, "onCloseClick",
                CGPoint.make(JCCConsts.WIN_SIZE.width - 50 * PRConsts.UI_SCALE, top), PRConsts.UI_SCALE);
        addChild(close, 2);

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
        getCurrentPane().refresh(null);
        refreshBar();
    }

    public void onPrevClick(Object sender) {
        popPage();
    }

    public void onCloseClick(Object sender) {
        close();
    }

    /** Closes the menu and tells the callback. */
    @Override
    public void close() {
        hide();
        if (callback != null) callback.onExecute(this, null);
    }

    /** The title, the back button and the shop info of the pane in front. */
    protected void refreshBar() {
        PRBaseMenuPane pane = getCurrentPane();
        title.setString(pane.getTitle());
        prevButton.setVisible(panes.size() > 1);
        boolean shop = pane instanceof PRMenuViewPane && ((PRMenuViewPane) pane).getCurrentPage() != null
                && ((PRMenuViewPane) pane).getCurrentPage().hasShopInfo();
        goldLabel.setVisible(shop);
        gemLabel.setVisible(shop);
        if (shop) refreshMoney();
    }

    private void refreshMoney() {
        goldLabel.setString(String.valueOf(mcCmDataHelper.gold()));
        gemLabel.setString(String.valueOf(mcCmDataHelper.gem()));
    }

    @Override
    public void UpdateData(eGameUpdate event, Object userInfo, Object param, Object profile) {
        if ((event == eGameUpdate.CHG_GOLD || event == eGameUpdate.CHG_GEM) && goldLabel.getVisible()) refreshMoney();
    }

    @Override
    protected void onRefresh(Object data) {
        PRBaseMenuPane pane = getCurrentPane();
        if (pane != null) pane.refresh(data);
        refreshBar();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        mcGameUpdateEvent.getInstance().AttachToSubject(this);
    }

    @Override
    public void onExit() {
        mcGameUpdateEvent.getInstance().DetachToSubject(this);
        super.onExit();
    }
}

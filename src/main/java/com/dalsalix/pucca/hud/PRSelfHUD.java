/*
 * Lays out the player's HUD on the base HUD's four border layers and keeps it in step with the
 * values mcCmDataHelper reports. onInit runs from the base constructor. It builds the top row, the
 * bottom button bar and both side columns, collects every menu button in one list, and then calls
 * refreshAll to fill the labels and bars. Clicks open menus through the scene's addMenu, and each
 * menu is paired with the callback field that acts on a buy. The buttons list drives enabling,
 * edit-mode hiding and the deco alert, so a button left out of it escapes all three.
 */
package com.dalsalix.pucca.hud;

import GameScene.GameScene;

import Helper.mcCmDataHelper;
import Helper.mcFrMapHelper;
import Helper.mcQuestHelper;
import Helper.mcTakeOutHelper;

import app.data.AlertManager;
import app.data.ExpandDataHelper;

import data.QuestCategory;

import com.dalsalix.UIConfig;
import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.layer.PRItemShopLayer;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PROrderLayer;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRExpandPage;
import com.dalsalix.pucca.layer.page.PRHirePage;
import com.dalsalix.pucca.layer.page.PRInventoryPage;
import com.dalsalix.pucca.layer.page.PRMasterPage;
import com.dalsalix.pucca.layer.page.PRObjectPage;
import com.dalsalix.pucca.layer.page.PRQuestPage;
import com.dalsalix.pucca.layer.page.PRRankingPage;
import com.dalsalix.pucca.popup.PRInviteEventViewPopup;
import com.dalsalix.pucca.popup.PRNewPopup;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.tutorial.PRTutorailUtil;
import com.dalsalix.pucca.widget.PRLevelStar;
import com.dalsalix.pucca.widget.PRStarBadge;
import com.dalsalix.pucca.widget.PRStateBar;
import com.dalsalix.pucca.widget.PRUIButton;

import java.util.ArrayList;
import java.util.HashMap;

import label.TextLabel;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * The player's own HUD: level, exp, stars, gold and gems at the top, the menu buttons (deco, shop,
 * hire, inventory, friends, ranking, settings) at the bottom and the columns of event buttons at
 * the left and right, which a build lays out (onCreateLeftButton/onCreateRightButton). The menus'
 * callbacks hand a bought object to the scene's edit mode and a hired actor to the scene.
 */
public class PRSelfHUD extends PRBaseHUD {
    /**
     * The bottom buttons are spaced 1.2 steps apart, so with a UI scale of 1 neighbours are 120
     * apart.
     */
    public static final float BUTTON_STEP = 100 * PRConsts.UI_SCALE;
    public static final float LEFT_BUTTON_X = 56 * PRConsts.UI_SCALE;
    public static final float RIGHT_BUTTON_X = JCCConsts.WIN_SIZE.width - 56 * PRConsts.UI_SCALE;
    public static final float RIGHT_TOP_Y = JCCConsts.WIN_SIZE.height - 200 * PRConsts.UI_SCALE;
    public static final float BOTTOM_Y = 64 * PRConsts.UI_SCALE;
    /**
     * Both side columns get this many slots, but the defaults fill only slots 0 and 1 on the left
     * and slots 0 to 2 on the right.
     */
    public static final int SIDE_BUTTONS = 4;
    /**
     * Category name passed along with the expansion price when it is paid.
     */
    public static final String CATEGORY_EXPAND = "Expand";

    /** Buying an object starts placing it in the restaurant. */
    public final PRMenuCellCallback decoCallback = new PRMenuCellCallback() {
        @Override
        public void onMenuCellBuyClicked(PRMenuViewPane pane, PRMenuCellView cell) {
            // Open menus are destroyed first, and then edit mode starts with the bought cell's ID.
            // This callback also serves the inventory menu.
            getScene().destoryAllMenu();
            getScene().startEditMode(cell.getID());
        }

        // Nothing happens when the menu closes.
        @Override
        public void onExecute(Object menu, Object data) {
        }
    };

    /** Hiring an actor: the scene charges it and puts it in the restaurant. */
    public final PRMenuCellCallback hireCallback = new PRMenuCellCallback() {
        @Override
        public void onMenuCellBuyClicked(PRMenuViewPane pane, PRMenuCellView cell) {
            // The pane refreshes only when the scene reports that the hire went through, so a
            // failed purchase leaves the cells as they were.
            if (getScene().onBuyActor(cell.getID())) pane.refresh(null);
        }

        @Override
        public void onExecute(Object menu, Object data) {
        }
    };

    /** Buying the next map expansion: the map takes its size, its price is taken once (and saved), the restaurant is laid out again. */
    public final PRMenuCellCallback expandCallback = new PRMenuCellCallback() {
        @Override
        public void onMenuCellBuyClicked(PRMenuViewPane pane, PRMenuCellView cell) {
            // The new width and height are written into the map data returned by saveMap, and the
            // price is paid under the expansion category. Only after that do updateData and the
            // game layer reload run, so the reload comes after the new size is stored.
            HashMap map = mcFrMapHelper.getInstance().saveMap();
            map.put("Width", ExpandDataHelper.getWidth(cell.getData()));
            map.put("Height", ExpandDataHelper.getHeight(cell.getData()));
            cell.getPrice().pay(CATEGORY_EXPAND, cell.getID());
            mcFrMapHelper.getInstance().updateData();
            getScene().getGameLayer().LoadGame();
            // The pane is refreshed last, so the list is redrawn after the purchase.
            pane.refresh(null);
        }

        @Override
        public void onExecute(Object menu, Object data) {
        }
    };

    private TextLabel goldLabel, gemLabel, expLabel;
    private PRLevelStar levelStar;
    private PRStarBadge starBadge;
    private PRStateBar expBar, starBar;
    // Made in onInit, which the base constructor calls before field initialisers run.
    private ArrayList<JCCButton> buttons;
    private PRUIButton questButton, inviteEventButton;

    public PRSelfHUD(GameScene scene) {
        super(scene);
    }

    @Override
    protected void onInit() {
        // An initialiser on this field would run after the base constructor returns and replace
        // the list filled here.
        buttons = new ArrayList<JCCButton>();
        super.onInit();
        // All top-row nodes share TOP_Y, 40 scaled units below the window's top.
        float top = TOP_Y;
        levelStar = new PRLevelStar(mcCmDataHelper.level());
        levelStar.setScale(PRConsts.UI_SCALE);
        levelStar.setPosition(40 * PRConsts.UI_SCALE, top);
        getTopBorder().addChild(levelStar);
        // The bars start at zero values, and refreshAll at the end of onInit fills them with the
        // real exp and stars.
        expBar = new PRStateBar(PRStateBar.Style.HUD_EXP, CGPoint.make(200 * PRConsts.UI_SCALE, top), 0, 0);
        expBar.setScale(PRConsts.UI_SCALE);
        getTopBorder().addChild(expBar);
        // The exp text sits on the exp bar's centre and is drawn over it because it is added
        // later.
        expLabel = JCCConsts.createLabel(" ", CGPoint.make(200 * PRConsts.UI_SCALE, top), JCCConsts.CENTER, ccColor3B.ccWHITE, 20 * PRConsts.UI_SCALE);
        getTopBorder().addChild(expLabel);
        starBadge = new PRStarBadge(0);
        starBadge.setScale(PRConsts.UI_SCALE);
        starBadge.setPosition(380 * PRConsts.UI_SCALE, top);
        getTopBorder().addChild(starBadge);
        starBar = new PRStateBar(PRStateBar.Style.HUD_LIKE, CGPoint.make(500 * PRConsts.UI_SCALE, top), 0, 0);
        starBar.setScale(PRConsts.UI_SCALE);
        getTopBorder().addChild(starBar);
        addCurrency(PRImageRes.HUD.ICON_GOLD, JCCConsts.WIN_SIZE.width - 380 * PRConsts.UI_SCALE, top, "onGoldClick");
        // addCurrency adds the button and then its label, so at this moment the top border's last
        // child is the label. Reading it any later would pick a different node.
        goldLabel = (TextLabel) getTopBorder().getChildren().get(getTopBorder().getChildrenCount() - 1);
        addCurrency(PRImageRes.HUD.ICON_GEM, JCCConsts.WIN_SIZE.width - 180 * PRConsts.UI_SCALE, top, "onGemClick");
        gemLabel = (TextLabel) getTopBorder().getChildren().get(getTopBorder().getChildrenCount() - 1);

        onInitButtonBar();
        for (int i = 0; i < SIDE_BUTTONS; i++) {
            // Each slot's y is (base y + index × step) × UI scale, with the values taken from
            // UIConfig. With a base of 300, a step of 100 and a scale of 1, slot 2 lands at y 500.
            onCreateLeftButton(i, CGPoint.make(LEFT_BUTTON_X, UIConfig.getHudLeftY() * PRConsts.UI_SCALE + i * UIConfig.getHudLeftStep() * PRConsts.UI_SCALE));
            onCreateRightButton(i, CGPoint.make(RIGHT_BUTTON_X, UIConfig.getHudRightY() * PRConsts.UI_SCALE + i * UIConfig.getHudRightStep() * PRConsts.UI_SCALE));
        }
        // Fills every label, bar and alert from the current data once all the nodes exist.
        refreshAll();
    }

    private void addCurrency(JCCImageData icon, float x, float y, String selector) {
        // The button calls the named method on this HUD, so the selector strings must match the
        // click methods' names.
        JCCButton button = icon.buildButton(null, this, selector, CGPoint.make(x, y), PRConsts.UI_SCALE);
        getTopBorder().addChild(button);
        // The amount label starts as a single space, 30 scaled units right of the icon. It is
        // left-aligned, so longer amounts grow to the right.
        getTopBorder().addChild(JCCConsts.createLabel(" ", CGPoint.make(x + 30 * PRConsts.UI_SCALE, y), JCCConsts.LEFT_CENTER, ccColor3B.ccWHITE,
                26 * PRConsts.UI_SCALE));
    }

    /** The bottom bar: the menus' buttons. */
    protected void onInitButtonBar() {
        // The index picks the x slot. Deco, at index 0, is the first entry of buttons, which
        // onAlertUpdate relies on.
        addBottomButton(PRImageRes.HUD.ICON_DECO, HUD_DECO, "onDecoClick", 0);
        addBottomButton(PRImageRes.HUD.ICON_SHOP, HUD_ITEMSHOP, "onShopClick", 1);
        addBottomButton(PRImageRes.HUD.ICON_MENU, HUD_HIRE, "onHireClick", 2);
        addBottomButton(PRImageRes.HUD.ICON_MENU, HUD_INVENTORY, "onInventoryClick", 3);
        addBottomButton(PRImageRes.HUD.ICON_FRIEND, HUD_FRIENDS, "onFriendClick", 4);
        addBottomButton(PRImageRes.HUD.ICON_RANKING, HUD_RANKING, "onRankingClick", 5);
        addBottomButton(PRImageRes.HUD.ICON_SETTING, HUD_SETTING, "onSettingClick", 6);
        addBottomButton(PRImageRes.HUD.ICON_EXPAND, HUD_EXPAND, "onExpandClick", 7);
    }

    private void addBottomButton(JCCImageData icon, JCCScriptData title, String selector, int index) {
        PRUIButton button = new PRUIButton(PRUIButton.Style.LARGE, icon, title, this, selector);
        button.setScale(PRConsts.UI_SCALE * UIConfig.getHudButtonScale());
        // With a UI scale of 1, x = 56 + 110 + index × 120, so index 0 sits at 166 and index 7 at
        // 1006.
        button.setPosition(LEFT_BUTTON_X + 110 * PRConsts.UI_SCALE + index * BUTTON_STEP * 1.2f, BOTTOM_Y);
        getBottomBorder().addChild(button);
        buttons.add(button);
    }

    private PRUIButton addSideButton(boolean left, CGPoint position, JCCImageData icon, JCCScriptData title, String selector) {
        PRUIButton button = new PRUIButton(PRUIButton.Style.SMALL, icon, title, this, selector);
        // Side buttons use the small style but the same scale as the bottom bar.
        button.setScale(PRConsts.UI_SCALE * UIConfig.getHudButtonScale());
        button.setPosition(position);
        (left ? getLeftBorder() : getRightBorder()).addChild(button);
        buttons.add(button);
        // The button is returned so the quest and invite buttons can be kept for alerts and for
        // closing.
        return button;
    }

    /** The left column's button of the index (the take-out orders and the events by default). */
    protected void onCreateLeftButton(int index, CGPoint endPosition) {
        // Indices 2 and 3 add no left button.
        if (index == 0) createDelivertButton(endPosition);
        else if (index == 1) createEventButton(endPosition);
    }

    /** The right column's button of the index (the quests, the mastery and the invite event by default). */
    protected void onCreateRightButton(int index, CGPoint endPosition) {
        // Index 3 adds no right button.
        if (index == 0) createQuestButton(endPosition);
        else if (index == 1) createMasterButton(endPosition);
        else if (index == 2) createInviteFriendButton(endPosition);
    }

    protected void createDelivertButton(CGPoint endPosition) {
        addSideButton(true, endPosition, PRImageRes.HUD.ICON_ORDER, HUD_ORDER, "onOrderClick");
    }

    protected void createEventButton(CGPoint endPosition) {
        addSideButton(true, endPosition, PRImageRes.HUD.ICON_EVENT, HUD_EVENT, "onEventClick");
    }

    protected void createQuestButton(CGPoint endPosition) {
        // Kept so onQuestUpdate can set its alert; it stays null when this method is not called.
        questButton = addSideButton(false, endPosition, PRImageRes.HUD.ICON_QUEST, HUD_QUEST, "onQuestClick");
    }

    protected void createMasterButton(CGPoint endPosition) {
        addSideButton(false, endPosition, PRImageRes.HUD.ICON_STAR, HUD_MASTER, "onMasterClick");
    }

    protected void createInviteFriendButton(CGPoint endPosition) {
        // Kept so closeInviteEvent can find it later.
        inviteEventButton = addSideButton(false, endPosition, PRImageRes.HUD.ICON_FRIEND, VIEW_INVITE_EVENT_BTN, "onInviteFriendClick");
    }

    /** The HUD's own nodes that edit mode hides. */
    protected ArrayList onCreateInsideNodes() {
        // Returns a copy, so changes to the returned list leave buttons untouched. It holds every
        // bottom and side button still listed.
        return new ArrayList(buttons);
    }

    // ---- clicks

    private void openMenu(PRCellPage page, PRMenuCellCallback callback) {
        // Each click builds a fresh PRMenuLayer over the page. Pages opened with a null callback
        // get no buy handler from the HUD.
        getScene().addMenu(new PRMenuLayer(page, callback));
    }

    public void onDecoClick(Object sender) {
        openMenu(PRObjectPage.MAIN_GROUP, decoCallback);
    }

    public void onExpandClick(Object sender) {
        openMenu(PRExpandPage.MAIN, expandCallback);
    }

    public void onShopClick(Object sender) {
        // The shop button and the gold icon open the same gold page, while the gem icon opens the
        // gem page.
        getScene().addMenu(new PRItemShopLayer(UIConfig.getItemShopGoldPage(), null));
    }

    public void onGoldClick(Object sender) {
        getScene().addMenu(new PRItemShopLayer(UIConfig.getItemShopGoldPage(), null));
    }

    public void onGemClick(Object sender) {
        getScene().addMenu(new PRItemShopLayer(UIConfig.getItemShopGemPage(), null));
    }

    public void onHireClick(Object sender) {
        openMenu(PRHirePage.MAIN, hireCallback);
    }

    public void onInventoryClick(Object sender) {
        // The inventory reuses decoCallback, so picking an item there also starts edit mode.
        openMenu(PRInventoryPage.MAIN, decoCallback);
    }

    public void onFriendClick(Object sender) {
        openMenu(UIConfig.getFriendMainPage(), null);
    }

    public void onRankingClick(Object sender) {
        openMenu(PRRankingPage.MAIN, null);
    }

    public void onSettingClick(Object sender) {
        openMenu(UIConfig.getSettingPage(), null);
    }

    public void onQuestClick(Object sender) {
        openMenu(PRQuestPage.MAIN, null);
    }

    public void onMasterClick(Object sender) {
        openMenu(PRMasterPage.MAIN, null);
    }

    public void onOrderClick(Object sender) {
        // The take-out data is updated before its type is read to build the order window.
        mcTakeOutHelper.getInstance().updateTakeOut(false, false);
        PROrderLayer layer = PROrderLayer.build(mcTakeOutHelper.getInstance().getType());
        // When the tutorial has an order step, that step starts and its popup is added as a child
        // of the order window.
        if (PRTutorailUtil.hasOrder()) {
            PRTutorailUtil.startOrder();
            layer.addChild(PRTutorailUtil.getPopup(PRTutorailUtil.getID()));
        }
        getScene().addMenu(layer);
    }

    public void onEventClick(Object sender) {
        // Both event windows go through the popup manager's delayed queue instead of the scene's
        // menu stack.
        PRPopupManager.showDelayPopup(new PRNewPopup());
    }

    public void onInviteFriendClick(Object sender) {
        PRPopupManager.showDelayPopup(new PRInviteEventViewPopup(false));
    }

    /** The invite event is over: its button goes. */
    public void closeInviteEvent() {
        // The button is null when the right column never created it. Removing it from buttons
        // keeps endEditMode from showing it again and keeps the enable and disable loops away from
        // it.
        if (inviteEventButton != null) {
            inviteEventButton.setVisible(false);
            buttons.remove(inviteEventButton);
        }
    }

    /** The player signed in: the HUD shows their data again. */
    public void refreshLogin() {
        // Redraws every value from the data.
        refreshAll();
    }

    // ---- states

    public void disableAll() {
        // Only the listed buttons are touched, so the currency icons in the top row stay enabled.
        for (JCCButton b : buttons) b.setEnabled(false);
    }

    public void enabledAll() {
        for (JCCButton b : buttons) b.setEnabled(true);
    }

    public void startEditMode() {
        // Hides each listed button and then the borders. The null check skips empty entries in the
        // returned list.
        for (Object n : onCreateInsideNodes()) if (n != null) ((CCNode) n).setVisible(false);
        closeAllBorder();
    }

    public void endEditMode() {
        for (Object n : onCreateInsideNodes()) if (n != null) ((CCNode) n).setVisible(true);
        // openAllBorder is overridden below, so leaving edit mode also refreshes every value.
        openAllBorder();
    }

    @Override
    public void openAllBorder() {
        super.openAllBorder();
        // Any change made while the borders were hidden shows once they open.
        refreshAll();
    }

    /**
     * onStarLevelup and onLevelup also call onStarUpdate and onExpUpdate, so those are covered
     * without being listed here.
     */
    private void refreshAll() {
        onGoldUpdate();
        onGemUpdate();
        onExpUpdate();
        onStarLevelup();
        onLevelup();
        onQuestUpdate();
        onAlertUpdate();
    }

    public void onGoldUpdate() {
        goldLabel.setString(String.valueOf(mcCmDataHelper.gold()));
    }

    public void onGemUpdate() {
        gemLabel.setString(String.valueOf(mcCmDataHelper.gem()));
    }

    public void onExpUpdate() {
        // The bar and the text show the current exp against the width of the level's range. With
        // expMin 100, expMax 250 and currentExp 40, range is 150 and the text reads 40/150.
        int range = mcCmDataHelper.expMax() - mcCmDataHelper.expMin();
        expBar.setValue(mcCmDataHelper.currentExp(), range);
        expLabel.setString(mcCmDataHelper.currentExp() + "/" + range);
    }

    public void onStarUpdate() {
        starBar.setValue(mcCmDataHelper.star(), mcCmDataHelper.starMax());
    }

    public void onStarLevelup() {
        starBadge.setLevel(mcCmDataHelper.starLevel());
        // A new star level also redraws the star bar against starMax.
        onStarUpdate();
    }

    public void onLevelup() {
        levelStar.setLevel(mcCmDataHelper.level());
        onExpUpdate();
    }

    /**
     * This HUD shows no inventory, so the update does nothing.
     */
    public void onInventoryUpdate() {
    }

    public void onQuestUpdate() {
        // Skipped when no quest button was created.
        if (questButton == null) return;
        boolean pending = false;
        // The alert shows when any quest category has a pending quest; |= keeps it true once any
        // category reports one.
        for (QuestCategory category : QuestCategory.values()) pending |= mcQuestHelper.existPendingByCategory(category);
        questButton.setAlertVisible(pending);
    }

    public void onAlertUpdate() {
        // Guards the buttons.get(0) below when no button was added.
        if (buttons.isEmpty()) return;
        boolean alert = false;
        // The deco button's alert is the OR over every sub-page of the object menu's main group,
        // each checked through its sub-page button's alert keys.
        for (int i = 0; i < PRObjectPage.MAIN_GROUP.getSubPageCount(); i++) {
            alert |= AlertManager.getInstance().checkAlert(PRObjectPage.MAIN_GROUP.getSubPage(i).getButton().getAlertKeys());
        }
        ((PRUIButton) buttons.get(0)).setAlertVisible(alert);
    }
}

/*
 * Builds a full-window menu frame on the top row: a scaled back sprite, a title, hidden gold and
 * gem labels and a close button. The shop info stays hidden until openShopInfoLayer shows it.
 * While the layer is on stage it is subscribed to game update events and refreshes the two amounts
 * on each gold or gem change.
 */
package com.dalsalix.pucca.layer;

import Helper.mcCmDataHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;

import label.TextLabel;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A window of the UI kit over the game (a menu, the order window): its back, a title, a close
 * (break) button and, when opened, the shop info (the player's gold and gems, kept up to date).
 */
public class PRBaseLayer extends JCCLayer implements mcGameUpdateEvent.iGameUpdate, PRScriptRes {
    /**
     * Font sizes before the UI scale multiplies them.
     */
    private static final float TITLE_SIZE = 36, INFO_SIZE = 26;
    public static final float TOP_Y = JCCConsts.WIN_SIZE.height - 40 * PRConsts.UI_SCALE;

    private final TextLabel title;
    private final TextLabel goldLabel, gemLabel;
    private final JCCButton breakButton;

    public PRBaseLayer() {
        this(NONE);
    }

    public PRBaseLayer(JCCScriptData titleText) {
        super();
        setContentSize(JCCConsts.WIN_SIZE);
        // The back is stretched over the whole window and added at z -1, the labels at z 1 and the
        // close button at z 2, so the button draws above everything else.
        CCSprite back = PRImageRes.MENU.COMMON.MENU_BACK.buildSprite(JCCConsts.WIN_CENTER);
        JCCConsts.scaleNodeToSize(back, JCCConsts.WIN_SIZE);
        addChild(back, -1);

        title = JCCConsts.createLabel(" ", CGPoint.make(JCCConsts.WIN_CENTER.x, TOP_Y), JCCConsts.CENTER, ccColor3B.ccBLACK, TITLE_SIZE * PRConsts.UI_SCALE);
        addChild(title, 1);
        // Goes through setTitle so that an empty text becomes a space.
        setTitle(titleText.buildSingle());
        goldLabel = JCCConsts.createLabel(" ", CGPoint.make(JCCConsts.WIN_SIZE.width * 0.62f, TOP_Y), JCCConsts.LEFT_CENTER, ccColor3B.ccc3(150, 110, 0),
                INFO_SIZE * PRConsts.UI_SCALE);
        gemLabel = JCCConsts.createLabel(" ", CGPoint.make(JCCConsts.WIN_SIZE.width * 0.76f, TOP_Y), JCCConsts.LEFT_CENTER, ccColor3B.ccc3(0, 110, 160),
                INFO_SIZE * PRConsts.UI_SCALE);
        addChild(goldLabel, 1);
        addChild(gemLabel, 1);
        // Both amounts start hidden; openShopInfoLayer reveals and fills them.
        closeShopInfoLayer();

        // The button calls onBreakClick by name on this layer.
        breakButton = PRImageRes.MENU.COMMON.MENU_CLOSE_BTN.buildButton(null, this, "onBreakClick",
                CGPoint.make(JCCConsts.WIN_SIZE.width - 50 * PRConsts.UI_SCALE, TOP_Y), PRConsts.UI_SCALE);
        addChild(breakButton, 2);
    }

    public void setTitle(String text) {
        // A null or empty title is shown as a single space, the same text every label here starts
        // with.
        title.setString(text == null || text.length() == 0 ? " " : text);
    }

    public String getTitle() {
        return title.getString();
    }

    /** The button that closes the window. */
    public JCCButton getBreakButton() {
        return breakButton;
    }

    /** Shows the player's gold and gems. */
    public void openShopInfoLayer() {
        goldLabel.setVisible(true);
        gemLabel.setVisible(true);
        refreshShopInfo();
    }

    public void closeShopInfoLayer() {
        goldLabel.setVisible(false);
        gemLabel.setVisible(false);
    }

    public boolean isShopInfoOpen() {
        // Only the gold label is checked, since the two labels are always shown and hidden
        // together.
        return goldLabel.getVisible();
    }

    private void refreshShopInfo() {
        goldLabel.setString(String.valueOf(mcCmDataHelper.gold()));
        gemLabel.setString(String.valueOf(mcCmDataHelper.gem()));
    }

    public void onBreakClick(Object sender) {
        close();
    }

    /** Closes the window. */
    public void close() {
        hide();
    }

    /** Gold and gem changes show in the shop info. */
    @Override
    public void UpdateData(eGameUpdate event, Object arg1, Object arg2, Object arg3) {
        // Other events are ignored, and so are gold or gem changes while the info is hidden;
        // opening the info refreshes it anyway.
        if ((event == eGameUpdate.CHG_GOLD || event == eGameUpdate.CHG_GEM) && isShopInfoOpen()) refreshShopInfo();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Attached on enter and detached on exit, so only a layer on stage receives updates.
        mcGameUpdateEvent.getInstance().AttachToSubject(this);
    }

    @Override
    public void onExit() {
        mcGameUpdateEvent.getInstance().DetachToSubject(this);
        super.onExit();
    }
}

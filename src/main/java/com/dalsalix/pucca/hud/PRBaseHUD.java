package com.dalsalix.pucca.hud;

import GameScene.GameScene;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;

/**
 * A HUD over the game scene: its nodes sit on four borders (top, bottom, left, right), which
 * open (show) and close (hide) together. onInit builds the HUD when it is made.
 */
public class PRBaseHUD extends JCCLayer implements PRScriptRes {
    /** The y of the top row. */
    public static final float TOP_Y = JCCConsts.WIN_SIZE.height - 40 * PRConsts.UI_SCALE;

    private final GameScene scene;
    private final JCCLayer topBorder = new JCCLayer();
    private final JCCLayer bottomBorder = new JCCLayer();
    private final JCCLayer leftBorder = new JCCLayer();
    private final JCCLayer rightBorder = new JCCLayer();

    public PRBaseHUD(GameScene scene) {
        super();
        this.scene = scene;
        setContentSize(JCCConsts.WIN_SIZE);
        addChild(topBorder);
        addChild(bottomBorder);
        addChild(leftBorder);
        addChild(rightBorder);
        onInit();
    }

    public GameScene getScene() {
        return scene;
    }

    public JCCLayer getTopBorder() {
        return topBorder;
    }

    public JCCLayer getBottomBorder() {
        return bottomBorder;
    }

    public JCCLayer getLeftBorder() {
        return leftBorder;
    }

    public JCCLayer getRightBorder() {
        return rightBorder;
    }

    /** Builds the HUD's nodes. */
    protected void onInit() {
    }

    public void openAllBorder() {
        setBorders(true);
    }

    public void closeAllBorder() {
        setBorders(false);
    }

    private void setBorders(boolean visible) {
        topBorder.setVisible(visible);
        bottomBorder.setVisible(visible);
        leftBorder.setVisible(visible);
        rightBorder.setVisible(visible);
    }
}

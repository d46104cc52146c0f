package com.dalsalix;

import GameScene.GameScene;

import Helper.JmcObjectHelper;

import com.dalsalix.pucca.hud.PRFriendHUD;
import com.dalsalix.pucca.hud.PRSelfHUD;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.cell.PRObjectCellView;
import com.dalsalix.pucca.layer.page.PRFriendPage;
import com.dalsalix.pucca.layer.page.PRItemShopPage;
import com.dalsalix.pucca.layer.page.PRSettingPage;

import java.util.HashMap;

import org.cocos2d.types.CGSize;

/**
 * What a build of the game makes of its screens: its HUDs, the first pages of its menus and some
 * cells and measures. The build installs its own (a subclass) before the game scene is made; the
 * game asks through the static getters.
 */
public abstract class UIConfig {
    private static UIConfig instance;

    /** Makes the config the one the game's screens get. */
    public static void install(UIConfig config) {
        instance = config;
    }

    /** The installed config. */
    public static UIConfig getInstance() {
        return instance;
    }

    public static PRSelfHUD getSelfHUD(GameScene core) {
        return instance.selfHUD(core);
    }

    public static PRFriendHUD getFriendHUD(GameScene core) {
        return instance.friendHUD(core);
    }

    public static PRMenuCellView getBackgroundCellView(PRMenuViewPane caller, HashMap data, JmcObjectHelper helper) {
        return instance.backgroundCellView(caller, data, helper);
    }

    public static PRFriendPage getFriendMainPage() {
        return instance.friendMainPage();
    }

    public static PRFriendPage getInviteMainPage() {
        return instance.inviteMainPage();
    }

    public static PRItemShopPage getItemShopGoldPage() {
        return instance.itemShopGoldPage();
    }

    public static PRItemShopPage getItemShopGemPage() {
        return instance.itemShopGemPage();
    }

    public static PRSettingPage getSettingPage() {
        return instance.settingPage();
    }

    public static float getHudButtonScale() {
        return instance.hudButtonScale();
    }

    public static float getHudLeftStep() {
        return instance.hudLeftStep();
    }

    public static float getHudLeftY() {
        return instance.hudLeftY();
    }

    public static float getHudRightStep() {
        return instance.hudRightStep();
    }

    public static float getHudRightY() {
        return instance.hudRightY();
    }

    /** The y of the group menus' button grid. */
    public static float getMainGroupY() {
        return instance.mainGroupY();
    }

    /** The gap added to each button of the group menus' grid. */
    public static CGSize getMainGroupStep() {
        return instance.mainGroupStep();
    }

    protected abstract PRSelfHUD selfHUD(GameScene core);

    protected PRFriendHUD friendHUD(GameScene core) {
        return new PRFriendHUD(core);
    }

    protected PRMenuCellView backgroundCellView(PRMenuViewPane caller, HashMap data, JmcObjectHelper helper) {
        return new PRObjectCellView(caller, data, helper);
    }

    protected abstract PRFriendPage friendMainPage();

    protected abstract PRFriendPage inviteMainPage();

    protected abstract PRItemShopPage itemShopGoldPage();

    protected abstract PRItemShopPage itemShopGemPage();

    protected abstract PRSettingPage settingPage();

    public float hudButtonScale() {
        return 1f;
    }

    public float hudLeftStep() {
        return 100f;
    }

    public float hudLeftY() {
        return 180f;
    }

    public float hudRightStep() {
        return 100f;
    }

    public float hudRightY() {
        return 180f;
    }

    protected float mainGroupY() {
        return com.dalsalix.cocos2d.JCCConsts.WIN_CENTER.y;
    }

    protected CGSize mainGroupStep() {
        return CGSize.make(20, 20);
    }
}

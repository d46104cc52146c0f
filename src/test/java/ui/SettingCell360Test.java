/*
 * Drives the settings menu's coupon tab against a GameServer started for each test. setUp gives
 * the game default save and franchise data, a platform id and a running scene; each test then
 * builds the menu, switches to the coupon tab and picks rows by their IDs. claim types a code into
 * a row's input areas, presses its button and pumps the main looper and the director until a popup
 * appears, then reads back every label in the scene. Gem counts are read through mcCmDataHelper
 * before and after each claim to check what the claim granted.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;

import Platform.mcPlatformPlayer;

import app.data.FranchiseData;
import app.data.SaveData;

import com.dalsalix.cocos2d.JCCInputArea;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.valsaro.restaurantforkakao.PRActivity;

import gameserver.GameServer;

import java.util.ArrayList;

import label.TextLabel;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The settings' coupon tab against the game-server stand-in's operator data. */
@RunWith(RobolectricTestRunner.class)
public class SettingCell360Test {
    /**
     * The shared director: setUp attaches it to a new view for each test and tearDown ends it.
     */
    private final CCDirector director = CCDirector.sharedDirector();
    private GameServer server;
    private JCCScene scene;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, since start() points the game at its port through
        // system properties; tearDown stops it.
        server = GameServer.start();
        PRActivity activity = Robolectric.buildActivity(PRActivity.class).setup().get();
        director.attachInView(new CCGLSurfaceView(activity));
        SaveData save = new SaveData();
        save.createDefault("save", new Object());
        mcCmDataHelper.getInstance().setData(save);
        FranchiseData franchise = new FranchiseData();
        franchise.createDefault("franchise", new Object());
        mcFrDataHelper.getInstance().setData(franchise);
        mcPlatformPlayer.getInstance().setID("coupon01"); // the account row shows it
        scene = new JCCScene();
        director.runWithScene(scene);
    }

    @After
    public void tearDown() {
        director.end();
        server.stop();
    }

    /**
     * Depth-first with each parent before its children, so the list follows the node tree's order;
     * claim relies on that order to match code parts to input areas.
     */
    private static <T> ArrayList<T> all(CCNode node, Class<T> type, ArrayList<T> into) {
        if (type.isInstance(node)) into.add(type.cast(node));
        for (CCNode c : node.getChildren()) all(c, type, into);
        return into;
    }

    /** Types the code into the common coupon row and claims it; the popup's text that answers. */
    private String claim(SettingCell360 cell, String code) throws Exception {
        // "GIFT-GEMS-0010-2020" gives four parts, typed into the cell's first four input areas in
        // tree order; an empty code gives one empty part, so only the first area is set. The cell
        // must hold at least as many input areas as the code has parts.
        String[] parts = code.split("-");
        ArrayList<JCCInputArea> inputs = all(cell, JCCInputArea.class, new ArrayList<JCCInputArea>());
        for (int i = 0; i < parts.length; i++) inputs.get(i).setText(parts[i]);
        cell.onCouponClick(null);
        // The claim is answered asynchronously: each round idles the main looper and ticks the
        // director by 0.1 s. After 500 rounds, about 5 s of sleeping, the loop gives up and the
        // labels are read anyway, so a missing popup shows up as a failed text check.
        for (int i = 0; i < 500 && !scene.hasPopup(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            director.tick(0.1f);
        }
        StringBuilder texts = new StringBuilder();
        // Every label in the scene, the popup's included, one per line; popups are then destroyed
        // so the next claim waits for a new one.
        for (TextLabel l : all(scene, TextLabel.class, new ArrayList<TextLabel>())) texts.append(l.getString()).append('\n');
        scene.destoryAllPopup();
        return texts.toString();
    }

    @Test
    public void theOperatorsCommonCouponIsClaimedOnce() throws Exception {
        PRMenuLayer menu = new PRMenuLayer(SettingPage360.MAIN, null);
        scene.addMenu(menu);
        PRMenuViewPane pane = (PRMenuViewPane) menu.getCurrentPane();
        pane.changeTab(SettingPage360.CP);
        SettingCell360 common = null;
        for (SettingCell360 c : all(pane, SettingCell360.class, new ArrayList<SettingCell360>())) {
            // If several rows carry the ID, the last one found is used.
            if (SettingPage360.ID_CP_COMMON.equals(c.getID())) common = c;
        }
        int gems = mcCmDataHelper.gem();
        // The same code twice: the first claim must add exactly 10 gems and the second must answer
        // with other text and leave the count unchanged.
        assertTrue(claim(common, "GIFT-GEMS-0010-2020").contains("兑换成功！"));
        assertEquals(gems + 10, mcCmDataHelper.gem());
        assertTrue(claim(common, "GIFT-GEMS-0010-2020").contains("该兑换号已被使用"));
        assertEquals(gems + 10, mcCmDataHelper.gem());
    }

    @Test
    public void theAccountRowDropsThePlatformsIdPrefixAndAnEmptyCommonCodeIsAskedFor() throws Exception {
        // Replaces the id set in setUp before the menu is built; the account row is expected to
        // show it without its "sll_" part.
        mcPlatformPlayer.getInstance().setID("sll_coupon01");
        PRMenuLayer menu = new PRMenuLayer(SettingPage360.MAIN, null);
        scene.addMenu(menu);
        PRMenuViewPane pane = (PRMenuViewPane) menu.getCurrentPane();
        pane.changeTab(SettingPage360.CP);
        SettingCell360 common = null, account = null;
        for (SettingCell360 c : all(pane, SettingCell360.class, new ArrayList<SettingCell360>())) {
            if (SettingPage360.ID_CP_COMMON.equals(c.getID())) common = c;
            if (SettingPage360.ID_CP_ACCOUNT.equals(c.getID())) account = c;
        }
        assertEquals("我的账号:coupon01", all(account, JCCInputArea.class, new ArrayList<JCCInputArea>()).get(0).getInputString());
        // An empty code still goes through claim, which sets only the first input area, to the
        // empty string.
        assertTrue(claim(common, "").contains("请输入兑换号码"));
    }
}

/*
 * Drives the game's menus and popups through taps on their buttons: the hire menu's tabs and close
 * button, buying with too little or enough gold, the extra-counter purchase in gems, a queued
 * popup config, and the expansion menu. setUp gives the player a default save and franchise,
 * builds the actors and runs a fresh scene; tests then change the save directly before opening a
 * menu. Taps reach the dispatcher at a node's centre in scene coordinates, and the helpers search
 * the node tree for buttons, popups and labels.
 */
package com.dalsalix.pucca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Helper.mcActorHelper;
import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;

import android.view.MotionEvent;

import app.data.FileStore;
import app.data.FranchiseData;
import app.data.SaveData;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.pucca.config.PRSimulationPopupConfig;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.page.PRExpandPage;
import com.dalsalix.pucca.layer.page.PRHirePage;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.widget.PRPriceLabel;

import com.valsaro.restaurantforkakao.PRActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import label.TextLabel;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIKitTest {
    public static class Target {
        /**
         * Counts onAccept calls, the method a popup command names.
         */
        int calls;

        public void onAccept(Object sender) {
            calls++;
        }
    }

    private final CCDirector director = CCDirector.sharedDirector();
    /**
     * Kept so tests can set Level, Gold, Gem or DecoStar on the same save the data helper reads.
     */
    private SaveData save;
    private JCCScene scene;

    @Before
    public void setUp() {
        PRActivity activity = Robolectric.buildActivity(PRActivity.class).create().get();
        director.attachInView(new CCGLSurfaceView(activity));
        save = new SaveData();
        save.createDefault("save", new Object());
        mcCmDataHelper.getInstance().setData(save);
        FranchiseData franchise = new FranchiseData();
        franchise.createDefault("franchise", new Object());
        mcFrDataHelper.getInstance().setData(franchise);
        mcActorHelper.getInstance();
        scene = new JCCScene();
        director.runWithScene(scene);
    }

    @After
    public void tearDown() {
        director.end();
    }

    /** Where the node's centre is in the scene. */
    private static CGPoint center(CCNode node) {
        // convertToNodeSpace is affine: read it off three points and invert it
        CGPoint o = node.convertToNodeSpace(CGPoint.make(0, 0));
        CGPoint ex = node.convertToNodeSpace(CGPoint.make(1, 0));
        CGPoint ey = node.convertToNodeSpace(CGPoint.make(0, 1));
        // a to d are the linear part of the scene-to-node mapping, read off where the unit x and y
        // steps land; tx and ty are the node's centre minus the mapped origin.
        float a = ex.x - o.x, b = ey.x - o.x, c = ex.y - o.y, d = ey.y - o.y;
        float tx = node.getContentSize().width / 2 - o.x, ty = node.getContentSize().height / 2 - o.y;
        // Solving the 2 by 2 system by its determinant gives the scene point: for a node only
        // shifted by 50,20, a and d are 1 and b and c 0, so a centre of 50,25 in node space maps
        // back to 100,45 in the scene.
        float det = a * d - b * c;
        return CGPoint.make((d * tx - b * ty) / det, (-c * tx + a * ty) / det);
    }

    private void tap(CCNode node) {
        CGPoint p = center(node);
        // Flipped from scene y to view y against the window height, as the GL view reports
        // touches.
        float viewY = director.winSize().height - p.y;
        CCTouchDispatcher.sharedDispatcher().touches(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, viewY, 0));
        CCTouchDispatcher.sharedDispatcher().touches(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, viewY, 0));
    }

    private static <T> T find(CCNode node, Class<T> type) {
        // Depth-first, parent before children, returning the first match; the node itself counts.
        if (type.isInstance(node)) return type.cast(node);
        for (CCNode c : node.getChildren()) {
            T found = find(c, type);
            if (found != null) return found;
        }
        return null;
    }

    private static <T> ArrayList<T> findAll(CCNode node, Class<T> type, ArrayList<T> into) {
        // Collects every match, nested ones included, in depth-first order into the list given.
        if (type.isInstance(node)) into.add(type.cast(node));
        for (CCNode c : node.getChildren()) findAll(c, type, into);
        return into;
    }

    private static TreeSet<String> ids(PRMenuScrollPane pane) {
        TreeSet<String> ids = new TreeSet<String>();
        for (PRCellView cell : pane.getCells()) ids.add(cell.getID());
        return ids;
    }

    /** The actor table's ids of a category. */
    private static TreeSet<String> actors(String category) {
        TreeSet<String> ids = new TreeSet<String>();
        // Reads the raw actor table, so the expected ids come from the data file rather than from
        // the menu code being checked.
        for (Object e : FileStore.loadTable("_Actors").entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            if (category.equals(((HashMap) entry.getValue()).get("category"))) ids.add((String) entry.getKey());
        }
        return ids;
    }

    private static TreeSet<String> texts(CCNode node) {
        TreeSet<String> texts = new TreeSet<String>();
        for (TextLabel l : findAll(node, TextLabel.class, new ArrayList<TextLabel>())) texts.add(l.getString());
        return texts;
    }

    private PRMenuCellView cell(PRMenuScrollPane pane, String id) {
        // Returns null when no cell has the id; a match is cast to PRMenuCellView.
        for (PRCellView c : pane.getCells()) if (id.equals(c.getID())) return (PRMenuCellView) c;
        return null;
    }

    @Test
    public void menuListsOneCellPerRecordAndATabShowsTheOtherTabsRecords() {
        PRMenuLayer menu = new PRMenuLayer(PRHirePage.MAIN, null);
        scene.addMenu(menu);
        PRMenuScrollPane pane = (PRMenuScrollPane) menu.getCurrentPane();
        assertSame(PRHirePage.CHEF, pane.getCurrentPage());
        // The set comparison checks each chef appears; the size check after it catches a duplicate
        // cell, which a set would hide.
        assertEquals(actors("chef"), ids(pane));
        assertEquals(pane.getCells().size(), ids(pane).size());

        // Tab 1 switches the pane to staff.
        tap(pane.getTabButton(1));
        assertSame(PRHirePage.STAFF, pane.getCurrentPage());
        assertEquals(actors("staff"), ids(pane));

        tap(menu.getBreakButton());
        assertFalse(scene.hasMenu());
    }

    @Test
    public void buyOnAPriceThePlayerLacksOpensTheLackingPopupAndOneTheyHoldGoesToTheMenuOnce() {
        final ArrayList<PRMenuCellView> bought = new ArrayList<PRMenuCellView>();
        PRMenuCellCallback callback = new PRMenuCellCallback() {
            @Override
            public void onMenuCellBuyClicked(PRMenuViewPane pane, PRMenuCellView cell) {
                bought.add(cell);
            }

            @Override
            public void onExecute(Object menu, Object data) {
            }
        };
        // Level 3 with 2999 gold leaves the player exactly 1 short of chef_abyo's 3000, the amount
        // the lacking popup names.
        save.put("Level", 3);
        save.put("Gold", 2999);
        PRMenuLayer menu = new PRMenuLayer(PRHirePage.MAIN, callback);
        scene.addMenu(menu);
        PRMenuScrollPane pane = (PRMenuScrollPane) menu.getCurrentPane();
        PRMenuCellView abyo = cell(pane, "chef_abyo");
        assertEquals("3000", ((PRPriceLabel) find(abyo.getBuyButton(), PRPriceLabel.class)).getLabel().getString());

        tap(abyo.getBuyButton());
        JCCPopup lacking = find(scene, JCCPopup.class);
        assertNotNull(lacking);
        assertTrue(texts(lacking).contains(PRScriptRes.POPUP_LACKING_GOLD.buildSingle("1")));
        assertTrue(bought.isEmpty());
        lacking.onCloseClick(null);

        // With exactly 3000 the buy goes through without a popup and reaches the callback once,
        // with the tapped cell.
        save.put("Gold", 3000);
        tap(abyo.getBuyButton());
        assertFalse(scene.hasPopup());
        assertEquals(1, bought.size());
        assertSame(abyo, bought.get(0));

        // a locked actor's button takes no click
        tap(cell(pane, "chef_ching").getBuyButton());
        assertEquals(1, bought.size());
    }

    @Test
    public void extraCounterBuyChargesItsGemsOnceAndALackingPriceChargesNothing() {
        // 15 gems and the first slot leaves 5, so that slot costs 10.
        save.put("Gem", 15);
        JCCPopup offer = PRPopupManager.showExtraCounterPopup();
        tap(buttonWith(offer, PRScriptRes.BUTTON_BUY.buildSingle()));
        assertEquals(5, mcCmDataHelper.gem());
        assertEquals(1, mcFrDataHelper.getInstance().getExtraCounterValue().intValue());
        assertFalse(offer.isRunning());

        // the second slot costs 20
        offer = PRPopupManager.showExtraCounterPopup();
        tap(buttonWith(offer, PRScriptRes.BUTTON_BUY.buildSingle()));
        // With 5 gems the 20-gem second slot is refused: gems and the counter stay as they were,
        // and the lacking popup names 15, the gems still missing.
        assertEquals(5, mcCmDataHelper.gem());
        assertEquals(1, mcFrDataHelper.getInstance().getExtraCounterValue().intValue());
        JCCPopup lacking = find(scene, JCCPopup.class);
        assertTrue(texts(lacking).contains(PRScriptRes.POPUP_LACKING_GEM.buildSingle("15")));
    }

    /**
     * Scans every button under the popup and returns the first whose label text matches exactly;
     * null when none does.
     */
    private static JCCButton buttonWith(JCCPopup popup, String text) {
        for (JCCButton b : findAll(popup, JCCButton.class, new ArrayList<JCCButton>())) {
            if (b.getText() != null && text.equals(b.getText().getString())) return b;
        }
        return null;
    }

    @Test
    public void queuedPopupConfigOpensWithItsMessageAndItsCommandCallsItsMethod() {
        Target target = new Target();
        // 1234 is expected among the popup's label texts alongside the message.
        PRSimulationPopupConfig config = new PRSimulationPopupConfig(1234, 7);
        config.message(org.cocos2d.types.ccColor3B.ccBLACK, PRPopupManager.POPUP_TEXT_SIZE, "away");
        config.closeable(false);
        config.command("OK", target, "onAccept");
        scene.addDelayPopup(config);
        // The popup is searched for right after, with no director tick between.
        scene.addDelayCommand();

        JCCPopup popup = find(scene, JCCPopup.class);
        assertNotNull(popup);
        assertTrue(texts(popup).contains("away"));
        assertTrue(texts(popup).contains("1234"));

        // The OK command calls onAccept once, and the popup is gone from the scene afterwards.
        tap(buttonWith(popup, "OK"));
        assertEquals(1, target.calls);
        assertNull(find(scene, JCCPopup.class));
    }

    @Test
    public void expansionMenuListsTheExpansionsLeftAndOnlyTheNextOneIsBought() {
        final ArrayList<String> bought = new ArrayList<String>();
        PRMenuCellCallback callback = new PRMenuCellCallback() {
            @Override
            public void onMenuCellBuyClicked(PRMenuViewPane pane, PRMenuCellView cell) {
                bought.add(cell.getID());
            }

            @Override
            public void onExecute(Object menu, Object data) {
            }
        };
        // The map helper is reset with null before the menu is built; 30 deco stars then leave E03
        // out of reach, per the checks below.
        mcFrMapHelper.getInstance().load(null);
        save.put("DecoStar", 30);
        PRMenuLayer menu = new PRMenuLayer(PRExpandPage.MAIN, callback);
        scene.addMenu(menu);
        PRMenuScrollPane pane = (PRMenuScrollPane) menu.getCurrentPane();
        assertEquals(new TreeSet<String>(Arrays.asList("E01", "E02", "E03")), ids(pane));

        // E03 needs more deco stars: its button takes no click
        tap(cell(pane, "E03").getBuyButton());
        assertFalse(scene.hasPopup());
        // E02 is not the next one: a warning, no buy
        tap(cell(pane, "E02").getBuyButton());
        assertTrue(scene.hasPopup());
        assertTrue(bought.isEmpty());
        find(scene, JCCPopup.class).onCloseClick(null);

        // E01, the next expansion, is the only one to reach the callback.
        tap(cell(pane, "E01").getBuyButton());
        assertEquals(Arrays.asList("E01"), bought);
    }
}

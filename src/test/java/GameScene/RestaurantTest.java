/*
 * Robolectric tests that run a whole GameLayer inside a live CCDirector and check the restaurant's
 * rules end to end. setUp starts the activity, attaches the director, builds default save and
 * franchise data, hands them to the helper instances, then loads the layer into a scene and runs
 * it; tearDown ends the director after each test. Tests advance game time with run, touch tiles
 * through the shared CCTouchDispatcher with tap, and read results back from SaveData, the
 * franchise map data and the scene's node tree via find. Tests that change shared helper state
 * (game mode, friend recycling, listeners) restore it in finally blocks.
 */
package GameScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Actor.Chef;

import Helper.mcActorHelper;
import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;
import Helper.mcGameModeHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcQuestHelper;
import Helper.mcRecycleHelper;
import Helper.mcTakeOutHelper;
import Helper.mcTimeHelper;

import Object.Counter;
import Object.DroppedSprite;
import Object.Stove;

import android.view.MotionEvent;

import app.data.CurrencyCounts;
import app.data.DailyQuestManager;
import app.data.DailyQuestManager2;
import app.data.FranchiseData;
import app.data.GameDataManager;
import app.data.HappyHourManager;
import app.data.OfflineEarningHelper;
import app.data.RecipeDocs;
import app.data.RecyclingDocs;
import app.data.SaveData;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PROrderLayer;
import com.dalsalix.pucca.layer.PRRecycleLayer;
import com.dalsalix.pucca.layer.cell.PROrderCellView;
import com.dalsalix.pucca.layer.cell.PRQuestCellView;
import com.dalsalix.pucca.layer.page.PRMasterPage;
import com.dalsalix.pucca.layer.page.PRQuestPage;
import com.valsaro.restaurantforkakao.PRActivity;

import data.QuestCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import label.TextLabel;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The restaurant of a new player (the default map: a wok at 1,1, counters at 5,4 and 6,4). */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {
    private final CCDirector director = CCDirector.sharedDirector();
    private SaveData save;
    private FranchiseData franchise;
    private JCCScene scene;
    private GameLayer layer;

    @Before
    public void setUp() {
        PRActivity activity = Robolectric.buildActivity(PRActivity.class).setup().get();
        director.attachInView(new CCGLSurfaceView(activity));
        GameDataManager.getInstance(); // made at the game's start: it hands the helpers its own data
        save = new SaveData();
        save.createDefault("save", new Object());
        mcCmDataHelper.getInstance().setData(save);
        franchise = new FranchiseData();
        franchise.createDefault("Franchise", new Object());
        mcFrDataHelper.getInstance().setData(franchise);
        mcFrMapHelper.getInstance().load(franchise.getMapData());
        mcActorHelper.getInstance(); // as the title scene's loading does
        mcRecycleHelper.install(save.getRecycleData());
        DailyQuestManager.getInstance(); // and GameDataLoader
        // today's daily quest is done: its messages need the whole game scene
        DailyQuestManager2.getInstance().load(new HashMap(Collections.singletonMap("DailyQuest", new HashMap(Collections.singletonMap("QuestFinished", true)))));
        scene = new JCCScene();
        layer = new GameLayer(scene, ccColor4B.ccc4(0, 0, 0, 255), 320, 480);
        layer.setIsTouchEnabled(true);
        layer.LoadGame();
        scene.addChild(layer);
        director.runWithScene(scene);
        director.tick(0);
    }

    @After
    public void tearDown() {
        director.end();
    }

    /**
     * Each tick passes a delta of 1.0, so one loop step is one second of game time and run(3)
     * advances three seconds.
     */
    private void run(int seconds) {
        for (int i = 0; i < seconds; i++) director.tick(1.0f);
    }

    /** A motion event at the screen point of a tile's centre. */
    private MotionEvent at(int action, int x, int y) {
        // The tile centre is in layer coordinates; adding the layer's position gives scene
        // coordinates, and subtracting from the window height flips y, because MotionEvent y grows
        // downward while cocos2d y grows upward.
        CGPoint p = GameLayer.tileCenter(x, y);
        float sx = layer.getPosition().x + p.x;
        float sy = director.winSize().height - (layer.getPosition().y + p.y);
        return MotionEvent.obtain(0, 0, action, sx, sy, 0);
    }

    private void tap(int x, int y) {
        // Both events go through the shared dispatcher, so the touch reaches whatever handler the
        // running scene has registered, as a real screen touch would.
        CCTouchDispatcher.sharedDispatcher().touches(at(MotionEvent.ACTION_DOWN, x, y));
        CCTouchDispatcher.sharedDispatcher().touches(at(MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void aStoveGivenARecipeCooksItAndItsDishesPayItsEarningIntoGold() {
        // Tags are x * 100 + 2000 + y: the wok at 1,1 is 2101 and the counter at 5,4 is 2504.
        Stove wok = (Stove) layer.getChildByTag(1 * 100 + 2000 + 1);
        Counter counter = (Counter) layer.getChildByTag(5 * 100 + 2000 + 4);
        tap(1, 1);
        assertTrue("an empty stove's tap opens its recipe menu", scene.hasMenu());
        assertEquals(wok.getTag(), layer.nSelectedStoveTag);
        scene.destoryAllMenu();

        // what GameScene.SetStoveItem does with the stove once the recipe is bought
        wok.strRecipeName = "R001";
        wok.setState(Stove.STATE_PREPARE);
        // Three seconds of preparing move the stove to cooking; the recipe's time then brings it
        // to done.
        run(3);
        assertEquals(Stove.STATE_COOK, wok.nState);
        run(RecipeDocs.getTime("R001"));
        assertEquals(Stove.STATE_DONE, wok.nState);

        // Gold and exp are read after cooking, so the later checks measure only what selling the
        // dishes pays.
        int gold = save.getGold();
        int exp = save.getExp();
        tap(1, 1);
        // Tapping a done stove empties it and puts the recipe's dish count on the counter at 5,4.
        assertEquals(Stove.STATE_EMPTY, wok.nState);
        HashMap recipe = RecipeDocs.getInstance().GetRecipe("R001");
        assertEquals(RecipeDocs.getDishes(recipe), counter.getDishes());

        // The test allows 120 seconds for customers to take every dish and leave; all the dishes
        // together then pay the recipe's gold and exp earning once.
        run(120);
        assertEquals(0, counter.getDishes());
        assertTrue(layer.getCustomers().isEmpty());
        assertEquals(gold + RecipeDocs.getInstance().getEarningGoldOf("R001"), save.getGold());
        assertEquals(exp + RecipeDocs.getInstance().getEarningExpOf("R001"), save.getExp());
    }

    @Test
    public void whatTheCountersSoldWhileTheGameWasClosedIsPaidOnce() {
        Stove wok = (Stove) layer.getChildByTag(1 * 100 + 2000 + 1);
        wok.strRecipeName = "R001";
        wok.setState(Stove.STATE_PREPARE);
        run(3 + RecipeDocs.getTime("R001"));
        tap(1, 1);
        layer.pause();
        int gold = save.getGold();

        // The last simulated time is set 60 * 1000 before mcTimeHelper's current time, so
        // simulation covers that gap, which the test expects to be long enough for the counter's
        // dishes to sell.
        mcFrMapHelper.getInstance().saveMap().put("SimTime", mcTimeHelper.getCurrentTime() - 60 * 1000);
        CurrencyCounts earned = layer.simulation();
        int earning = RecipeDocs.getInstance().getEarningGoldOf("R001");
        assertEquals(earning, earned.getGold());
        // simulation only reports the earning; gold stays untouched until
        // OfflineEarningHelper.apply pays it.
        assertEquals(gold, save.getGold());
        OfflineEarningHelper.getInstance().apply(); // as GameScene.checkGameData does next
        assertEquals(gold + earning, save.getGold());
        // After payment the gap is used up, so simulation returns null and a second apply leaves
        // gold as it was.
        assertNull(layer.simulation());
        OfflineEarningHelper.getInstance().apply();
        assertEquals(gold + earning, save.getGold());
    }

    @Test
    public void aHiredChefsHappyTimeGivesItsRewardOnATap() {
        layer.addActor("chef_pucca", "chef");
        Chef chef = (Chef) layer.getChildByTag(GameLayer.CHEF_TAG);
        HashMap happy = HappyHourManager.getInstance().getHappyEntry("chef_pucca");
        // One tick short of the happy interval the chef is not yet happy and the next tick makes
        // it so, which checks the boundary exactly.
        run((int) HappyHourManager.getHappyInterval(happy) - 1);
        assertFalse(chef.isHappy());
        run(1);
        assertTrue(chef.isHappy());

        int gold = save.getGold();
        // The tap on tile 0,0 clears the happy state and pays the entry's reward value.
        tap(0, 0);
        assertFalse(chef.isHappy());
        assertEquals(gold + HappyHourManager.getHappyRewardValue(happy), save.getGold());
    }

    @Test
    public void droppedRecyclingTappedGoesIntoTheRecycleBoxWhichOpens() {
        layer.createDropRecycle(true);
        DroppedSprite drop = layer.getDrops().get(0);
        // The drop's position is already in layer space, so it is turned into a screen point the
        // same way as at(), without a tile.
        float x = layer.getPosition().x + drop.getPosition().x;
        float y = director.winSize().height - (layer.getPosition().y + drop.getPosition().y);
        assertTrue(layer.checkDropRecycle(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)));
        assertTrue(layer.getDrops().isEmpty());
        // Picking up the drop also sets the saved map's Drops count to 0 and raises the recycle
        // count to 1.
        assertEquals(0, ((Number) mcFrMapHelper.getInstance().saveMap().get("Drops")).intValue());
        assertEquals(1, GameLayer.getRecycleCount());

        int boxX = layer.getMapWidth();
        tap(boxX, 0);
        assertTrue(scene.hasMenu());

        // a box of the recycling table opens with the recycled item, for its price
        PRRecycleLayer box = find(scene, PRRecycleLayer.class).get(0);
        int gold = save.getGold();
        box.onOpenClick(new JCCSelector("Box1", box, "onOpenClick"));
        assertEquals(0, GameLayer.getRecycleCount());
        int paper = ((Number) ((HashMap) franchise.getMapData().get("Inventory")).get("BoxItem1")).intValue();
        assertTrue(RecyclingDocs.getItemCount0("Box1").contains(paper));
        // The gold change plus 100, the amount the test takes as the box's price, must be one of
        // the gold counts the table lists; e.g. a 500 reward at a price of 100 raises gold by 400.
        assertTrue(RecyclingDocs.getItemCount1("Box1").contains(save.getGold() - gold + 100));
        gold = save.getGold();
        box.onOpenClick(new JCCSelector("Box1", box, "onOpenClick"));
        // With the recycle count back at 0, the second open changes nothing.
        assertEquals("no recycled item left to open a box with", gold, save.getGold());
    }

    @Test
    public void aFriendsRecycleBoxCountsOncePerFriendAndCycle() {
        mcRecycleHelper.onStartFriendRecycle("sll_friend1");
        mcGameModeHelper.gameMode(mcGameModeHelper.GameMode.eFriendMode);
        // Game mode and friend recycling are shared state, so finally restores both even when an
        // assertion fails, keeping later tests out of friend mode.
        try {
            tap(layer.getMapWidth(), 0);
            // Two taps on the friend's box count once and open no menu; after that the friend
            // cannot be recycled again in this cycle.
            tap(layer.getMapWidth(), 0);
            assertFalse(scene.hasMenu());
            assertEquals(1, GameLayer.getRecycleCount());
            assertFalse(mcRecycleHelper.canFriendRecycle("sll_friend1"));
        } finally {
            mcGameModeHelper.gameMode(mcGameModeHelper.GameMode.eGameMode);
            mcRecycleHelper.onResumeSelfRecycle();
        }
    }

    /** Cooks the recipe on the wok (as GameScene.SetStoveItem starts it) and serves it with a tap. */
    private void cook(String recipe) {
        // Always uses the wok at 1,1, so the counts the callers check are for that one stove;
        // after serving, 60 more seconds pass before it returns.
        Stove wok = (Stove) layer.getChildByTag(1 * 100 + 2000 + 1);
        wok.strRecipeName = recipe;
        wok.setState(Stove.STATE_PREPARE);
        run(3 + RecipeDocs.getTime(recipe));
        tap(1, 1);
        run(60);
    }

    private static <T> ArrayList<T> find(CCNode node, Class<T> type) {
        ArrayList<T> found = new ArrayList<T>();
        if (type.isInstance(node)) found.add(type.cast(node));
        // Searches depth-first, each node before its children, starting with the given node
        // itself; getChildren is checked for null before iterating.
        if (node.getChildren() != null) for (CCNode child : node.getChildren()) found.addAll(find(child, type));
        return found;
    }

    @Test
    public void cookedDishesCountForTheDailyQuestAndTheRecipeQuests() {
        final ArrayList<String> heard = new ArrayList<String>();
        mcCmDataHelper.QuestCallback callback = (key, value) -> heard.add(key + "=" + value);
        mcCmDataHelper.getInstance().addQuestCallback(callback); // as DailyQuestManager2 hears them
        try {
            for (int i = 0; i < 3; i++) cook("R001");
        } finally {
            mcCmDataHelper.getInstance().removeQuestCallback(callback);
        }
        // Each cook yields one R001 event with value 1, however many dishes the recipe makes;
        // three of them move recipe_1 to step 1 without yet making its reward available.
        assertEquals(Arrays.asList("R001=1", "R001=1", "R001=1"), heard);
        assertEquals(1, mcQuestHelper.getStep("recipe_1"));
        assertFalse(mcQuestHelper.canGetReward("recipe_1"));
    }

    @Test
    public void aFinishedQuestPaysItsRewardOnceFromItsCell() {
        // The star changes set up a finished star_1 quest; one tick lets the quest page build its
        // cells.
        mcQuestHelper.changeDecoStar(1);
        mcQuestHelper.changeSellStar(2);
        scene.addMenu(new PRMenuLayer(PRQuestPage.MAIN, null));
        run(1);
        PRQuestCellView happyGuests = null;
        for (PRQuestCellView cell : find(scene, PRQuestCellView.class)) if ("star_1".equals(cell.getID())) happyGuests = cell;
        ArrayList<JCCButton> buttons = find(happyGuests, JCCButton.class);
        assertEquals(1, buttons.size());
        int gold = save.getGold();
        // Clicking twice pays 300 gold only once and hides the button, and no STAR quest is left
        // pending.
        happyGuests.onRewardClick(buttons.get(0));
        happyGuests.onRewardClick(buttons.get(0));
        assertEquals(gold + 300, save.getGold());
        assertFalse(buttons.get(0).getVisible());
        assertFalse(mcQuestHelper.existPendingByCategory(QuestCategory.STAR));
    }

    @Test
    public void cookingOnAStoveRaisesItsMasteryWithAStepUpAtItsThresholds() {
        final ArrayList<Object> stepUps = new ArrayList<Object>();
        mcGameUpdateEvent.iGameUpdate observer = (e, a, b, c) -> {
            if (e == mcGameUpdateEvent.eGameUpdate.EVENT_MASTER_STEPUP) stepUps.add(b + " " + c);
        };
        mcGameUpdateEvent.getInstance().AttachToSubject(observer);
        try {
            for (int i = 0; i < 3; i++) cook("R001");
        } finally {
            mcGameUpdateEvent.getInstance().DetachToSubject(observer);
        }
        // Three cooks reach the wok's first mastery threshold exactly once, reported with the
        // stove name "wok" and level 1.
        assertEquals(Arrays.asList("wok 1"), stepUps);
        scene.addMenu(new PRMenuLayer(PRMasterPage.MAIN, null));
        run(1);
        boolean shown = false;
        for (TextLabel label : find(scene, TextLabel.class)) shown |= "Lv 1 (3)".equals(label.getString());
        assertTrue(shown);
    }

    @Test
    public void packingEachTakeOutBoxClosesItAndTheFullOrderPaysItsReward() {
        mcTakeOutHelper.getInstance().updateTakeOut(false, true);
        PROrderLayer window = new PROrderLayer(mcTakeOutHelper.TYPE_ORDER);
        scene.addMenu(window);
        run(1);
        ArrayList<PROrderCellView> boxes = find(window, PROrderCellView.class);
        assertEquals(3, boxes.size());
        int exp = save.getExp();
        int sellStar = save.getSellStar();
        for (PROrderCellView box : boxes) {
            int gem = save.getGem();
            box.onClick(null);
            assertTrue(box.isPacked());
            assertFalse(box.getRecipe().getVisible());
            // Packing each box costs gems and hides its recipe; after all three are packed, exp
            // and sell stars rise and the take-out type moves to TYPE_COOL.
            assertTrue(save.getGem() < gem);
        }
        assertTrue(save.getExp() > exp);
        assertTrue(save.getSellStar() > sellStar);
        assertEquals(mcTakeOutHelper.TYPE_COOL, mcTakeOutHelper.getInstance().getType());
    }

    @Test
    public void aNewObjectPutDownIsPaidThenAndOneTheInventoryKeepsComesOutOfIt() {
        EditLayer edit = new EditLayer(scene);
        scene.addChild(edit);
        HashMap objects = (HashMap) franchise.getMapData().get("Objects");

        int gold = save.getGold();
        int decoStar = save.getDecoStar();
        // A purchased object placed at 3,6 is written to the map's Objects under the key "3,6",
        // costs 100 gold and adds one deco star.
        edit.startEditMode("chair_red");
        edit.cTouchesBegan(at(MotionEvent.ACTION_DOWN, 3, 6));
        edit.cTouchesEnded(at(MotionEvent.ACTION_UP, 3, 6));
        assertEquals("chair_red", objects.get("3,6"));
        assertEquals(gold - 100, save.getGold());
        assertEquals(decoStar + 1, save.getDecoStar());

        mcFrDataHelper.getInstance().addInventoryObject("anim_lantern", 1);
        int gems = save.getGem();
        edit.startEditMode("anim_lantern");
        // onto a counter's tile it does not go
        edit.cTouchesBegan(at(MotionEvent.ACTION_DOWN, 5, 4));
        edit.cTouchesMoved(at(MotionEvent.ACTION_MOVE, 5, 4));
        assertFalse(edit.editCheck);
        edit.cTouchesEnded(at(MotionEvent.ACTION_UP, 5, 4));
        assertEquals("counter", objects.get("5,4"));
        edit.cTouchesBegan(at(MotionEvent.ACTION_DOWN, 2, 3));
        edit.cTouchesEnded(at(MotionEvent.ACTION_UP, 2, 3));
        assertEquals("anim_lantern", objects.get("2,3"));
        // An object taken from the inventory is placed without gem cost, and its inventory count
        // drops from 1 to 0.
        assertEquals(gems, save.getGem());
        assertEquals(0, ((HashMap) franchise.getMapData().get("Inventory")).get("anim_lantern"));

        // Reloading the game builds nodes for both placed objects, at tags 2306 and 2203 by the x
        // * 100 + 2000 + y rule.
        layer.LoadGame();
        assertTrue(layer.getChildByTag(3 * 100 + 2000 + 6) != null);
        assertTrue(layer.getChildByTag(2 * 100 + 2000 + 3) != null);
    }
}

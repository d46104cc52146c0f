/*
 * Plays a recipe gift end to end against a GameServer started for each test: two platform players
 * are registered and made friends over HTTP, player a sends the recipe through the gift popup, and
 * player b's gift data is reloaded until the recipe lands in the franchise inventory. The class
 * listens for SENT_GIFT server events itself, and the acting player switches by setting the
 * session's UDID before each side acts. setUp gives a default save and franchise and a friend list
 * holding a and b; tearDown detaches the listener and stops the director and the server.
 */
package com.dalsalix.pucca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcServerEvent;
import Helper.mcServerEvent.eServerEvent;

import Platform.mc360Friends;
import Platform.mcPlatformInstance;
import Platform.mcPlatformKeys;

import app.data.FranchiseData;
import app.data.RecipeDocs;
import app.data.SaveData;
import app.data.SessionManager;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.layer.page.PRInventoryPage;
import com.dalsalix.pucca.popup.PRPopupManager;

import com.valsaro.restaurantforkakao.PRActivity;

import gameserver.GameServer;

import giftSys.mcRSDataHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonUtil2;

/** The gift popup against the game-server stand-in: a friend gets the recipe sent. */
@RunWith(RobolectricTestRunner.class)
public class GiftPopupTest implements mcServerEvent.iServerEvent {
    /**
     * Counts calls to onSentGift, the method the popup's selector names; one is expected after a
     * send and another when a refused popup opens.
     */
    public static class Target {
        int calls;

        public void onSentGift(Object sender) {
            calls++;
        }
    }

    private final CCDirector director = CCDirector.sharedDirector();
    /**
     * One entry per SENT_GIFT event, holding its success flag; the count shows whether a second
     * send made a request.
     */
    private final ArrayList<Boolean> sent = new ArrayList<Boolean>();
    private GameServer server;
    private JCCScene scene;
    private FranchiseData franchise;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        PRActivity activity = Robolectric.buildActivity(PRActivity.class).setup().get();
        // Platform ids are prefixed with sll, matching the sll_a and sll_b users posted in the
        // test.
        mcPlatformKeys._platformPrefix = "sll";
        director.attachInView(new CCGLSurfaceView(activity));
        SaveData save = new SaveData();
        save.createDefault("save", new Object());
        mcCmDataHelper.getInstance().setData(save);
        franchise = new FranchiseData();
        franchise.createDefault("franchise", new Object());
        mcFrDataHelper.getInstance().setData(franchise);
        mc360Friends friends = new mc360Friends();
        friends.setData(new HashMap());
        // Ann is friend a and Bob friend b; the sender name read back later is Ann, a's display
        // name.
        friends.addGameFriend("a", "Ann", null, null, false);
        friends.addGameFriend("b", "Bob", null, null, false);
        mcPlatformInstance.setFriends(friends);
        // Attached before the scene runs so no gift result is missed; tearDown detaches it so the
        // next test starts without this listener.
        mcServerEvent.getInstance().AttachToSubject(this);
        scene = new JCCScene();
        director.runWithScene(scene);
    }

    @After
    public void tearDown() {
        mcServerEvent.getInstance().DetachToSubject(this);
        director.end();
        server.stop();
    }

    @Override
    public void onServerEvent(eServerEvent event, boolean success, Object param1, Object param2) {
        if (event == eServerEvent.SENT_GIFT) sent.add(success);
    }

    /**
     * Keeps the finished request from either Success or Fail, so a caller can wait for the reply
     * whether it succeeded or not.
     */
    static final class Reply implements NetworkListener {
        HttpRequest request;

        public void PostDataHandle(HttpRequest r) {
        }

        public void Success(HttpRequest r) {
            request = r;
        }

        public void Fail(HttpRequest r) {
            request = r;
        }
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 1000 times, 10 ms apart with the main looper run each time, about ten
        // seconds in all; it returns without failing when time runs out, leaving the caller's
        // assertions to report it.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void post(String path, String... params) throws Exception {
        final Reply reply = new Reply();
        HttpRequest request = new HttpRequest(reply, "POST");
        // Every request carries the game id and auth first, then the caller's params read as name
        // and value pairs, so params must have an even count.
        request.addParam("game", GameInfo.getInstance().getGame());
        request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
        for (int i = 0; i < params.length; i += 2) request.addParam(params[i], params[i + 1]);
        request.execute(PRActivity.getURL() + path);
        idleUntil(() -> reply.request != null);
    }

    private static JCCButton buttonWith(org.cocos2d.nodes.CCNode node, String text) {
        // Depth-first search for the first JCCButton whose text label reads exactly text; buttons
        // without a label are passed over.
        if (node instanceof JCCButton && ((JCCButton) node).getText() != null && text.equals(((JCCButton) node).getText().getString())) {
            return (JCCButton) node;
        }
        for (org.cocos2d.nodes.CCNode c : node.getChildren()) {
            JCCButton b = buttonWith(c, text);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void giftRecipeSentToAFriendReachesThemOnceADay() throws Exception {
        for (String id : new String[] {"sll_a", "sll_b"}) {
            // Each user is registered through the platform login path first; the request from a
            // and the accept from b then make them friends on the server.
            post(ServerPaths.getLoginExtraPlatform2(), "uuid", id, "nickname", id, "platform_type", "sll", "version", PRActivity.getProjectVersion());
        }
        post(ServerPaths.requestSqlFriend(), "uuid", "sll_a", "friend", "sll_b");
        post(ServerPaths.acceptSqlFriend(), "uuid", "sll_b", "friend", "sll_a");
        // Sending runs as sll_a.
        SessionManager.getInstance().setValue("UDID", "sll_a");

        Target target = new Target();
        JCCPopup popup = PRPopupManager.showGiftRecipePopup("sll_b", new JCCSelector("", target, "onSentGift"));
        // The first recipe of the gift stove, special ones kept, is the one the popup is expected
        // to offer.
        String recipe = (String) RecipeDocs.getInstance().getIdsByStove(PRPopupManager.GIFT_STOVE, false).get(0);
        JCCButton send = buttonWith(popup, RecipeDocs.getRecipeName(recipe));
        assertNotNull(send);
        // Index 0 selects the first command, the send; its result arrives as a server event,
        // awaited below.
        popup.onCommandClick(new JCCSelector(0, popup, "onCommandClick"));
        idleUntil(() -> !sent.isEmpty());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0));
        assertEquals(1, target.calls);
        // the record is the sender's friend entry; at home his save takes it and the day's count
        assertTrue(mcPlatformInstance.friends().isSentGift(mcPlatformInstance.friends().getFriend("b")));
        mcPlatformInstance.friends().refreshSentGiftData();
        assertTrue(mcCmDataHelper.getInstance().containGiftSent("sll_b"));
        assertEquals(1, mcCmDataHelper.giftDayCount());

        // the friend takes the gift: the recipe goes to their inventory, and the message names the sender
        ArrayList<Object> senders = new ArrayList<Object>();
        mcGameUpdateEvent.iGameUpdate names = (event, item, name, none) -> {
            if (event == mcGameUpdateEvent.eGameUpdate.EVENT_EACH_GIFT_RECIEVED) senders.add(name);
        };
        mcGameUpdateEvent.getInstance().AttachToSubject(names);
        // Switching the UDID makes the reload fetch sll_b's gifts.
        SessionManager.getInstance().setValue("UDID", "sll_b");
        mcRSDataHelper.getInstance().reload();
        idleUntil(() -> {
            // refresh is called on every poll, and the loop ends once the franchise has any
            // Inventory map.
            mcRSDataHelper.getInstance().refresh();
            return franchise.getMapData().get("Inventory") != null;
        });
        mcGameUpdateEvent.getInstance().DetachToSubject(names);
        // One copy of the recipe, and exactly one gift message, naming Ann.
        assertEquals(1, ((HashMap) franchise.getMapData().get("Inventory")).get(recipe));
        assertEquals("[Ann]", senders.toString());
        // The map helper reads the franchise data again so the inventory page builds its cells
        // from the updated inventory.
        mcFrMapHelper.getInstance().load(franchise.getMapData());
        assertTrue(PRInventoryPage.MAIN.onCreateCellData().contains(RecipeDocs.getInstance().getEntry(recipe)));

        // a second gift to the same friend the same day is refused without a request
        SessionManager.getInstance().setValue("UDID", "sll_a");
        JCCPopup again = PRPopupManager.showGiftRecipePopup("sll_b", new JCCSelector("", target, "onSentGift"));
        // Opening the popup again already calls the selector a second time with no new SENT_GIFT
        // event, and the popup carries no recipe button.
        assertEquals(2, target.calls);
        assertEquals(1, sent.size());
        assertEquals(null, buttonWith(again, RecipeDocs.getRecipeName(recipe)));
    }
}

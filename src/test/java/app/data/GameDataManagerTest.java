/*
 * Drives the player's data through each way it is loaded: the tables and a new player's state
 * after GameDataLoader runs, the fall-back from a damaged save to its copy and then to default
 * values, a friend's archive swapped in and back out through mcReloadHelper, and an upload that a
 * later GetGameData fetch brings back from a GameServer started in the test. Each test first
 * builds the activity and sets normal game mode. Save files are written through SaveData and
 * FranchiseData, and load() runs before any helper is read.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import AndroidNetWorkHelper.GetGameData;

import GameScene.GameLayer;

import Helper.mcActorHelper;
import Helper.mcCmDataHelper;
import Helper.mcFrMapHelper;
import Helper.mcGameModeHelper;
import Helper.mcReloadHelper;

import Platform.mcPlatformKeys;
import Platform.mcPlatformPlayer;

import com.dalsalix.cocos2d.JCCScene;
import com.valsaro.restaurantforkakao.PRActivity;

import data.GameDataLoader;
import data.LevelTable;
import data.QuestCategory;

import gameserver.GameServer;

import java.io.FileOutputStream;
import java.util.HashMap;

import org.cocos2d.types.ccColor4B;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import util.DataLoader;

import valsaro.json.JsonUtil2;

/** The player's data as the title scene's loading reads it, and as the game falls back, uploads and fetches it. */
@RunWith(RobolectricTestRunner.class)
public class GameDataManagerTest {
    /**
     * Passed as the lock argument to every createDefault and save call in this class, so all of
     * them share one object.
     */
    private final Object lock = new Object();

    @Before
    public void setUp() {
        // Each test starts from a set-up activity in normal game mode; the friend test switches
        // modes itself and returns to eGameMode before reading local data.
        Robolectric.buildActivity(PRActivity.class).setup();
        mcGameModeHelper.gameMode(mcGameModeHelper.GameMode.eGameMode);
    }

    /** As the title scene's loading runs it. */
    private static void load() {
        GameDataLoader.init();
        // loadData reports success as a boolean, so a failed load stops the test here rather than
        // at a half-filled table.
        assertTrue(GameDataLoader.loadData());
        mcActorHelper.getInstance();
    }

    /** A player's files as the save classes write them: the save (and its copy) and its franchise. */
    private SaveData writeSave(int gold) {
        SaveData save = new SaveData();
        // createDefault fills in a new player's values, and Gold is then overwritten so a later
        // load can be told apart from a new player's default.
        save.createDefault("save", lock);
        save.put("Gold", gold);
        assertTrue(save.save("save", lock));
        FranchiseData franchise = new FranchiseData();
        // The franchise is written under the file name the save points to, keeping the two files
        // paired.
        assertTrue(franchise.createDefault(save.getCurFranchiseFileName(), lock));
        assertTrue(franchise.save(save.getCurFranchiseFileName(), lock));
        return save;
    }

    private static void damage(String name) throws Exception {
        // Overwrites only the named file, in place, with text that does not parse as a save.
        FileOutputStream out = new FileOutputStream(FileStore.getFile(name));
        out.write("not a save".getBytes("utf-8"));
        out.close();
    }

    @Test
    public void loaderFillsTheTablesAndANewPlayersData() {
        load();
        // Each assertion reads one table the loader filled; the counts and ids are those of the
        // shipped data files.
        assertEquals(2, DailyQuestManager.getQuestInfos("R_D04").size());
        assertTrue(LevelTable.getInstance().getExpMax(1) > 0);
        assertEquals(2, SpriteAnimationCache.getInstance().getImages("chef_abyo_idle").size());
        assertEquals(0, SpriteAnimationCache.getInstance().getDelay("chef_abyo_idle"));
        assertFalse(QuestDataSource.getInstance().getQuests(QuestCategory.RECIPE).isEmpty());
        // No save is written in this test, so the level read back is a new player's, 1.
        assertEquals(1, mcCmDataHelper.level());
        assertTrue(mcFrMapHelper.getInstance().getWidth() > 0);
    }

    @Test
    public void damagedSaveFallsBackToItsCopyThenToANewPlayer() throws Exception {
        writeSave(4321);
        // Only the main save is damaged; its copy, save_, still holds 4321, and the load is
        // expected to take the gold from it.
        damage("save");
        load();
        assertEquals(4321, mcCmDataHelper.gold());

        damage("save_");
        // With both the save and its copy damaged, loadAll still returns true, and the gold
        // matches a freshly created default save.
        assertTrue(GameDataManager.getInstance().loadAll());
        SaveData newPlayer = new SaveData();
        newPlayer.createDefault("save", lock);
        assertEquals(newPlayer.getGold(), mcCmDataHelper.gold());
    }

    @Test
    public void aFriendsRestaurantIsShownThenTheOwnComesBack() throws Exception {
        SaveData own = writeSave(777);
        load();
        JCCScene scene = new JCCScene();
        // LoadGame places the player's own map objects; objects keeps a copy of that map as it was
        // before the friend's data is shown.
        GameLayer layer = new GameLayer(scene, ccColor4B.ccc4(0, 0, 0, 255), 320, 480);
        layer.LoadGame();
        HashMap objects = new HashMap(mcFrMapHelper.getInstance().getObjects(mcFrMapHelper.eType.OBJECT));
        // the friend's archive, as the server hands it: a save and its franchise
        HashMap save = FileStore.load("save");
        // Gold 42 and one map object fewer, at 1,1, set the friend's data apart from the player's
        // 777 and full map.
        save.put("Gold", 42);
        String name = own.getCurFranchiseFileName();
        HashMap franchise = FileStore.load(name);
        ((HashMap) ((HashMap) franchise.get("Map")).get("Objects")).remove("1,1");
        HashMap archive = new HashMap();
        // Each file is wrapped by DataLoader.creatBackData under its own file name, and the whole
        // archive is then serialised to JSON for setGameData.
        archive.put("save", DataLoader.creatBackData(save));
        archive.put(name, DataLoader.creatBackData(franchise));

        mcGameModeHelper.gameMode(mcGameModeHelper.GameMode.eFriendMode);
        // Friend mode is set first and FRIEND_DATA names the source; the reload should replace
        // both the gold and the objects the layer shows.
        mcReloadHelper.getInstance().setGameData(JsonUtil2.serialize(archive), mcReloadHelper.eType.FRIEND_DATA);
        assertTrue(mcReloadHelper.getInstance().realodData(layer));
        assertEquals(42, mcCmDataHelper.gold());
        assertEquals(objects.size() - 1, layer.getObjectList().getAll().size());

        mcGameModeHelper.gameMode(mcGameModeHelper.GameMode.eGameMode);
        // LOCAL_DATA with a null payload is expected to restore 777, the same objects as the copy
        // taken before, and the full count on the layer.
        mcReloadHelper.getInstance().setGameData(null, mcReloadHelper.eType.LOCAL_DATA);
        assertTrue(mcReloadHelper.getInstance().realodData(layer));
        assertEquals(777, mcCmDataHelper.gold());
        assertEquals(objects, mcFrMapHelper.getInstance().getObjects(mcFrMapHelper.eType.OBJECT));
        assertEquals(objects.size(), layer.getObjectList().getAll().size());
    }

    @Test
    public void uploadedSaveComesBackThroughGetGameData() throws Exception {
        GameServer server = GameServer.start();
        try {
            // A guest platform player under the sll prefix is set up before any data is written or
            // uploaded.
            mcPlatformKeys._platformPrefix = "sll";
            mcPlatformPlayer.getInstance().writeGuestPlatform();
            writeSave(2500);
            load();
            GameDataManager.getInstance().uploadSaveData();

            // objects is the map getObjects returns; uploaded snapshots it, and clearing it
            // afterwards leaves a fetch from the server as the only way the snapshot can come
            // back.
            HashMap objects = mcFrMapHelper.getInstance().getObjects(mcFrMapHelper.eType.OBJECT);
            HashMap uploaded = new HashMap(objects);
            // Spending 100 drops the local gold to 2400, so the loop below ends early only once
            // the fetched 2500 has been applied.
            mcCmDataHelper.getInstance().changeGold(-100, false, "test", "spent");
            objects.clear();
            // asked again until the upload, sent off the main thread, has landed
            for (int i = 0; i < 50 && mcCmDataHelper.gold() != 2500; i++) {
                // Each round asks again, waits 100 ms and runs the main looper so a posted result
                // is applied; 50 rounds give about five seconds before the assertions are reached.
                new GetGameData().getGame();
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2500, mcCmDataHelper.gold());
            assertEquals(uploaded, mcFrMapHelper.getInstance().getObjects(mcFrMapHelper.eType.OBJECT));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }
}

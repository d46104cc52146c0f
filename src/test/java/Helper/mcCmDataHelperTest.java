/*
 * Exercises the shared data helper against a fresh default save: gold and experience changes, the
 * level and star-level thresholds, the day change and the purchase-check flag. Before each test
 * the class attaches itself as an observer on the game update bus and records every event it
 * hears, so assertions can read the latest one of a kind. After each test it detaches, so later
 * tests do not add to this list.
 */
package Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Helper.mcGameUpdateEvent.eGameUpdate;

import app.data.CheckType;
import app.data.LoadError;
import app.data.SaveData;

import com.valsaro.restaurantforkakao.PRActivity;

import data.LevelTable;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mcCmDataHelperTest implements mcGameUpdateEvent.iGameUpdate {
    /**
     * Each entry holds the event and its first two arguments; the third is dropped because no
     * assertion reads it.
     */
    private final ArrayList<Object[]> events = new ArrayList<Object[]>();
    private SaveData save;

    @Before
    public void setUp() {
        Robolectric.buildActivity(PRActivity.class).create();
        save = new SaveData();
        save.createDefault("save", new Object());
        mcCmDataHelper.getInstance().setData(save);
        mcGameUpdateEvent.getInstance().AttachToSubject(this);
    }

    @After
    public void tearDown() {
        mcGameUpdateEvent.getInstance().DetachToSubject(this);
    }

    @Override
    public void UpdateData(eGameUpdate event, Object arg1, Object arg2, Object arg3) {
        events.add(new Object[] {event, arg1, arg2});
    }

    /**
     * Scans the whole list and keeps the last match, so after two CHG_GOLD events it returns the
     * later one; it returns null when none of that kind fired, which the no-level-up assertions
     * rely on.
     */
    private Object[] last(eGameUpdate event) {
        Object[] found = null;
        for (Object[] e : events) {
            if (e[0] == event) {
                found = e;
            }
        }
        return found;
    }

    @Test
    public void goldAndExpChangesFireUpdatesAndLevelUpComesAtTheTableThreshold() {
        int gold = save.getGold();
        mcCmDataHelper.getInstance().changeGold(50, false, "test", "gold");
        assertEquals(gold + 50, save.getGold());
        // Index 2 is the notification's second argument, which for CHG_GOLD carries the new gold
        // total.
        assertEquals(gold + 50, last(eGameUpdate.CHG_GOLD)[2]);

        // The exp needed to leave level 1, read from the level table; it must exceed 1 so that
        // threshold - 1 is a positive amount that still stays short of a level-up.
        int threshold = LevelTable.getInstance().getExpMax(1);
        assertTrue(threshold > 1);
        mcCmDataHelper.getInstance().changeExp(threshold - 1, false, "test");
        assertEquals(threshold - 1, last(eGameUpdate.CHG_EXP)[2]);
        assertEquals(null, last(eGameUpdate.EVENT_LEVELUP));
        assertEquals(1, mcCmDataHelper.level());

        // One more point reaches the threshold exactly. EVENT_LEVELUP carries the old and new
        // level (1 and 2), and the current exp drops back to 0. With a threshold of 10, exp reads
        // 9, then reaches 10, and the player is at level 2 with 0.
        mcCmDataHelper.getInstance().changeExp(1, false, "test");
        Object[] levelUp = last(eGameUpdate.EVENT_LEVELUP);
        assertEquals(1, levelUp[1]);
        assertEquals(2, levelUp[2]);
        assertEquals(2, mcCmDataHelper.level());
        assertEquals(0, mcCmDataHelper.currentExp());
    }

    @Test
    public void starsRaiseTheStarLevelAtTheStarTableThreshold() {
        int level = mcCmDataHelper.starLevel();
        int next = mcCmDataHelper.starMax();
        // One star short of starMax raises no star level, and the deco_star quest value becomes
        // next - 1. The second call passes false as its last argument and leaves that value
        // unchanged, while the star count reaches next.
        mcCmDataHelper.getInstance().changeDecoStar(next - 1, false, null, true);
        assertEquals(null, last(eGameUpdate.EVENT_STAR_LEVELUP));
        assertEquals(next - 1, mcQuestHelper.getValue("deco_star"));
        mcCmDataHelper.getInstance().changeDecoStar(1, false, null, false);
        assertEquals(level + 1, last(eGameUpdate.EVENT_STAR_LEVELUP)[2]);
        assertEquals(next, mcCmDataHelper.star());
        assertEquals(next - 1, mcQuestHelper.getValue("deco_star"));
    }

    @Test
    public void aNewDayCountsConsecutiveDaysOnceAndResetsTheDailyCounts() {
        // Day number since the epoch: the millisecond time divided by one day's 86,400,000 ms.
        long today = mcTimeHelper.getCurrentTime() / (1000L * 60 * 60 * 24);
        assertFalse("a new player's first day follows no earlier day", mcCmDataHelper.getInstance().isConsectutiveDays());
        assertEquals(1, mcCmDataHelper.getInstance().getConsecutiveDays());
        // With LastDay set to yesterday and a run of 3, the next check counts a consecutive day.
        // The run becomes 4, the gift count set to 4 is reset to 0 and EVENT_CHANGE_DAY fires. A
        // second check on the same day returns false.
        save.put("LastDay", today - 1);
        save.put("ConsecutiveDays", 3);
        mcCmDataHelper.getInstance().setFriendsGiftCount(4, false);

        assertTrue(mcCmDataHelper.getInstance().isConsectutiveDays());
        assertEquals(4, mcCmDataHelper.getInstance().getConsecutiveDays());
        assertEquals(0, mcCmDataHelper.giftDayCount());
        assertTrue(last(eGameUpdate.EVENT_CHANGE_DAY) != null);
        assertFalse(mcCmDataHelper.getInstance().isConsectutiveDays());

        // A gap of three days is still a new day, but it restarts the run at 1.
        save.put("LastDay", today - 3);
        assertTrue(mcCmDataHelper.getInstance().isConsectutiveDays());
        assertEquals(1, mcCmDataHelper.getInstance().getConsecutiveDays());
    }

    @Test
    public void onlyThePurchaseCheckMarksASuperBlackUser() {
        // Fires the bus directly: an argument of LoadError.MAX leaves the flag unset, while
        // CheckType.CHECK_DATA sets it.
        mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_SUPER_BLACK, LoadError.MAX, null, null);
        assertFalse(mcCmDataHelper.getInstance().isSuperBlackUser());
        mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_SUPER_BLACK, CheckType.CHECK_DATA, null, null);
        assertTrue(mcCmDataHelper.getInstance().isSuperBlackUser());
    }
}

/*
 * Checks the daily quest tables and per-day state, and the invite list, after the activity is set
 * up and game data loaded before each test. Quests are drawn 40 times at levels 10 and 11 to
 * collect every eligible pick. Today's quest is loaded from a hand-built DailyQuest section to
 * check the reset and target rules. Invites are set from a raw list to check filtering, ordering
 * and removal.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Helper.mcTimeHelper;

import com.valsaro.restaurantforkakao.PRActivity;

import data.GameDataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily quest's table and per-day rules, and the invite lists, on the loaded data. */
@RunWith(RobolectricTestRunner.class)
public class DailyQuestAndInviteTest {
    @Before
    public void setUp() {
        Robolectric.buildActivity(PRActivity.class).setup();
        GameDataLoader.init();
        GameDataLoader.loadData();
    }

    /** Today's quest as the save's DailyQuest section holds it. */
    private static void loadQuest(long startTime, boolean finished, Object... progress) {
        // progress alternates key and value, so ("R001", 3, "order_complete", 2) gives R001=3 and
        // order_complete=2.
        HashMap items = new HashMap();
        for (int i = 0; i < progress.length; i += 2) {
            items.put(progress[i], progress[i + 1]);
        }
        HashMap state = new HashMap();
        state.put("QuestID", "R_D01");
        state.put("StartTime", startTime);
        state.put("QuestFinished", finished);
        state.put("QuestItem", items);
        HashMap store = new HashMap();
        store.put("DailyQuest", state);
        // load is followed by checkDailyReset, so a start time from an earlier day is cleared
        // before any assertion reads the quest.
        DailyQuestManager2.getInstance().load(store);
        DailyQuestManager2.checkDailyReset();
    }

    @Test
    public void questsArePickedByTheirInclusiveLevelRangeAndTypedByTheirKey() {
        HashSet atTen = new HashSet();
        HashSet atEleven = new HashSet();
        // Forty random draws per level go into sets. The expected sets show that level 10 falls
        // inside the ranges of R_D01, deco_star_D02 and sell_star_D03, while level 11 falls
        // outside the first two and inside R_D04's.
        for (int i = 0; i < 40; i++) {
            atTen.add(DailyQuestManager.pickQuestForLevel(10));
            atEleven.add(DailyQuestManager.pickQuestForLevel(11));
        }
        assertEquals(new HashSet(Arrays.asList("R_D01", "deco_star_D02", "sell_star_D03")), atTen);
        assertEquals(new HashSet(Arrays.asList("R_D04", "sell_star_D03")), atEleven);
        assertEquals(QuestType.COOK_RECIPE, DailyQuestManager.getQuestToken("R_D04"));
        assertEquals(QuestType.SELL_STAR, DailyQuestManager.getQuestToken("sell_star_D03"));
        // An unknown key gives NONE rather than failing.
        assertEquals(QuestType.NONE, DailyQuestManager.getQuestToken("nope"));
    }

    @Test
    public void todaysQuestResetsNextDayAndIsMetOnlyWithEveryTarget() {
        long now = mcTimeHelper.getCurrentTime();
        // Date.setDate with the day minus one moves back one calendar day and rolls over month
        // boundaries, giving a start time on the previous day.
        Date yesterday = new Date(now);
        yesterday.setDate(yesterday.getDate() - 1);
        loadQuest(yesterday.getTime(), true, "R001", 3, "order_complete", 2);
        // Yesterday's finished quest is reset: it is no longer finished and its R001 progress
        // reads 0.
        assertFalse(DailyQuestManager2.isFinished());
        assertEquals(0, DailyQuestManager2.getProgress(new QuestInfo(0, "R001", 3)));

        loadQuest(now, false, "R001", 3, "order_complete", 1);
        // order_complete at 1 falls short where 2 is met, so every target must reach its count.
        assertFalse(DailyQuestManager2.areAllTargetsMet("R_D01"));
        // progress keys are case-sensitive
        loadQuest(now, false, "R001", 3, "ORDER_COMPLETE", 2);
        assertFalse(DailyQuestManager2.areAllTargetsMet("R_D01"));
        loadQuest(now, false, "R001", 3, "order_complete", 2);
        assertTrue(DailyQuestManager2.areAllTargetsMet("R_D01"));
        // once rewarded it is neither met again nor rewarded twice (and takes no more progress)
        loadQuest(now, true, "R001", 3, "order_complete", 2);
        assertFalse(DailyQuestManager2.areAllTargetsMet("R_D01"));
        assertFalse(DailyQuestManager2.claimReward());
    }

    /**
     * time is stored as a Date, and userdata is added only when withUser is true.
     */
    private static HashMap invite(String uuid, long time, boolean withUser) {
        HashMap invite = new HashMap();
        invite.put("uuid", uuid);
        invite.put("time", new Date(time));
        if (withUser) {
            invite.put("userdata", new HashMap());
        }
        return invite;
    }

    @Test
    public void invitesKeepValidOnesNewestFirstAndRemoveOneMatch() {
        ArrayList received = new ArrayList();
        received.add(invite("a", 1000L, true));
        received.add(invite("b", 3000L, true));
        received.add(invite("c", 2000L, false));
        received.add(invite("a", 500L, true));
        // From a, b, c without userdata and an older a, three remain: c is dropped and both a
        // entries are kept. Newest first gives b (3000), a (1000), a (500).
        InviteManager.setInvites(received);
        ArrayList invites = InviteManager.getInvites();
        assertEquals(3, invites.size());
        assertEquals("b", ((HashMap) invites.get(0)).get("uuid"));
        assertEquals(500L, ((Date) ((HashMap) invites.get(2)).get("time")).getTime());

        // Only the first a (1000) is removed, leaving b and the older a; the list read earlier
        // shrinks with it.
        InviteManager.removeInvite("a");
        assertEquals(2, invites.size());
        assertEquals(500L, ((Date) ((HashMap) invites.get(1)).get("time")).getTime());
        assertTrue(InviteManager.getPendingInvites().isEmpty());
    }
}

package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valsaro.restaurantforkakao.PRActivity;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shipped tables, read through the first commit's own table classes. */
@RunWith(RobolectricTestRunner.class)
public class GameTablesTest {
    @Before
    public void startActivity() {
        Robolectric.buildActivity(PRActivity.class).setup();
    }

    @Test
    public void shippedTablesFeedTheirReaders() {
        assertEquals(2, ShopDocs.getInstance().getItemsByType(PriceType.GEM).size());
        assertEquals(6000, ShopDocs.getInstance().getQuantity("gold_large"));
        // wok: default 1 plus one extra for each of the limits 3 and 8 reached at level 8
        assertEquals(3, StoveCounterDocs.getInstance().getCount("wok", 8));
        assertEquals(0, StoveCounterDocs.getInstance().getChefIndex("counter") + 1);
        assertEquals("T02", TakeOutDocs.getInstance().getRecipeIdForLevel(9));
        assertEquals(50, TakeOutDocs.getTimeLimit(TakeOutDocs.getInstance().GetRecipe("T01")) / 72);
        assertEquals(2, StarDocs.getInstance().getBadgeLevel(12));
        assertEquals(Arrays.asList(100), RecyclingDocs.getPrices(RecyclingDocs.getEntry("Box1")));
        assertEquals(Arrays.asList(5, 8, 12), RecyclingDocs.getItemCount0("Box3"));
        // recipes: special (gift) ones are left out on request; an unknown id falls back to the default
        assertEquals(2, RecipeDocs.getInstance().getIdsByStove("wok", true).size());
        assertNull(RecipeDocs.getInstance().getIdsByStove("gift", true));
        assertEquals("R001", RecipeDocs.getId(RecipeDocs.getInstance().GetRecipe("nope")));
        assertEquals(120000L, RecipeDocs.getTimeMillis("R004"));
        // actors, loaded the way the game loads them, for a new player (level 1)
        SaveData save = new SaveData();
        save.createDefault("save", new Object());
        Helper.mcCmDataHelper.getInstance().setData(save);
        Helper.mcActorHelper.getInstance();
        assertEquals(Arrays.asList(3000), ActorTable.getPriceValues(ActorTable.getActor("chef_abyo")));
        // unlocked first: pet_mio (level 1, order 2) before pet_yani (level 2, order 1)
        assertEquals("pet_mio", ActorTable.getActorId((HashMap) ActorTable.getActorsByCategory("pet").get(0)));
    }

    @Test
    public void happyHourRulesSeparateActiveCasesAndDurations() {
        HappyHourManager hh = HappyHourManager.getInstance();
        // chef_ching is listed but inactive
        assertEquals(2, hh.getActorList(HappyCategory.CHEF).size());
        assertTrue(hh.indexOfActor(HappyCategory.CHEF, "CHEF_ABYO") >= 0);
        assertEquals(-1, hh.indexOfActor(HappyCategory.CHEF, "chef_ching"));
        assertEquals(0, StoveCounterDocs.getInstance().getChefIndex("wok")
                - hh.indexOfActor(HappyCategory.CHEF, "chef_pucca"));
        // the special time match is case-sensitive, and an entry without it gives 0
        assertEquals(Integer.valueOf(45), hh.getSpecialTime("chef_abyo"));
        assertEquals(Integer.valueOf(0), hh.getSpecialTime("CHEF_ABYO"));
        // an entry without a duration counts as absent
        assertNull(hh.getHappyEntry("pet_mio"));
        HashMap yani = hh.getHappyEntry("pet_yani");
        assertEquals(30.0f, HappyHourManager.getHappyDuration(yani), 0f);
        assertEquals(PriceType.GOLD, HappyHourManager.getHappyRewardType(yani));
    }
}

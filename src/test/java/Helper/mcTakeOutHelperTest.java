/*
 * Drives a take-out order through its states on a fresh default save. A forced update creates an
 * order, flash packing is paid in gems, and once every single and social recipe is packed the next
 * update pays exp and sell stars and moves the order to its cool type. A second test shows that an
 * order whose start time is a day old also cools but pays no exp.
 */
package Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Helper.mcGameUpdateEvent.eGameUpdate;

import app.data.SaveData;

import com.valsaro.restaurantforkakao.PRActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mcTakeOutHelperTest {
    /**
     * Second argument of each TAKEOUT_CHANGE in arrival order: index 0 is the new order's type,
     * index 1 the cool type.
     */
    private final ArrayList<Object> types = new ArrayList<Object>();

    @Test
    public void flashPackingPaysGemsAndAPackedOrderPaysItsRewardThenCools() {
        Robolectric.buildActivity(PRActivity.class).create();
        SaveData save = new SaveData();
        save.createDefault("save", new Object());
        mcCmDataHelper.getInstance().setData(save);
        mcGameUpdateEvent.iGameUpdate observer = (e, a, b, c) -> {
            if (e == eGameUpdate.TAKEOUT_CHANGE) types.add(b);
        };
        mcGameUpdateEvent.getInstance().AttachToSubject(observer);
        try {
            mcTakeOutHelper takeOut = mcTakeOutHelper.getInstance();
            takeOut.updateTakeOut(false, true);
            assertEquals(mcTakeOutHelper.TYPE_ORDER, types.get(0));
            // The order lives in the save under TakeOut, with Single and Social lists of recipe
            // entries that the rest of the test indexes into.
            HashMap order = (HashMap) save.get("TakeOut");
            ArrayList single = (ArrayList) order.get("Single");
            ArrayList social = (ArrayList) order.get("Social");
            assertFalse(single.isEmpty());
            // The first single recipe must be one the player has already unlocked.
            assertFalse(mcRecipeHelper.isLock(mcTakeOutHelper.recipeId((HashMap) single.get(0))));

            // One gem is too few to flash pack. With 100 gems the flash succeeds, spends some gems
            // and marks the recipe packed, and a repeat on the packed recipe is refused.
            save.put("Gem", 1);
            assertFalse(takeOut.onFlashSingleRecipe(0));
            save.put("Gem", 100);
            assertTrue(takeOut.onFlashSingleRecipe(0));
            assertTrue(save.getGem() < 100);
            assertTrue(mcTakeOutHelper.packed((HashMap) single.get(0)));
            assertFalse(takeOut.onFlashSingleRecipe(0));

            // With recipes still unpacked, an update fires no further TAKEOUT_CHANGE, so the list
            // stays at one entry.
            takeOut.updateTakeOut(false, true);
            assertEquals(1, types.size());
            for (int i = 1; i < single.size(); i++) assertTrue(takeOut.onFlashSingleRecipe(i));
            for (int i = 0; i < social.size(); i++) assertTrue(takeOut.onFlashSocialRecipe(i));
            int exp = save.getExp();
            int sellStar = save.getSellStar();
            // Every recipe is now packed, so this update pays the reward and reports the cool
            // type.
            takeOut.updateTakeOut(false, true);
            assertEquals(mcTakeOutHelper.TYPE_COOL, types.get(1));
            assertTrue(save.getExp() > exp);
            assertTrue(save.getSellStar() > sellStar);
        } finally {
            mcGameUpdateEvent.getInstance().DetachToSubject(observer);
        }
    }

    @Test
    public void anOrderPastItsTimeLimitCoolsWithoutReward() {
        Robolectric.buildActivity(PRActivity.class).create();
        SaveData save = new SaveData();
        save.createDefault("save", new Object());
        mcCmDataHelper.getInstance().setData(save);
        mcTakeOutHelper.getInstance().updateTakeOut(false, false);
        HashMap order = (HashMap) save.get("TakeOut");
        // A start time 24 hours back puts the order past its time limit.
        order.put("StartTime", mcTimeHelper.getCurrentTime() - 24L * 60 * 60 * 1000);
        int exp = save.getExp();
        mcTakeOutHelper.getInstance().updateTakeOut(false, false);
        assertEquals(mcTakeOutHelper.TYPE_COOL, order.get("Type"));
        // Exp is unchanged, so the timed-out order paid nothing.
        assertEquals(exp, save.getExp());
    }
}

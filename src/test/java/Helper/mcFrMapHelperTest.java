/*
 * Loads a default franchise's map into the map helper and checks that a counter placed with a wok
 * beside it raises the counter count by exactly one. It then checks background ownership as the
 * map's background changes, and finally compares saveMap with the franchise's map data.
 */
package Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.FranchiseData;

import com.valsaro.restaurantforkakao.PRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mcFrMapHelperTest {
    @Test
    public void aNewRestaurantCountsItsCountersAndOwnsOnlyItsBackground() {
        Robolectric.buildActivity(PRActivity.class).create();
        FranchiseData franchise = new FranchiseData();
        assertTrue(franchise.createDefault("franchise0", new Object()));
        mcFrDataHelper.getInstance().setData(franchise);
        mcFrMapHelper map = mcFrMapHelper.getInstance();
        map.load(franchise.getMapData());

        assertTrue(map.getWidth() > 0 && map.getHeight() > 0);
        int counters = map.calcCounterCount();
        // The wok sits at 7,6, next to the counter at 7,7; keys are "x,y" strings in the OBJECT
        // layer.
        map.getObjects(mcFrMapHelper.eType.OBJECT).put("7,7", "counter");
        map.getObjects(mcFrMapHelper.eType.OBJECT).put("7,6", "wok");
        assertEquals(counters + 1, map.calcCounterCount());

        String inUse = mcFrDataHelper.backgroundId();
        assertTrue(map.isBoughtBackground(inUse));
        assertFalse(map.isBoughtBackground("BG002"));
        // Changing to the background already in use returns false. BG002 is accepted only after
        // addBackGround, and the previous background stays owned after the switch.
        assertFalse(mcFrDataHelper.getInstance().changeBgMap(inUse));
        map.addBackGround("BG002");
        assertTrue(mcFrDataHelper.getInstance().changeBgMap("BG002"));
        assertEquals("BG002", mcFrDataHelper.backgroundId());
        assertTrue(map.isBoughtBackground(inUse));
        assertEquals(franchise.getMapData(), map.saveMap());
    }
}

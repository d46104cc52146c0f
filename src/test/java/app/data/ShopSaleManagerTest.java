/*
 * Exercises the shop sale's timing through its stored StartTime: load reads it from a ShopSale
 * map, save writes it back, and resetIfExpired is expected to stamp a new start when none is
 * stored or the old one is past 72 hours. The two helpers wrap save and load so each step sets or
 * reads just the start time.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopSaleManagerTest {
    private static final long HOUR = 3600000L;

    private static long startTime() {
        HashMap store = new HashMap();
        ShopSaleManager.getInstance().save(store);
        // Cast through Number so the check does not depend on which boxed type save stores.
        return ((Number) ((HashMap) store.get("ShopSale")).get("StartTime")).longValue();
    }

    private static void startAt(long time) {
        HashMap sale = new HashMap();
        sale.put("StartTime", time);
        HashMap store = new HashMap();
        store.put("ShopSale", sale);
        ShopSaleManager.getInstance().load(store);
    }

    @Test
    public void saleStartsRestsAndRestartsAfterThreeDays() {
        // none recorded: stamped now, and the sale window opens
        ShopSaleManager.getInstance().load(new HashMap() {{ put("ShopSale", new HashMap()); }});
        assertTrue(ShopSaleManager.resetIfExpired());
        assertTrue(ShopSaleManager.isInSaleWindow());
        assertTrue(ShopSaleManager.getRemainingTime() > 0);

        // five hours later: between sales
        long fiveHoursAgo = System.currentTimeMillis() - 5 * HOUR;
        startAt(fiveHoursAgo);
        assertFalse(ShopSaleManager.resetIfExpired());
        assertFalse(ShopSaleManager.isInSaleWindow());
        assertEquals(fiveHoursAgo, startTime());

        // past 72 hours: a new sale starts now
        startAt(System.currentTimeMillis() - 100 * HOUR);
        assertTrue(ShopSaleManager.resetIfExpired());
        // Under an hour between the new stamp and now shows the start was reset to the current
        // time, not kept at 100 hours ago.
        assertTrue(System.currentTimeMillis() - startTime() < HOUR);
    }
}

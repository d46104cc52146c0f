/*
 * Records purchases one short of the daily super-black limit from GameConfig and expects no
 * EVENT_SUPER_BLACK yet, then one more purchase raises exactly one. The stored history file's
 * total then equals the limit.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;

import com.valsaro.restaurantforkakao.PRActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {
    @Test
    public void dailyPurchaseLimitFlagsSuperBlackAndCountsAreKept() {
        Robolectric.buildActivity(PRActivity.class).setup();
        final ArrayList<eGameUpdate> events = new ArrayList<eGameUpdate>();
        mcGameUpdateEvent.getInstance().AttachToSubject(new mcGameUpdateEvent.iGameUpdate() {
            @Override
            public void UpdateData(eGameUpdate event, Object a1, Object a2, Object a3) {
                // Only the super-black event is kept, so other game updates raised while recording
                // cannot change the count.
                if (event == eGameUpdate.EVENT_SUPER_BLACK) events.add(event);
            }
        });
        int limit = GameConfig.getInstance().superBlackDailyLimit;
        // Starting at 1 and stopping below limit records limit minus 1 purchases; with a limit of
        // 3 that is two, and the third, below, raises the event.
        for (int i = 1; i < limit; i++) {
            PurchaseHistory.getInstance().recordPurchase();
        }
        assertEquals(0, events.size());
        PurchaseHistory.getInstance().recordPurchase();
        assertEquals(1, events.size());
        assertEquals(limit, FileStore.load("history").get("total"));
    }
}

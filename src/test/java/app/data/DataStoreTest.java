/*
 * Checks that an AlertStore built with a null map starts empty, that entries put into the map from
 * getData show through contains and hasAlerts, and that clear empties it again.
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
public class DataStoreTest {
    @Test
    public void storeWithoutMapStartsEmptyAndWritesThroughItsMap() {
        AlertStore alerts = new AlertStore(null);
        assertFalse(alerts.hasAlerts());
        alerts.getData().put("build", Boolean.FALSE);
        assertTrue(alerts.contains("build"));
        assertTrue(alerts.hasAlerts());
        alerts.clear();
        assertEquals(0, alerts.size());
    }
}

/*
 * Installs a recycle state in which friend a has already recycled in a cycle that began a second
 * ago. One fewer than FRIEND_COUNT remain recyclable, a is refused and b allowed, and no callback
 * runs. Setting FriendStart in the installed map to a full FRIEND_DELAY ago and resuming starts a
 * new cycle: one callback, a allowed again, the full count back.
 */
package Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mcRecycleHelperTest {
    /**
     * An instance field, because a lambda cannot assign to a local variable.
     */
    private int updates = 0;

    @Test
    public void friendsRecycleOncePerCycleAndARunOutCycleStartsAnew() {
        mcRecycleHelper.Callback callback = () -> updates++;
        mcRecycleHelper.addCallback(callback);
        try {
            HashMap data = new HashMap();
            data.put("FriendStart", mcTimeHelper.getCurrentTime() - 1000);
            data.put("Friends", new ArrayList(Arrays.asList("a")));
            mcRecycleHelper.install(data);
            assertEquals(mcRecycleHelper.FRIEND_COUNT - 1, mcRecycleHelper.getFriendRecyclableCount());
            assertFalse(mcRecycleHelper.canFriendRecycle("a"));
            assertTrue(mcRecycleHelper.canFriendRecycle("b"));
            assertEquals(0, updates);

            data.put("FriendStart", mcTimeHelper.getCurrentTime() - mcRecycleHelper.FRIEND_DELAY);
            mcRecycleHelper.onResumeSelfRecycle();
            assertEquals(1, updates);
            assertTrue(mcRecycleHelper.canFriendRecycle("a"));
            assertEquals(mcRecycleHelper.FRIEND_COUNT, mcRecycleHelper.getFriendRecyclableCount());
        } finally {
            // Removed in finally so the static callback list does not keep this test's counter.
            mcRecycleHelper.removeCallback(callback);
        }
    }
}

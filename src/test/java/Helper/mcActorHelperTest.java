/*
 * Checks that an actor stays locked, and cannot be added, while the saved Level is one below the
 * unlock value from its table, then unlocks at exactly that level. The activity is built and a
 * default save is put in the shared data helper first, so the static actor calls read this save's
 * Level.
 */
package Helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.ActorTable;
import app.data.SaveData;

import com.valsaro.restaurantforkakao.PRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mcActorHelperTest {
    @Test
    public void anActorUnlocksAtItsLevelAndIsBoughtOnce() {
        Robolectric.buildActivity(PRActivity.class).create();
        SaveData save = new SaveData();
        save.createDefault("save", new Object());
        mcCmDataHelper.getInstance().setData(save);
        mcActorHelper.getInstance();

        int unlock = ActorTable.getUnlockValue("chef_abyo");
        save.put("Level", unlock - 1);
        assertTrue(mcActorHelper.isLock("chef_abyo"));
        assertFalse(mcActorHelper.addActor("chef_abyo"));

        save.put("Level", unlock);
        assertFalse(mcActorHelper.isLock("chef_abyo"));
        assertTrue(mcActorHelper.addActor("chef_abyo"));
        assertTrue(mcActorHelper.isBoughtActor("chef_abyo"));
        // Once the actor is bought, a second add of the same id returns false.
        assertFalse(mcActorHelper.addActor("chef_abyo"));
    }
}

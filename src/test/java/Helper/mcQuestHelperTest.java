/*
 * Checks that counting one friend invite reports invite_friends=1 to a registered quest callback
 * and moves quest social_1 from step 0 to step 1. It also checks that a pending quest then exists
 * in the SOCIAL category but none in STAR, after none existed before.
 */
package Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.SaveData;

import com.valsaro.restaurantforkakao.PRActivity;

import data.QuestCategory;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mcQuestHelperTest {
    @Test
    public void aCountedInviteReachesTheQuestCallbacksAndOpensASocialStep() {
        Robolectric.buildActivity(PRActivity.class).create();
        SaveData save = new SaveData();
        save.createDefault("save", new Object());
        mcCmDataHelper.getInstance().setData(save);
        final ArrayList<String> heard = new ArrayList<String>();
        // Each call is recorded as key=value, the form the contains check looks for.
        mcCmDataHelper.QuestCallback callback = (key, value) -> heard.add(key + "=" + value);
        mcCmDataHelper.getInstance().addQuestCallback(callback);
        // The callback is removed in finally so it does not stay on the shared data helper after
        // this test, even if an assertion fails.
        try {
            assertFalse(mcQuestHelper.existPendingByCategory(QuestCategory.SOCIAL));
            assertEquals(0, mcQuestHelper.getStep("social_1"));

            mcQuestHelper.changeInviteFriend(1);
            assertTrue(heard.contains("invite_friends=1"));
            assertEquals(1, mcQuestHelper.getStep("social_1"));
            assertTrue(mcQuestHelper.existPendingByCategory(QuestCategory.SOCIAL));
            assertFalse(mcQuestHelper.existPendingByCategory(QuestCategory.STAR));
        } finally {
            mcCmDataHelper.getInstance().removeQuestCallback(callback);
        }
    }
}

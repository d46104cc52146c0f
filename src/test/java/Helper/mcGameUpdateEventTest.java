/*
 * Checks that an observer which detaches itself inside its own notification does not stop the next
 * observer from hearing that same event, and that it hears nothing after that. Two events give
 * once, always, always. The final detach leaves the shared bus singleton without this test's
 * observers.
 */
package Helper;

import static org.junit.Assert.assertEquals;

import Helper.mcGameUpdateEvent.eGameUpdate;

import java.util.ArrayList;

import org.junit.Test;

public class mcGameUpdateEventTest {
    @Test
    public void anObserverThatDetachesWhileNotifiedLeavesTheOthersNotified() {
        final ArrayList<String> heard = new ArrayList<String>();
        mcGameUpdateEvent bus = mcGameUpdateEvent.getInstance();
        mcGameUpdateEvent.iGameUpdate once = new mcGameUpdateEvent.iGameUpdate() {
            public void UpdateData(eGameUpdate e, Object a, Object b, Object c) {
                heard.add("once");
                mcGameUpdateEvent.getInstance().DetachToSubject(this);
            }
        };
        mcGameUpdateEvent.iGameUpdate always = (e, a, b, c) -> heard.add("always");
        bus.AttachToSubject(once);
        bus.AttachToSubject(always);
        bus.UpdateData(eGameUpdate.CHG_GOLD, null, null, null);
        bus.UpdateData(eGameUpdate.CHG_GOLD, null, null, null);
        bus.DetachToSubject(always);
        assertEquals("[once, always, always]", heard.toString());
    }
}

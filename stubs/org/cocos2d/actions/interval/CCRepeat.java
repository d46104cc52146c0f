// Stand-in for the cocos2d-android engine class of the same name (draws nothing): runs an action
// a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCIntervalAction {
    private final CCFiniteTimeAction other;
    private final int times;
    private int done;
    private boolean started;

    protected CCRepeat(CCFiniteTimeAction action, int times) {
        super(action.getDuration() * times);
        other = action;
        this.times = times;
    }

    public static CCRepeat action(CCFiniteTimeAction action, int times) {
        return new CCRepeat(action, times);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        done = 0;
        started = false;
    }

    /**
     * Whole repetitions already passed get update(1) and stop; with t 0.5 and times 3, the second
     * run gets update(0.5).
     */
    @Override
    public void update(float t) {
        float time = t * times;
        while (done < times && time >= done + 1) {
            if (!started) other.start(target);
            other.update(1);
            other.stop();
            done++;
            started = false;
        }
        if (done < times) {
            if (!started) {
                other.start(target);
                started = true;
            }
            other.update(time - done);
        }
    }
}

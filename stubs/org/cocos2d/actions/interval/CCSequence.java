// Stand-in for the cocos2d-android engine class of the same name (draws nothing): runs its actions
// one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCFiniteTimeAction[] actions;
    private int current;
    private float currentStart;
    private boolean started;

    protected CCSequence(CCFiniteTimeAction[] list) {
        super(total(list));
        actions = list;
    }

    private static float total(CCFiniteTimeAction[] list) {
        float d = 0;
        for (CCFiniteTimeAction a : list) d += a.getDuration();
        return d;
    }

    public static CCSequence actions(CCFiniteTimeAction action1, CCFiniteTimeAction... others) {
        CCFiniteTimeAction[] list = new CCFiniteTimeAction[others.length + 1];
        list[0] = action1;
        System.arraycopy(others, 0, list, 1, others.length);
        return new CCSequence(list);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = 0;
        currentStart = 0;
        started = false;
    }

    /**
     * Finishes with update(1) and stop each action whose end time t*duration has reached, then
     * gives the current action its own fraction of its duration.
     */
    @Override
    public void update(float t) {
        float time = t * duration;
        while (current < actions.length) {
            CCFiniteTimeAction a = actions[current];
            if (!started) {
                a.start(target);
                started = true;
            }
            float end = currentStart + a.getDuration();
            if (time >= end) {
                a.update(1);
                a.stop();
                current++;
                currentStart = end;
                started = false;
                continue;
            }
            a.update((time - currentStart) / a.getDuration());
            break;
        }
    }
}

// Stand-in for the cocos2d-android engine class of the same name (draws nothing): steps the
// actions that nodes run, with the scheduler's clock, while their nodes are running.
package org.cocos2d.actions;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
    private static final CCActionManager shared = new CCActionManager();

    private final ArrayList<CCAction> actions = new ArrayList<CCAction>();

    public static CCActionManager sharedManager() {
        return shared;
    }

    public void addAction(CCAction action, CCNode target) {
        actions.add(action);
        action.start(target);
    }

    public void removeAllActions(CCNode target) {
        for (CCAction a : new ArrayList<CCAction>(actions)) {
            if (a.getTarget() == target) actions.remove(a);
        }
    }

    public void update(float dt) {
        for (CCAction a : new ArrayList<CCAction>(actions)) {
            if (!actions.contains(a) || !a.getTarget().isRunning()) continue;
            a.step(dt);
            if (a.isDone()) {
                a.stop();
                actions.remove(a);
            }
        }
    }
}

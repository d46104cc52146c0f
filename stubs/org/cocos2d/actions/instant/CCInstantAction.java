// Stand-in for the cocos2d-android engine class of the same name (draws nothing): an action done
// in one step.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCInstantAction extends CCFiniteTimeAction {
    private boolean done;

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        done = false;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public void step(float dt) {
        update(1);
        done = true;
    }
}

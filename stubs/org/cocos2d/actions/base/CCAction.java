// Stand-in for the cocos2d-android engine class of the same name (draws nothing): an action that a
// node runs; the action manager steps it with the clock.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    protected CCNode target;

    public CCNode getTarget() {
        return target;
    }

    public void start(CCNode aTarget) {
        target = aTarget;
    }

    public void stop() {
    }

    public abstract boolean isDone();

    /** Advances the action by dt seconds. */
    public abstract void step(float dt);

    /** Sets the action's state to the fraction t (0..1) of its run. */
    public abstract void update(float t);
}

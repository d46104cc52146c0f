// Stand-in for the cocos2d-android engine class of the same name (draws nothing): an action
// that lasts a known number of seconds.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
    protected float duration;

    public float getDuration() {
        return duration;
    }
}

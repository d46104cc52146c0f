// Stand-in for the cocos2d-android engine interface of the same name (draws nothing): a callback
// that the scheduler calls with the seconds passed since its last call.
package org.cocos2d.actions;

public interface UpdateCallback {
    void update(float dt);
}

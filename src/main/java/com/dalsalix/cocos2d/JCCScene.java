package com.dalsalix.cocos2d;

import android.view.MotionEvent;

import com.dalsalix.cocos2d.config.JCCPopupConfig;

import java.util.ArrayList;
import java.util.List;

import label.TextLabel;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

/**
 * The base of the game's scenes. Over the scene's own children it holds, back to front, the back,
 * HUD, menu, popup, top and message layers, and the touch layer: while touch is on there, it takes
 * each touch before the scene's own handlers and hands it to the front popup (which then holds all
 * touches), else to the top menu (likewise), else to the other layers, front first. Popups show now
 * or wait in a queue until no popup is in front.
 */
public class JCCScene extends CCScene {
    /** Before the scene's own touch handlers (GameScene's is -333). */
    private static final int TOUCH_PRIORITY = -512;
    private static final String SEL_DELAY_POPUP = "onDelayPopup";

    private final JCCLayer backLayer = new JCCLayer();
    private final JCCLayer hudLayer = new JCCLayer();
    private final JCCLayer menuLayer = new JCCLayer();
    private final JCCLayer popupLayer = new PopupLayer();
    private final JCCLayer topLayer = new JCCLayer();
    private final JCCLayer messageLayer = new JCCLayer();
    private final JCCLayer touchLayer = new TouchLayer();
    private final ArrayList<Object> delayPopups = new ArrayList<Object>();

    public JCCScene() {
        super();
        addChild(backLayer, 10);
        addChild(hudLayer, 20);
        addChild(menuLayer, 30);
        addChild(popupLayer, 40);
        addChild(topLayer, 50);
        addChild(messageLayer, 60);
        addChild(touchLayer, 70);
        touchLayer.setIsTouchEnabled(true);
    }

    public JCCLayer getBackLayer() {
        return backLayer;
    }

    public JCCLayer getHudLayer() {
        return hudLayer;
    }

    public JCCLayer getMenuLayer() {
        return menuLayer;
    }

    public JCCLayer getTopLayer() {
        return topLayer;
    }

    public JCCLayer getTouchLayer() {
        return touchLayer;
    }

    public void changeNextScene(CCScene next) {
        CCDirector.sharedDirector().replaceScene(next);
    }

    // ---- popups

    /** Shows the popup now, in front of any other. */
    public void addPopup(JCCLayer popup) {
        popupLayer.addChild(popup);
    }

    /** Queues a popup (or a popup config, built when its turn comes). */
    public void addDelayPopup(Object popup) {
        delayPopups.add(popup);
        schedule(SEL_DELAY_POPUP);
    }

    /** Shows the next queued popup now if no popup is in front. */
    public void addDelayCommand() {
        showDelayPopup();
    }

    public void onDelayPopup(float dt) {
        unschedule(SEL_DELAY_POPUP);
        showDelayPopup();
    }

    private void showDelayPopup() {
        if (hasPopup() || delayPopups.isEmpty()) return;
        Object next = delayPopups.remove(0);
        addPopup(next instanceof JCCPopupConfig ? ((JCCPopupConfig) next).create() : (JCCLayer) next);
    }

    public boolean hasPopup() {
        return popupLayer.getChildrenCount() > 0;
    }

    /** Closes every popup and drops the queue. */
    public void destoryAllPopup() {
        delayPopups.clear();
        popupLayer.removeAllChildren(true);
    }

    /** Holds the popups; when one leaves, the next queued one gets its turn. */
    private class PopupLayer extends JCCLayer {
        @Override
        public void removeChild(CCNode child, boolean cleanup) {
            super.removeChild(child, cleanup);
            if (!delayPopups.isEmpty()) JCCScene.this.schedule(SEL_DELAY_POPUP);
        }
    }

    // ---- menus

    public void addMenu(JCCLayer menu) {
        menuLayer.addChild(menu);
    }

    public boolean hasMenu() {
        return menuLayer.getChildrenCount() > 0;
    }

    public void destoryAllMenu() {
        menuLayer.removeAllChildren(true);
    }

    public ArrayList getMenuChildren() {
        return new ArrayList<CCNode>(menuLayer.getChildren());
    }

    /** The index of the top menu among the open ones, -1 when none is open. */
    public int getCurrentMenuId() {
        return menuLayer.getChildrenCount() - 1;
    }

    /** A menu layer entered the scene. */
    public void onLayerEnterd(JCCLayer layer) {
    }

    /** A menu layer is leaving the scene (it is still counted among the menu's children). */
    public void onLayerExited(JCCLayer layer) {
    }

    // ---- messages

    /** Shows a line of text over everything for some seconds; earlier ones move up. */
    public void showMessage(String text, float fontSize, float seconds) {
        TextLabel label = JCCConsts.createLabel(text, fontSize);
        label.setColor(ccColor3B.ccWHITE);
        float h = label.getContentSize().height;
        for (CCNode c : messageLayer.getChildren()) c.setPosition(c.getPosition().x, c.getPosition().y + h);
        label.setPosition(JCCConsts.WIN_CENTER);
        messageLayer.addChild(label);
        label.runAction(CCSequence.actions(CCDelayTime.action(seconds), CCCallFunc.action(label, "removeSelf")));
    }

    public void hideAllMessage() {
        messageLayer.removeAllChildren(true);
    }

    // ---- touches

    private boolean dispatchTouch(MotionEvent event, int phase) {
        List<CCNode> popups = popupLayer.getChildren();
        if (!popups.isEmpty()) {
            JCCLayer.dispatch(popups.get(popups.size() - 1), event, phase);
            return true;
        }
        List<CCNode> menus = menuLayer.getChildren();
        if (!menus.isEmpty() && menuLayer.touchable && menuLayer.getVisible()) {
            JCCLayer.dispatch(menus.get(menus.size() - 1), event, phase);
            return true;
        }
        List<CCNode> children = new ArrayList<CCNode>(getChildren());
        boolean taken = false;
        for (int i = children.size() - 1; i >= 0; i--) {
            CCNode c = children.get(i);
            if (c == popupLayer || c == menuLayer || c == touchLayer) continue;
            if (JCCLayer.dispatch(c, event, phase)) {
                if (phase == JCCLayer.BEGAN) return true;
                taken = true;
            }
        }
        return taken;
    }

    /** The scene's gate for touches: touch on, it takes them from the dispatcher for the scene. */
    private class TouchLayer extends JCCLayer {
        @Override
        protected void registerWithTouchDispatcher() {
            CCTouchDispatcher.sharedDispatcher().addDelegate(this, TOUCH_PRIORITY);
        }

        @Override
        public boolean ccTouchesBegan(MotionEvent event) {
            return dispatchTouch(event, BEGAN);
        }

        @Override
        public boolean ccTouchesMoved(MotionEvent event) {
            return dispatchTouch(event, MOVED);
        }

        @Override
        public boolean ccTouchesEnded(MotionEvent event) {
            return dispatchTouch(event, ENDED);
        }

        @Override
        public boolean ccTouchesCancelled(MotionEvent event) {
            dispatchTouch(event, CANCELLED);
            return false;
        }
    }
}

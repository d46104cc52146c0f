/*
 * Runs the cocos2d wrapper classes on a Robolectric activity: buttons hit by synthetic taps,
 * popups that block touches or wait in a queue, menu layers reporting arrival and departure to
 * their scene, script text with parameters, and weighted random picks. Each test attaches the
 * shared director to a fresh GL view and ends it afterwards, so scenes do not carry over between
 * tests. Taps go straight to the touch dispatcher as down and up events, converted from scene to
 * view coordinates.
 */
package com.dalsalix.cocos2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.cocos2d.util.JCCMath;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.cocos2d.util.JCCSelector;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrapperTest {
    public static class Target {
        /**
         * Records the sender of each onClick in order, so the test can tell which button fired and
         * with which argument.
         */
        final ArrayList<Object> senders = new ArrayList<Object>();

        public void onClick(Object sender) {
            senders.add(sender);
        }
    }

    /**
     * Logs the menu layer's child count at each enter and exit callback, showing whether a leaving
     * menu is still attached when the scene hears of it.
     */
    public static class MenuScene extends JCCScene {
        final ArrayList<String> events = new ArrayList<String>();

        @Override
        public void onLayerEnterd(JCCLayer layer) {
            events.add("enter " + getMenuLayer().getChildrenCount());
        }

        @Override
        public void onLayerExited(JCCLayer layer) {
            events.add("exit " + getMenuLayer().getChildrenCount());
        }
    }

    /**
     * The director is a shared singleton, so setUp and tearDown attach and end it around every
     * test.
     */
    private final CCDirector director = CCDirector.sharedDirector();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        director.attachInView(new CCGLSurfaceView(activity));
    }

    @After
    public void tearDown() {
        director.end();
    }

    /** A tap at a scene point (y up), as the GL view hands it to the dispatcher. */
    private void tap(float x, float y) {
        // Scene y grows upward and view y downward, so the point is flipped against the window
        // height: y 100 on a 480-high window becomes 380.
        float viewY = director.winSize().height - y;
        CCTouchDispatcher.sharedDispatcher().touches(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, viewY, 0));
        // Down and up are sent at the same point, so both land on the same button.
        CCTouchDispatcher.sharedDispatcher().touches(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, viewY, 0));
    }

    private static CCNode face() {
        CCNode n = CCNode.node();
        // A 100 by 50 face gives each button a hit area the taps below aim inside or outside of.
        n.setContentSize(100, 50);
        return n;
    }

    @Test
    public void tapOnButtonCallsTargetWithSenderAndDisabledButtonIgnoresIt() {
        JCCScene scene = new JCCScene();
        Target target = new Target();
        JCCButton plain = new JCCButton(face(), target, "onClick");
        plain.setPosition(100, 100);
        // With a selector, the selector itself, carrying its key, is expected as the sender
        // instead of the button.
        JCCButton keyed = new JCCButton(face(), new JCCSelector("key", target, "onClick"));
        keyed.setPosition(300, 100);
        scene.getHudLayer().addChild(plain);
        scene.getHudLayer().addChild(keyed);
        director.runWithScene(scene);

        // Two clicks are expected, so each button is hit around its position as centre: plain
        // spans 50 to 150 by 75 to 125, keyed 250 to 350 by 75 to 125, and 200,100 falls between
        // them.
        tap(120, 110);
        tap(290, 90);
        tap(200, 100);
        assertEquals(2, target.senders.size());
        assertSame(plain, target.senders.get(0));
        assertEquals("key", ((JCCSelector) target.senders.get(1)).getKey());

        // A disabled button passes nothing to its target, so the count stays at 2.
        plain.setEnabled(false);
        tap(120, 110);
        assertEquals(2, target.senders.size());

        // an open popup holds every touch
        scene.addPopup(new JCCPopup(JCCPopupConfig.Style.MIDDLE, "popup", true));
        // 290,90 still lies on keyed, but with a popup open the count stays at 2.
        tap(290, 90);
        assertEquals(2, target.senders.size());
    }

    @Test
    public void queuedPopupOpensOnlyAfterTheOneInFrontCloses() {
        JCCScene scene = new JCCScene();
        director.runWithScene(scene);
        JCCPopup front = new JCCPopup(JCCPopupConfig.Style.MIDDLE, "front", true);
        JCCPopup queued = new JCCPopup(JCCPopupConfig.Style.MIDDLE, "queued", true);
        scene.addPopup(front);
        scene.addDelayPopup(queued);
        // A popup config can be queued as well as a built popup; after queued closes it is what
        // keeps hasPopup true.
        scene.addDelayPopup(new JCCPopupConfig(JCCPopupConfig.Style.GOOD, "config").command("OK", null, null));
        // Two ticks pass with front still open, and queued must not be attached yet.
        director.tick(0.1f);
        director.tick(0.1f);
        assertNull(queued.getParent());

        // Closing front lets the next tick open queued.
        front.onCloseClick(null);
        director.tick(0.1f);
        assertTrue(queued.isRunning());

        queued.hide();
        director.tick(0.1f);
        assertTrue(scene.hasPopup());
        // destoryAllPopup also removes the config still waiting, leaving no popup.
        scene.destoryAllPopup();
        assertFalse(scene.hasPopup());
    }

    @Test
    public void menuArrivalAndDepartureReachTheScene() {
        MenuScene scene = new MenuScene();
        director.runWithScene(scene);
        JCCLayer menu = new JCCLayer();
        scene.addMenu(menu);
        assertTrue(scene.hasMenu());
        // Hiding the menu alone takes it out of hasMenu.
        menu.hide();
        assertFalse(scene.hasMenu());
        // the leaving menu still counts while the scene hears of it
        assertEquals(Arrays.asList("enter 1", "exit 1"), scene.events);
    }

    @Test
    public void scriptTextFillsItsParametersAndAnUnknownKeyIsItsOwnText() {
        // buildSingle fills the key's text with its arguments in order; a key with no entry, as on
        // the last line, comes back as its own text.
        assertEquals("获得了5个免费宝石！", JCCScriptData.build("TAPJOY_SUCCESE").buildSingle("5"));
        assertEquals("a，b想加你为好友：c", JCCScriptData.build("360_WEIBO_REQUEST_FRIEND_2").buildSingle("a", "b", "c"));
        assertEquals("赠券", JCCScriptData.build("赠券").buildSingle());
    }

    @Test
    public void weightedIndexNeverPicksAZeroWeight() {
        // Indices 0 and 2 weigh 0, so 2000 draws must never land on them; with weights 3 and 1,
        // index 3 comes up about a quarter of the time, so both nonzero indices appear.
        ArrayList<Integer> weights = new ArrayList<Integer>(Arrays.asList(0, 3, 0, 1));
        boolean[] seen = new boolean[4];
        for (int i = 0; i < 2000; i++) seen[JCCMath.getRandomIndex(weights)] = true;
        assertFalse(seen[0]);
        assertFalse(seen[2]);
        assertTrue(seen[1] && seen[3]);
    }
}

/*
 * Keeps the folder, name and flag of one image and builds sprites and buttons of it on demand, so
 * holding one costs no image load. Every builder ends in buildSprite, which asks
 * mcImageHelper.getSprite on each call. The position and scale overloads each call the next
 * simpler one and then set one more property, and buttons wrap a sprite in a JCCSelector-driven
 * JCCButton.
 */
package com.dalsalix.cocos2d.util;

import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;

import com.dalsalix.cocos2d.JCCButton;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/** An image of the game by its folder and name, which builds sprites and buttons of it. */
public class JCCImageData {
    private final eImgFolder folder;
    private final String name;
    /**
     * Passed unchanged to mcImageHelper.getSprite, which alone gives it meaning.
     */
    private final boolean flag;

    public static JCCImageData build(eImgFolder folder, String name, boolean flag) {
        return new JCCImageData(folder, name, flag);
    }

    /** An image of the OUTPUT sheet. */
    public static JCCImageData output(String name) {
        // Fixes the folder to OUTPUT and the flag to true.
        return new JCCImageData(eImgFolder.OUTPUT, name, true);
    }

    public JCCImageData(eImgFolder folder, String name, boolean flag) {
        this.folder = folder;
        this.name = name;
        this.flag = flag;
    }

    public CCSprite buildSprite() {
        return mcImageHelper.getSprite(folder, name, flag);
    }

    public CCSprite buildSprite(CGPoint position) {
        CCSprite s = buildSprite();
        s.setPosition(position);
        return s;
    }

    /**
     * Position is set first, then scale, through the one-argument overload.
     */
    public CCSprite buildSprite(CGPoint position, float scale) {
        CCSprite s = buildSprite(position);
        s.setScale(scale);
        return s;
    }

    public JCCButton buildButton(JCCSelector selector) {
        return new JCCButton(buildSprite(), selector);
    }

    public JCCButton buildButton(Object target, String selector) {
        // Uses a null key, so clicks send the button itself.
        return buildButton(null, target, selector);
    }

    /** A button whose clicks send a selector with this key (or the button, for no key). */
    public JCCButton buildButton(Object key, Object target, String selector) {
        // JCCSelector.perform later calls target.selector(sender) by reflection; the name must be
        // a public method taking one Object, or perform throws IllegalArgumentException at click
        // time, not here.
        return buildButton(new JCCSelector(key, target, selector));
    }

    public JCCButton buildButton(Object key, Object target, String selector, CGPoint position) {
        JCCButton b = buildButton(key, target, selector);
        b.setPosition(position);
        return b;
    }

    /**
     * Position is set before scale, each by the simpler overload.
     */
    public JCCButton buildButton(Object key, Object target, String selector, CGPoint position, float scale) {
        JCCButton b = buildButton(key, target, selector, position);
        b.setScale(scale);
        return b;
    }
}

/*
 * Holds the window size and centre, worked out once when the class loads, the anchor points nodes
 * are placed by, and helpers that build labels and sprites and derive scales. Every createLabel
 * overload, and createLabelNormal, ends in the single TextLabel.create call, with centred text,
 * zero dimensions and the default style unless told otherwise. The scale helpers divide a target
 * size by a content size and guard zero sizes so an empty node gets 1 rather than an infinite
 * scale.
 */
package com.dalsalix.cocos2d;

import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;

import android.content.res.Resources;
import android.graphics.Paint.Align;
import android.util.DisplayMetrics;

import com.dalsalix.cocos2d.util.JCCScriptData;

import label.FontStyles;
import label.TextLabel;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** The wrapper's window metrics, anchors and helpers for labels, sprites and scales. */
public class JCCConsts {
    public static enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * The window in pixels: the director's, else the display's in landscape (the game's
     * orientation), which the director then takes too. Valid when this class loads.
     */
    public static final CGSize WIN_SIZE = windowSize();
    /**
     * Must stay declared after WIN_SIZE, since static fields are set in declaration order.
     */
    public static final CGPoint WIN_CENTER = CGPoint.make(WIN_SIZE.width / 2, WIN_SIZE.height / 2);

    /**
     * Anchors are fractions of a node's size: (0,0) is its bottom left, (1,1) its top right.
     */
    public static final CGPoint CENTER = CGPoint.make(0.5f, 0.5f);
    public static final CGPoint LEFT_CENTER = CGPoint.make(0, 0.5f);
    public static final CGPoint RIGHT_CENTER = CGPoint.make(1, 0.5f);
    public static final CGPoint LEFT_TOP = CGPoint.make(0, 1);
    public static final CGPoint LEFT_BOTTOM = CGPoint.make(0, 0);
    public static final CGPoint CENTER_BOTTOM = CGPoint.make(0.5f, 0);

    private static CGSize windowSize() {
        CCDirector director = CCDirector.sharedDirector();
        CGSize size = director.winSize();
        // With no size from the director yet, the long side of the display becomes the width, so a
        // 1080x1920 portrait display gives 1920x1080; passing it to the director keeps its winSize
        // in step with WIN_SIZE.
        if (size.width <= 0 || size.height <= 0) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            size = CGSize.make(Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
            director.setScreenSize(size.width, size.height);
        }
        return size;
    }

    public static JCCScene getCurrentScene() {
        CCScene scene = CCDirector.sharedDirector().getRunningScene();
        // Null when no scene runs or the running one is a plain CCScene.
        return scene instanceof JCCScene ? (JCCScene) scene : null;
    }

    // ---- labels

    public static TextLabel createLabel(String text, float size) {
        return createLabel(text, Align.CENTER, size, FontStyles.DEFAULT);
    }

    public static TextLabel createLabel(JCCScriptData text, float size) {
        return createLabel(text.buildSingle(), size);
    }

    public static TextLabel createLabel(String text, Align align, float size, int style) {
        return createLabel(text, CGSize.zero(), align, size, style);
    }

    public static TextLabel createLabel(String text, CGSize dimensions, Align align, float size, int style) {
        return TextLabel.create(text, dimensions, align, "", size, style);
    }

    public static TextLabel createLabel(String text, CGPoint position, CGPoint anchor, ccColor3B color, float size) {
        TextLabel label = createLabel(text, size);
        label.setPosition(position);
        label.setAnchorPoint(anchor);
        label.setColor(color);
        return label;
    }

    public static TextLabel createLabelNormal(String text, float size) {
        return createLabel(text, size);
    }

    public static CCSprite createSprite(eImgFolder folder, String name, boolean flag) {
        return mcImageHelper.getSprite(folder, name, flag);
    }

    // ---- scales

    /** The scale on each axis that brings the content to the target size. */
    public static CGPoint calculateScaleAtSize(CGSize content, CGSize target) {
        // Content 200x50 and target 100x100 give (0.5, 2); scaleNodeToSize then takes the smaller,
        // 0.5, so the node shows as 100x25.
        return CGPoint.make(content.width == 0 ? 1 : target.width / content.width,
                content.height == 0 ? 1 : target.height / content.height);
    }

    /** The label's scale that keeps it within the width: 1 when it fits already. */
    public static float calculateLabelScale(TextLabel label, float maxWidth) {
        float w = label.getContentSize().width;
        // Width 300 with a maximum of 200 gives about 0.667; a zero width keeps 1.
        return w > maxWidth && w > 0 ? maxWidth / w : 1;
    }

    /** Scales the node to fit within the size, keeping its aspect. */
    public static void scaleNodeToSize(CCNode node, CGSize size) {
        CGPoint s = calculateScaleAtSize(node.getContentSize(), size);
        node.setScale(Math.min(s.x, s.y));
    }
}

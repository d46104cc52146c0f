/*
 * Shows a remaining time in a left-anchored label, reformatting it on each setTime and resizing
 * the node to the new text so layout follows the string's width.
 */
package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.JCCConsts;

import label.TextLabel;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor3B;

/** A time left, in milliseconds, shown as h:mm:ss (or mm:ss under an hour), between a prefix and a suffix. */
public class PRTimeLabel extends CCNode {
    private final TextLabel label;
    private final String prefix, suffix;

    public PRTimeLabel(long time, ccColor3B color, float fontSize) {
        this(time, color, fontSize, "", "");
    }

    public PRTimeLabel(long time, ccColor3B color, float fontSize, String prefix, String suffix) {
        super();
        this.prefix = prefix;
        this.suffix = suffix;
        label = JCCConsts.createLabel(" ", fontSize);
        label.setColor(color);
        label.setAnchorPoint(JCCConsts.LEFT_BOTTOM);
        addChild(label);
        setTime(time);
    }

    public void setTime(long time) {
        // Negative times show as zero, and milliseconds are truncated to whole seconds.
        long s = Math.max(0, time) / 1000;
        // From an hour up the hours are not padded: 3,725,000 ms is 3725 s and reads 1:02:05,
        // while 125,000 ms reads 02:05.
        String text = s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format("%02d:%02d", s / 60, s % 60);
        label.setString(prefix + text + suffix);
        setContentSize(label.getContentSize());
    }

    public String getString() {
        // Returns the whole shown text, prefix and suffix included.
        return label.getString();
    }
}

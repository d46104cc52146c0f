/*
 * Builds a text label whose font size and colour come from a Style constant, so callers pick a
 * look by name instead of passing size and colour separately.
 */
package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.JCCConsts;

import android.graphics.Paint.Align;

import label.FontStyles;
import label.TextLabel;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/** A number in one of the kit's styles (size and colour). */
public class PRNumberLabel extends TextLabel {
    public static enum Style {
        MENU_SOURCE(22, ccColor3B.ccBLACK), HUD(28, ccColor3B.ccWHITE);

        /**
         * Read only by the constructor; MENU_SOURCE gives 22 in black and HUD gives 28 in white.
         */
        final float size;
        final ccColor3B color;

        private Style(float size, ccColor3B color) {
            this.size = size;
            this.color = color;
        }
    }

    public PRNumberLabel(Style style, String text, CGPoint anchor) {
        super(text, CGSize.zero(), Align.CENTER, "", style.size, FontStyles.DEFAULT);
        setColor(style.color);
        // A null anchor centres the label on its position.
        setAnchorPoint(anchor == null ? JCCConsts.CENTER : anchor);
    }
}

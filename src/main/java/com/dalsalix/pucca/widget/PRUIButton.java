/*
 * Builds a JCCButton from an icon, a title and a selector, then adds an alert mark at the button's
 * top-right corner that stays hidden until setAlertVisible. The Style constructor fixes only the
 * title's size and downward offset and passes a zero maxWidth, so titles made through it are never
 * shrunk.
 */
package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRImageRes;

import label.TextLabel;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/** A HUD button: its icon with its title under it, and an alert mark that may pulse. */
public class PRUIButton extends JCCButton {
    public static enum Style {
        SMALL(18, -34), LARGE(22, -44);

        /**
         * textY is a vertical offset from the button's centre; the negative values put the title
         * under the icon.
         */
        final float textSize, textY;

        private Style(float textSize, float textY) {
            this.textSize = textSize;
            this.textY = textY;
        }
    }

    private final CCSprite alertMark;
    private boolean alertAnimation;

    public PRUIButton(Style style, JCCImageData icon, JCCScriptData title, Object target, String selector) {
        this(icon, title, CGPoint.make(0, style.textY), style.textSize, target, selector, 0);
    }

    /** The title at the offset from the centre, shrunk to maxWidth when that is over 0. */
    public PRUIButton(JCCImageData image, JCCScriptData title, CGPoint textOffset, float textSize, Object target, String selector, float maxWidth) {
        super(image.buildSprite(), new JCCSelector(null, target, selector));
        setText(title.buildSingle(), ccColor3B.ccWHITE, textSize, textOffset);
        // Runs after setText because it scales the label that call created.
        if (maxWidth > 0) scaleTextToSize(maxWidth);
        alertMark = PRImageRes.HUD.ICON_ALERT.buildSprite();
        // The corner comes from the icon's size in the button's own coordinates, and z order 2
        // draws the mark above the other children.
        alertMark.setPosition(getContentSize().width, getContentSize().height);
        alertMark.setVisible(false);
        addChild(alertMark, 2);
    }

    /** The title. */
    public TextLabel getLable() {
        return getText();
    }

    public void setAlertVisible(boolean visible) {
        alertMark.setVisible(visible);
        // Stopping actions and resetting the scale first means repeated calls never stack pulses
        // or leave the mark stuck partway, such as at 1.3.
        alertMark.stopAllActions();
        alertMark.setScale(1);
        // One pulse grows to 1.3 and back over 0.6 seconds; it does not repeat.
        if (visible && alertAnimation) alertMark.runAction(CCSequence.actions(CCScaleTo.action(0.3f, 1.3f), CCScaleTo.action(0.3f, 1)));
    }

    /** Whether a shown alert mark pulses. */
    public void setAlertAnimation(boolean animation) {
        // Takes effect only at the next setAlertVisible call; a mark already shown keeps its
        // current state.
        alertAnimation = animation;
    }
}

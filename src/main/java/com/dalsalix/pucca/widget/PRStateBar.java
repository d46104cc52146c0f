/*
 * Draws a fill sprite over a back sprite and scales the fill horizontally so its visible length is
 * the back's width times value over max. The node takes the back's size, and the fill's natural
 * width is kept so each update can compute the scale from scratch.
 */
package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.pucca.PRImageRes;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/** A bar filled to value/max (the HUD's exp and like bars). */
public class PRStateBar extends CCNode {
    public static enum Style {
        HUD_EXP(PRImageRes.HUD.BAR_EXP), HUD_LIKE(PRImageRes.HUD.BAR_LIKE);

        final JCCImageData fill;

        private Style(JCCImageData fill) {
            this.fill = fill;
        }
    }

    private final CCSprite fill;
    /**
     * The fill's unscaled width, read once in the constructor before setValue first scales the
     * sprite.
     */
    private float fillWidth;

    public PRStateBar(Style style, int value, int max) {
        this(style, CGPoint.zero(), value, max);
    }

    public PRStateBar(Style style, CGPoint position, int value, int max) {
        super();
        CCSprite back = PRImageRes.HUD.BAR_BACK.buildSprite();
        setContentSize(back.getContentSize());
        setAnchorPoint(JCCConsts.CENTER);
        back.setAnchorPoint(JCCConsts.LEFT_BOTTOM);
        addChild(back);
        fill = style.fill.buildSprite();
        fill.setAnchorPoint(JCCConsts.LEFT_CENTER);
        fill.setPosition(0, getContentSize().height / 2);
        fillWidth = fill.getContentSize().width;
        addChild(fill);
        setPosition(position);
        setValue(value, max);
    }

    /** Fills the bar to value of max (empty when max is 0). */
    public void setValue(int value, int max) {
        // The ratio is clamped to 0 to 1, so a value above max fills the whole back and a negative
        // one empties it; value 30 of max 120 gives 0.25.
        float ratio = max <= 0 ? 0 : Math.max(0, Math.min(1, value / (float) max));
        // Maps the fill's own width onto a share of the back: with a back 200 wide, a fill 100
        // wide and ratio 0.25, the scale is 0.5, a visible 50. A zero-width fill gets scale 0
        // instead of a division by zero.
        fill.setScaleX(fillWidth <= 0 ? 0 : ratio * getContentSize().width / fillWidth);
    }
}

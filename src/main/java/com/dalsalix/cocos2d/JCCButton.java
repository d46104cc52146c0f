package com.dalsalix.cocos2d;

import Helper.mcImageHelper.eImgFolder;

import android.view.MotionEvent;

import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCSelector;

import label.TextLabel;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A button: its face (an image or any node) with a content node centred on it for text and icons.
 * A click calls the selector's public method name(Object sender) on its target; the sender is the
 * selector when it has a key, else the button. A disabled button is grey (unless its enabled colour
 * is off), an unselected one shows its unselect sprite (or is dimmed) and one that takes no clicks
 * is faded.
 */
public class JCCButton extends CCNode {
    private static final ccColor3B DISABLED = ccColor3B.ccc3(128, 128, 128);
    private static final ccColor3B UNSELECTED = ccColor3B.ccc3(190, 190, 190);
    private static final int NO_CLICK_OPACITY = 160;

    private final CCNode face;
    private final CCNode content;
    private CCSprite unselect;
    private TextLabel text;
    private CCSprite icon;
    private JCCSelector selector;
    private boolean enabled = true;
    private boolean clickEnabled = true;
    private boolean selected = true;
    private boolean enabledColor = true;
    private boolean pressed;

    public JCCButton(CCNode face) {
        this(face, (JCCSelector) null);
    }

    public JCCButton(CCNode face, Object target, String selector) {
        this(face, new JCCSelector(null, target, selector));
    }

    public JCCButton(JCCImageData image, Object target, String selector) {
        this(image.buildSprite(), target, selector);
    }

    public JCCButton(eImgFolder folder, String name, boolean flag, Object target, String selector) {
        this(new JCCImageData(folder, name, flag), target, selector);
    }

    public JCCButton(CCNode face, JCCSelector selector) {
        this.face = face;
        this.selector = selector;
        CGSize size = CGSize.make(face.getContentSize().width, face.getContentSize().height);
        setContentSize(size);
        setAnchorPoint(0.5f, 0.5f);
        face.setAnchorPoint(0.5f, 0.5f);
        face.setPosition(size.width / 2, size.height / 2);
        addChild(face);
        content = CCNode.node();
        content.setPosition(size.width / 2, size.height / 2);
        addChild(content, 1);
    }

    /** The node centred on the button that holds its text and icon. */
    public CCNode getContent() {
        return content;
    }

    public void setSelector(JCCSelector selector) {
        this.selector = selector;
    }

    // ---- text and icon

    public void setText(String s, float size) {
        setText(s, ccColor3B.ccBLACK, size);
    }

    public void setText(String s, ccColor3B color, float size) {
        setText(s, color, size, CGPoint.zero());
    }

    public void setText(String s, ccColor3B color, float size, CGPoint offset) {
        TextLabel label = JCCConsts.createLabel(s, size);
        label.setColor(color);
        label.setPosition(offset);
        setLabel(label);
    }

    public TextLabel getText() {
        return text;
    }

    /** Puts the label in the text's place (null takes the text away). */
    public void setLabel(TextLabel label) {
        if (text != null) text.removeSelf();
        text = label;
        if (label != null) content.addChild(label);
    }

    public void setTextColor(ccColor3B color) {
        if (text != null) text.setColor(color);
    }

    public void scaleTextToSize(float maxWidth) {
        if (text != null) text.setScale(JCCConsts.calculateLabelScale(text, maxWidth));
    }

    public void setIcon(CCSprite sprite) {
        if (icon != null) icon.removeSelf();
        icon = sprite;
        if (sprite != null) content.addChild(sprite);
    }

    // ---- states

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        refreshLook();
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
        refreshLook();
    }

    public void disableClick() {
        setClickEnabled(false);
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        refreshLook();
    }

    /** The sprite shown in the face's place while the button is not selected. */
    public void setUnselectSprite(CCSprite sprite) {
        if (unselect != null) unselect.removeSelf();
        unselect = sprite;
        if (sprite != null) {
            sprite.setAnchorPoint(0.5f, 0.5f);
            sprite.setPosition(getContentSize().width / 2, getContentSize().height / 2);
            addChild(sprite);
        }
        refreshLook();
    }

    /** Whether a disabled button turns grey. */
    public void setEnabledColor(boolean on) {
        enabledColor = on;
        refreshLook();
    }

    private void refreshLook() {
        boolean showUnselect = !selected && unselect != null;
        face.setVisible(!showUnselect);
        if (unselect != null) unselect.setVisible(showUnselect);
        ccColor3B color = !enabled && enabledColor ? DISABLED : !selected && unselect == null ? UNSELECTED : ccColor3B.ccWHITE;
        int opacity = clickEnabled ? 255 : NO_CLICK_OPACITY;
        for (CCNode n : new CCNode[] {face, unselect}) {
            // a label's colour is its text's: only images are tinted
            if (n instanceof CCSprite && !(n instanceof CCLabel)) {
                ((CCSprite) n).setColor(color);
                ((CCSprite) n).setOpacity(opacity);
            }
        }
    }

    // ---- touches

    /** A touch that begins on an enabled button and ends on it clicks it. */
    boolean touch(MotionEvent event, int phase) {
        switch (phase) {
            case JCCLayer.BEGAN:
                if (!enabled || !clickEnabled || !JCCLayer.hit(this, event)) return false;
                pressed = true;
                return true;
            case JCCLayer.MOVED:
                return pressed;
            case JCCLayer.ENDED:
                if (!pressed) return false;
                pressed = false;
                if (enabled && clickEnabled && JCCLayer.hit(this, event)) click();
                return true;
            default:
                pressed = false;
                return false;
        }
    }

    private void click() {
        if (selector == null) return;
        selector.perform(selector.getKey() != null ? selector : this);
    }
}

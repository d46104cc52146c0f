package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;

import org.cocos2d.types.ccColor3B;

/**
 * A switch: on or off (its "enabled" state), each with its own face and word. A click flips it
 * (unless auto enable is off, when the callback sets it) and tells the callback.
 */
public class PRSwitchButton extends JCCButton {
    public interface Callback {
        public void onSwitchStateChanged(PRSwitchButton button);
    }

    public static enum Style {
        ON_OFF
    }

    private static final float TEXT_SIZE = 26;

    private final Callback callback;
    private boolean on;
    private boolean autoEnable = true;

    public PRSwitchButton(Style style, boolean on, Callback callback) {
        super(PRImageRes.MENU.COMMON.SWITCH_ON.buildSprite(), (JCCSelector) null);
        this.callback = callback;
        setSelector(new JCCSelector(null, this, "onSwitchClick"));
        setUnselectSprite(PRImageRes.MENU.COMMON.SWITCH_OFF.buildSprite());
        setEnabled(on);
    }

    /** Sets the switch on or off; it takes clicks either way. */
    @Override
    public void setEnabled(boolean on) {
        this.on = on;
        setSelect(on);
        setText((on ? PRScriptRes.COMMON_ON : PRScriptRes.COMMON_OFF).buildSingle(), on ? ccColor3B.ccWHITE : ccColor3B.ccBLACK, TEXT_SIZE);
    }

    public boolean isOn() {
        return on;
    }

    /** Whether a click flips the switch itself. */
    public void setAutoEnable(boolean autoEnable) {
        this.autoEnable = autoEnable;
    }

    public void onSwitchClick(Object sender) {
        if (autoEnable) setEnabled(!on);
        if (callback != null) callback.onSwitchStateChanged(this);
    }
}

/*
 * A green button that calls the platform helper's login when clicked; the relogin flag, fixed at
 * construction, decides whether each click ends the current session first.
 */
package com.dalsalix.pucca.widget;

import Platform.mcPlatformInstance;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;

import org.cocos2d.types.ccColor3B;

/** The platform's login button (for a guest who signs in); with relogin it logs out first. */
public class PRPlatformLogin extends JCCButton {
    private final boolean relogin;

    public PRPlatformLogin(boolean relogin) {
        super(PRImageRes.POPUP.COMMON.POPUP_BTN_MIDDLE_GREEN.buildSprite(), null, null);
        this.relogin = relogin;
        // The selector is set after the super call because it targets this instance, which the
        // super call cannot reference.
        setSelector(new com.dalsalix.cocos2d.util.JCCSelector(null, this, "onLoginClick"));
        setText(PRScriptRes.VIEW_GUEST_LOGIN.buildSingle(), ccColor3B.ccWHITE, 26);
    }

    public void onLoginClick(Object sender) {
        // With relogin, logout runs before login on every click; without it, login is called
        // alone.
        if (relogin) mcPlatformInstance.helper().logout();
        mcPlatformInstance.helper().login();
    }
}

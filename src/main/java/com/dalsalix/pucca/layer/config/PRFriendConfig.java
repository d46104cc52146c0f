/*
 * Holds the look and text of the two friend pages as two fixed instances: one for players of the
 * game and one for platform friends. Each instance pairs a platform friend kind with a count line,
 * a guide line, an icon, a button image and a button text, and the getters only hand these back.
 * The constructor is private, so PLAYER and PLATFORM are the only instances, and pages tell them
 * apart by their kind.
 */
package com.dalsalix.pucca.layer.config;

import Platform.mcPlatformFriends;

import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;

/** The friend pages: players who play (visit, gifts) and platform friends (invites). */
public class PRFriendConfig extends PRConfig {
    /**
     * Friends who play get the first friend button image, the gift guide line and the visit text.
     */
    public static final PRFriendConfig PLAYER = new PRFriendConfig(mcPlatformFriends.eKind.PLAY_FRIEND,
            PRScriptRes.VIEW_FRIENDS_MYFRIENDS_COUNT, PRScriptRes.VIEW_FRIENDS_GIFT_INFO, PRImageRes.MENU.FRIEND.FRIEND_GIFT_ICON,
            PRImageRes.MENU.FRIEND.FRIEND_BTN_01, PRScriptRes.VIEW_FRIENDS_VISIT);
    /**
     * Platform friends get the third button image, the invite count and guide lines and the invite
     * text, and share the gift icon with PLAYER.
     */
    public static final PRFriendConfig PLATFORM = new PRFriendConfig(mcPlatformFriends.eKind.PLATFORM_FRIEND,
            PRScriptRes.VIEW_FRIENDS_INVITE_COUNT, PRScriptRes.VIEW_FRIENDS_INVITE_INFO, PRImageRes.MENU.FRIEND.FRIEND_GIFT_ICON,
            PRImageRes.MENU.FRIEND.FRIEND_BTN_03, PRScriptRes.VIEW_FRIENDS_INVITE);

    private final mcPlatformFriends.eKind kind;
    private final JCCScriptData countString, gideString, buttonText;
    private final JCCImageData iconImage, buttonImage;

    private PRFriendConfig(mcPlatformFriends.eKind kind, JCCScriptData countString, JCCScriptData gideString, JCCImageData iconImage,
            JCCImageData buttonImage, JCCScriptData buttonText) {
        this.kind = kind;
        this.countString = countString;
        this.gideString = gideString;
        this.iconImage = iconImage;
        this.buttonImage = buttonImage;
        this.buttonText = buttonText;
    }

    public mcPlatformFriends.eKind getKind() {
        return kind;
    }

    /** The count line over the list ({0} is the count). */
    public JCCScriptData getCountString() {
        return countString;
    }

    /** The guide line of the page. */
    public JCCScriptData getGideString() {
        return gideString;
    }

    public JCCImageData getIconImage() {
        return iconImage;
    }

    public JCCImageData getButtonImage() {
        return buttonImage;
    }

    public JCCScriptData getButtonText() {
        return buttonText;
    }
}

/*
 * Describes what opens a menu page: a style, a title script, an optional icon and the alert keys
 * it marks. buildButton turns this into a PRTabButton whose selector carries the caller's key,
 * taking its selected and unselected sprites from getFace and getUnselectFace, which Tab overrides
 * with its own images. The constants are shared instances, so their alert flag is shared by every
 * menu that uses them. The flag is only read when a button is built, so it must be set before
 * buildButton to show on the new button.
 */
package com.dalsalix.pucca.layer;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * What opens a page: its title, its icon and its style (a button of a group pane, a tab of a
 * menu pane, or only a title). It builds the button, which shows an alert mark while the page has
 * something new (set from AlertManager by the panes, for the page's alert keys).
 */
public class PRPaneButton implements PRScriptRes {
    /**
     * Only GROUP and OBJECT_SUB change the default face (to the group button); every other style
     * gets the active tab face.
     */
    public static enum Style {
        COMMON, GROUP, QUEST, SETTING, OBJECT_SUB, MASTERY
    }

    /** A tab with its own images for the open and the closed state. */
    public static class Tab extends PRPaneButton {
        /**
         * Replace the default faces whatever the style, so a Tab's style matters only to getStyle
         * callers.
         */
        private final JCCImageData activate, deactivate;

        public Tab(Style style, JCCScriptData script, JCCImageData activate, JCCImageData deactivate, JCCImageData icon) {
            super(style, script, icon);
            this.activate = activate;
            this.deactivate = deactivate;
        }

        @Override
        protected JCCImageData getFace() {
            return activate;
        }

        @Override
        protected JCCImageData getUnselectFace() {
            return deactivate;
        }
    }

    /**
     * Deco sub pages: OBJECT_SUB style, no icon, each marking one alert key.
     */
    public static final PRPaneButton SUB_TILE = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_TILE, null, "deco_tile");
    public static final PRPaneButton SUB_DECO = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_DECO, null, "deco_deco");
    public static final PRPaneButton SUB_WALL = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_WALL, null, "deco_wall");
    public static final PRPaneButton SUB_DECO_W = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_DECO_W, null, "deco_deco_w");
    public static final PRPaneButton SUB_TABLE = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_TABLE, null, "deco_table");
    public static final PRPaneButton SUB_CHAIR = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_CHAIR, null, "deco_chair");
    public static final PRPaneButton MAIN_BACKGROUND = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_BACKGROUND, null, "deco_background");
    public static final PRPaneButton MAIN_COUNTER = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_COUNTER, null, "deco_counter");
    public static final PRPaneButton MAIN_DOOR = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_DOOR, null, "deco_door");
    public static final PRPaneButton MAIN_STOVE = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_STOVE, null, "deco_stove");
    /**
     * The two main deco buttons list the keys of several sub pages above (MAIN_CHAIR those of
     * SUB_TABLE and SUB_CHAIR).
     */
    public static final PRPaneButton MAIN_CHAIR = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_CHAIRGROUP, null, "deco_table", "deco_chair");
    public static final PRPaneButton MAIN_DECO = new PRPaneButton(Style.OBJECT_SUB, VIEW_DECO_DECOGROUP, null, "deco_deco", "deco_tile", "deco_deco_w", "deco_wall");
    /**
     * No alert keys are passed here, so getAlertKeys returns an empty array for these, not null.
     */
    public static final PRPaneButton SUB_QUEST_SATISFACTION = new PRPaneButton(Style.QUEST, VIEW_QUEST_SATISFACTION, null);
    public static final PRPaneButton SUB_QUEST_RECIPE = new PRPaneButton(Style.QUEST, VIEW_QUEST_RECIPE, null);
    public static final PRPaneButton SUB_QUEST_SOCIAL = new PRPaneButton(Style.QUEST, VIEW_QUEST_SOCIAL, null);
    public static final PRPaneButton SUB_QUEST_COLLECTION = new PRPaneButton(Style.QUEST, VIEW_QUEST_COLLECTION, null);
    public static final PRPaneButton SUB_FRIEND_RANKING = new PRPaneButton(Style.COMMON, VIEW_RANKING_FRIEND, null);
    public static final PRPaneButton SUB_LOCATION_RANKING = new PRPaneButton(Style.COMMON, VIEW_RANKING_LOCATION, null);
    public static final PRPaneButton SUB_EVENT_RANKING = new PRPaneButton(Style.COMMON, VIEW_RANKING_EVENT, null);
    public static final PRPaneButton SUB_SETTING_GAME = new PRPaneButton(Style.SETTING, VIEW_PROFILE_GAMESETTING, null);
    public static final PRPaneButton SUB_SETTING_PUSH = new PRPaneButton(Style.SETTING, VIEW_PROFILE_ALERTSETTING, null);
    public static final PRPaneButton SUB_SETTING_ACCOUNT = new PRPaneButton(Style.SETTING, VIEW_PROFILE_ACCOUNTSETTING, null);
    public static final PRPaneButton SUB_SETTING_CUSTOMERSERVICE = new PRPaneButton(Style.SETTING, VIEW_PROFILE_CS, null);

    /**
     * Passed to setText unscaled; PRMenuViewPane scales the whole tab by UI_SCALE instead.
     */
    private static final float TEXT_SIZE = 26;

    private final Style style;
    private final JCCScriptData script;
    private final JCCImageData icon;
    private final String[] alertKeys;
    /**
     * Not cleared by buildButton; a button keeps the value it had when built.
     */
    private boolean alert;

    /**
     * The varargs array is kept as given, so a caller passing an explicit array shares it with
     * this button.
     */
    public PRPaneButton(Style style, JCCScriptData script, JCCImageData icon, String... alertKeys) {
        this.style = style;
        this.script = script;
        this.icon = icon;
        this.alertKeys = alertKeys;
    }

    /** A page that shows only its title. */
    public static PRPaneButton common(JCCScriptData script) {
        return new PRPaneButton(Style.COMMON, script, null);
    }

    /** A page whose sub pages are the buttons of a group pane. */
    public static PRPaneButton group(JCCScriptData script) {
        return new PRPaneButton(Style.GROUP, script, null);
    }

    public static PRPaneButton quest(JCCScriptData script) {
        return new PRPaneButton(Style.QUEST, script, null);
    }

    public static PRPaneButton setting(JCCScriptData script) {
        return new PRPaneButton(Style.SETTING, script, null);
    }

    public Style getStyle() {
        return style;
    }

    public JCCScriptData getScript() {
        return script;
    }

    public JCCImageData getIcon() {
        return icon;
    }

    /** The AlertManager keys whose news this button marks. */
    public String[] getAlertKeys() {
        return alertKeys;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public boolean isAlert() {
        return alert;
    }

    /**
     * Example: group(script) gives GROUP_BTN, quest(script) gives TAB_BTN_ACTIVATE; both use
     * TAB_BTN_DEACTIVATE when unselected.
     */
    protected JCCImageData getFace() {
        return style == Style.GROUP || style == Style.OBJECT_SUB ? PRImageRes.MENU.COMMON.GROUP_BTN : PRImageRes.MENU.COMMON.TAB_BTN_ACTIVATE;
    }

    protected JCCImageData getUnselectFace() {
        return PRImageRes.MENU.COMMON.TAB_BTN_DEACTIVATE;
    }

    /** The page's button: a click sends a selector with the key. */
    public JCCButton buildButton(Object key, Object target, String selector) {
        // The key travels in the JCCSelector, so the target's handler can tell which page was
        // clicked.
        PRTabButton button = new PRTabButton(getFace().buildSprite(), new JCCSelector(key, target, selector));
        button.setUnselectSprite(getUnselectFace().buildSprite());
        if (icon != null) {
            CCSprite sprite = icon.buildSprite();
            button.setIcon(sprite);
            // With an icon, icon and text are pushed apart: on a face 120 high the icon sits at y
            // 20 and the text at y -30; without one the text sits at zero.
            sprite.setPosition(0, button.getContentSize().height / 6);
        }
        button.setText(script.buildSingle(), ccColor3B.ccBLACK, TEXT_SIZE, icon == null ? CGPoint.zero() : CGPoint.make(0, -button.getContentSize().height / 4));
        // Copies the current flag; later setAlert calls do not reach this button.
        button.setAlertVisible(alert);
        return button;
    }
}

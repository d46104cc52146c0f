/*
 * Names the UI images as constants grouped by screen in nested interfaces; each is a JCCImageData
 * holding a folder and a file name, and no image is loaded until buildSprite or buildButton is
 * called on it. Interface fields are implicitly public, static and final, so each constant is one
 * shared instance, made when its interface is first initialized. Every constant passes true as the
 * flag, as JCCImageData.output does. Most groups read from the folder matching their name, with
 * the exceptions noted below.
 */
package com.dalsalix.pucca;

import Helper.mcImageHelper.eImgFolder;

import com.dalsalix.cocos2d.util.JCCImageData;

/** The UI kit's images, by group; each is an image file under its folder. */
public interface PRImageRes {
    /**
     * Every HUD image comes from the UI_HUD folder, and each constant's name is its file name in
     * upper case.
     */
    public interface HUD {
        JCCImageData ICON_EVENT = JCCImageData.build(eImgFolder.UI_HUD, "icon_event", true);
        JCCImageData ICON_FRIEND = JCCImageData.build(eImgFolder.UI_HUD, "icon_friend", true);
        JCCImageData ICON_RANKING = JCCImageData.build(eImgFolder.UI_HUD, "icon_ranking", true);
        JCCImageData ICON_GOLD = JCCImageData.build(eImgFolder.UI_HUD, "icon_gold", true);
        JCCImageData ICON_GEM = JCCImageData.build(eImgFolder.UI_HUD, "icon_gem", true);
        JCCImageData ICON_STAR = JCCImageData.build(eImgFolder.UI_HUD, "icon_star", true);
        JCCImageData ICON_MENU = JCCImageData.build(eImgFolder.UI_HUD, "icon_menu", true);
        JCCImageData ICON_DECO = JCCImageData.build(eImgFolder.UI_HUD, "icon_deco", true);
        JCCImageData ICON_QUEST = JCCImageData.build(eImgFolder.UI_HUD, "icon_quest", true);
        JCCImageData ICON_SHOP = JCCImageData.build(eImgFolder.UI_HUD, "icon_shop", true);
        JCCImageData ICON_SETTING = JCCImageData.build(eImgFolder.UI_HUD, "icon_setting", true);
        JCCImageData ICON_ORDER = JCCImageData.build(eImgFolder.UI_HUD, "icon_order", true);
        JCCImageData ICON_EXPAND = JCCImageData.build(eImgFolder.UI_HUD, "icon_expand", true);
        /**
         * HUD.ICON_ALERT and MENU.COMMON.ICON_ALERT share a file name but not a folder, so they
         * are two different images; choose by the interface path, not the short name.
         */
        JCCImageData ICON_ALERT = JCCImageData.build(eImgFolder.UI_HUD, "icon_alert", true);
        JCCImageData PROFILE_BG = JCCImageData.build(eImgFolder.UI_HUD, "profile_bg", true);
        JCCImageData PROFILE_DEFAULT = JCCImageData.build(eImgFolder.UI_HUD, "profile_default", true);
        /**
         * The three bar images are separate files; a bar built from them needs one sprite of each.
         */
        JCCImageData BAR_BACK = JCCImageData.build(eImgFolder.UI_HUD, "bar_back", true);
        JCCImageData BAR_EXP = JCCImageData.build(eImgFolder.UI_HUD, "bar_exp", true);
        JCCImageData BAR_LIKE = JCCImageData.build(eImgFolder.UI_HUD, "bar_like", true);
        JCCImageData STAR_BADGE = JCCImageData.build(eImgFolder.UI_HUD, "star_badge", true);
        JCCImageData LEVEL_STAR = JCCImageData.build(eImgFolder.UI_HUD, "level_star", true);
    }

    public interface MENU {
        public interface COMMON {
            /**
             * Every image in this group comes from UI_Menu_Common.
             */
            JCCImageData MENU_BACK = JCCImageData.build(eImgFolder.UI_Menu_Common, "menu_back", true);
            JCCImageData MENU_CLOSE_BTN = JCCImageData.build(eImgFolder.UI_Menu_Common, "menu_close_btn", true);
            JCCImageData MENU_PREV_BTN = JCCImageData.build(eImgFolder.UI_Menu_Common, "menu_prev_btn", true);
            JCCImageData MENU_CELL_BACK = JCCImageData.build(eImgFolder.UI_Menu_Common, "menu_cell_back", true);
            JCCImageData MENU_LIST_CELL_BACK = JCCImageData.build(eImgFolder.UI_Menu_Common, "menu_list_cell_back", true);
            /**
             * The normal and pressed buy images are two constants; buildButton wraps one sprite
             * only, so a button made from either shows that image alone.
             */
            JCCImageData MENU_BUY_BTN = JCCImageData.build(eImgFolder.UI_Menu_Common, "menu_buy_btn", true);
            JCCImageData MENU_BUY_BTN_DOWN = JCCImageData.build(eImgFolder.UI_Menu_Common, "menu_buy_btn_down", true);
            JCCImageData MENU_LOCK = JCCImageData.build(eImgFolder.UI_Menu_Common, "menu_lock", true);
            JCCImageData GROUP_BTN = JCCImageData.build(eImgFolder.UI_Menu_Common, "group_btn", true);
            /**
             * Tab and category images come in activate and deactivate pairs, each a separate file,
             * so a change of state means building a sprite of the other constant.
             */
            JCCImageData TAB_BTN_ACTIVATE = JCCImageData.build(eImgFolder.UI_Menu_Common, "tab_btn_activate", true);
            JCCImageData TAB_BTN_DEACTIVATE = JCCImageData.build(eImgFolder.UI_Menu_Common, "tab_btn_deactivate", true);
            /**
             * These constants load files named category_, so a search by file name will not find
             * the constant names.
             */
            JCCImageData CATETORY_BTN_ACTIVATE = JCCImageData.build(eImgFolder.UI_Menu_Common, "category_btn_activate", true);
            JCCImageData CATETORY_BTN_DEACTIVATE = JCCImageData.build(eImgFolder.UI_Menu_Common, "category_btn_deactivate", true);
            JCCImageData COUNTER_ADD_BTN = JCCImageData.build(eImgFolder.UI_Menu_Common, "counter_add_btn", true);
            JCCImageData COUNTER_NUM_BOARD = JCCImageData.build(eImgFolder.UI_Menu_Common, "counter_num_board", true);
            /**
             * These small icons live in UI_Menu_Common, apart from HUD.ICON_GOLD and HUD.ICON_GEM
             * in UI_HUD.
             */
            JCCImageData ICON_GOLD_SMALL = JCCImageData.build(eImgFolder.UI_Menu_Common, "icon_gold_small", true);
            JCCImageData ICON_GEM_SMALL = JCCImageData.build(eImgFolder.UI_Menu_Common, "icon_gem_small", true);
            JCCImageData ICON_ALERT = JCCImageData.build(eImgFolder.UI_Menu_Common, "icon_alert", true);
            JCCImageData SWITCH_ON = JCCImageData.build(eImgFolder.UI_Menu_Common, "switch_on", true);
            JCCImageData SWITCH_OFF = JCCImageData.build(eImgFolder.UI_Menu_Common, "switch_off", true);
        }

        public interface EXPANE {
            /**
             * The group's only image comes from UI_Menu_Expand.
             */
            JCCImageData MENU_ICON_EXPAND = JCCImageData.build(eImgFolder.UI_Menu_Expand, "menu_icon_expand", true);
        }

        public interface FRIEND {
            /**
             * The four numbered buttons are separate files under UI_Menu_Friend.
             */
            JCCImageData FRIEND_BTN_01 = JCCImageData.build(eImgFolder.UI_Menu_Friend, "friend_btn_01", true);
            JCCImageData FRIEND_BTN_02 = JCCImageData.build(eImgFolder.UI_Menu_Friend, "friend_btn_02", true);
            JCCImageData FRIEND_BTN_03 = JCCImageData.build(eImgFolder.UI_Menu_Friend, "friend_btn_03", true);
            JCCImageData FRIEND_BTN_04 = JCCImageData.build(eImgFolder.UI_Menu_Friend, "friend_btn_04", true);
            JCCImageData FRIEND_CELL_BACKGROUND = JCCImageData.build(eImgFolder.UI_Menu_Friend, "friend_cell_background", true);
            JCCImageData FRIEND_GIFT_ICON = JCCImageData.build(eImgFolder.UI_Menu_Friend, "friend_gift_icon", true);
            JCCImageData FRIEND_PRESENT_BTN = JCCImageData.build(eImgFolder.UI_Menu_Friend, "friend_present_btn", true);
            /**
             * The deact file is a separate image from FRIEND_PRESENT_BTN, not a tint of it.
             */
            JCCImageData FRIEND_PRESENT_BTN_DEACT = JCCImageData.build(eImgFolder.UI_Menu_Friend, "friend_present_btn_deact", true);
            JCCImageData FRIEND_VISIT_TITLE = JCCImageData.build(eImgFolder.UI_Menu_Friend, "friend_visit_title", true);
            JCCImageData GIFT_BOARD = JCCImageData.build(eImgFolder.UI_Menu_Friend, "gift_board", true);
            JCCImageData ICON_RECYCLE = JCCImageData.build(eImgFolder.UI_Menu_Friend, "icon_recycle", true);
            JCCImageData ICON_RECYCLE_SMALL = JCCImageData.build(eImgFolder.UI_Menu_Friend, "icon_recycle_small", true);
            JCCImageData RECYCLE_BOARD = JCCImageData.build(eImgFolder.UI_Menu_Friend, "recycle_board", true);
        }

        public interface MOVE {
            /**
             * MOVE's only image reads from UI_HUD, not from a menu folder, so moving the file
             * means changing the folder here too.
             */
            JCCImageData ICON_EDIT_HOME = JCCImageData.build(eImgFolder.UI_HUD, "icon_edit_home", true);
        }

        public interface ORDER {
            /**
             * The open and closed box are two files; switching between them means replacing the
             * sprite.
             */
            JCCImageData ORDER_BOX_OPEN = JCCImageData.build(eImgFolder.UI_Menu_Order, "order_box_open", true);
            JCCImageData ORDER_BOX_CLOSE = JCCImageData.build(eImgFolder.UI_Menu_Order, "order_box_close", true);
        }

        public interface RANKING {
            /**
             * A separate background file for the player's own cell, in the same folder as the
             * others.
             */
            JCCImageData RANKING_CELL_BACKGROUND = JCCImageData.build(eImgFolder.UI_Menu_Ranking, "ranking_cell_background", true);
            JCCImageData RANKING_CELL_MY_BACKGROUND = JCCImageData.build(eImgFolder.UI_Menu_Ranking, "ranking_cell_my_background", true);
        }

        public interface SETTING {
            /**
             * Every image in this group comes from UI_Menu_Setting.
             */
            JCCImageData SETTING_BACKGROUND = JCCImageData.build(eImgFolder.UI_Menu_Setting, "setting_background", true);
            JCCImageData KAKAO_LOGOUT = JCCImageData.build(eImgFolder.UI_Menu_Setting, "kakao_logout", true);
            JCCImageData SECESSION = JCCImageData.build(eImgFolder.UI_Menu_Setting, "secession", true);
        }
    }

    public interface POPUP {
        public interface COMMON {
            /**
             * Popup images read from UI_Popup_Common, a folder apart from the menus'
             * UI_Menu_Common.
             */
            JCCImageData POPUP_BTN_MIDDLE_GREEN = JCCImageData.build(eImgFolder.UI_Popup_Common, "popup_btn_middle_green", true);
            JCCImageData POPUP_EFFECT_BACK = JCCImageData.build(eImgFolder.UI_Popup_Common, "popup_effect_back", true);
        }

        public interface INVITEEVENT {
            /**
             * Every file in this group starts with up_ and comes from UI_Popup_InviteEvent.
             */
            JCCImageData UP_BUTTON = JCCImageData.build(eImgFolder.UI_Popup_InviteEvent, "up_button", true);
            JCCImageData UP_CELL = JCCImageData.build(eImgFolder.UI_Popup_InviteEvent, "up_cell", true);
            JCCImageData UP_COUNT = JCCImageData.build(eImgFolder.UI_Popup_InviteEvent, "up_count", true);
            JCCImageData UP_GEM_SMALL = JCCImageData.build(eImgFolder.UI_Popup_InviteEvent, "up_gem_small", true);
            JCCImageData UP_REWARD = JCCImageData.build(eImgFolder.UI_Popup_InviteEvent, "up_reward", true);
        }
    }

    public interface TUTORAIL {
        /**
         * Every tutorial image comes from UI_Tutorial; only the string is looked up, so renaming a
         * file means changing just its string, not the constant.
         */
        JCCImageData NEXT_BTN = JCCImageData.build(eImgFolder.UI_Tutorial, "next_btn", true);
        JCCImageData POPUP_LEFT = JCCImageData.build(eImgFolder.UI_Tutorial, "popup_left", true);
        JCCImageData POPUP_RIGHT = JCCImageData.build(eImgFolder.UI_Tutorial, "popup_right", true);
        /**
         * GARU_ and PUCCA_ each have three variants, every one a separate file, so switching
         * between them means building a new sprite.
         */
        JCCImageData GARU_EMBRASS = JCCImageData.build(eImgFolder.UI_Tutorial, "garu_embrass", true);
        JCCImageData GARU_NOMAL = JCCImageData.build(eImgFolder.UI_Tutorial, "garu_nomal", true);
        JCCImageData GARU_SMILE = JCCImageData.build(eImgFolder.UI_Tutorial, "garu_smile", true);
        JCCImageData PUCCA_ANGRY = JCCImageData.build(eImgFolder.UI_Tutorial, "pucca_angry", true);
        JCCImageData PUCCA_INTERESTING = JCCImageData.build(eImgFolder.UI_Tutorial, "pucca_interesting", true);
        JCCImageData PUCCA_SMILE = JCCImageData.build(eImgFolder.UI_Tutorial, "pucca_smile", true);
    }
}

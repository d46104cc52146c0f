package Helper;

import org.cocos2d.nodes.CCSprite;

/**
 * Resolves the game's image names to files under the assets: an image is
 * "<folder>/<name>.png", the folder being one of eImgFolder.
 */
public class mcImageHelper {
    public static enum eImgFolder {
        UI_Start("ui/start"),
        UI_HUD("ui/hud"),
        UI_Menu_Friend("ui/menu_friend"),
        UI_Menu_Itemshop("ui/menu_itemshop"),
        UI_Menu_Setting("ui/menu_setting"),
        UI_Popup_InviteEvent("ui/popup_inviteevent"),
        UI_Tutorial("ui/tutorial"),
        UI_Menu_Common("ui/menu_common"),
        UI_Menu_Expand("ui/menu_expand"),
        UI_Menu_Order("ui/menu_order"),
        UI_Menu_Ranking("ui/menu_ranking"),
        UI_Popup_Common("ui/popup_common"),
        OUTPUT("output");

        private final String path;

        private eImgFolder(String path) {
            this.path = path;
        }

        /** The folder's path under the assets. */
        public String get() {
            return path;
        }
    }

    /** The asset path of an image; a name without an extension is a PNG. */
    public static String getFullPath(eImgFolder folder, String name) {
        return folder.get() + "/" + (name.indexOf('.') < 0 ? name + ".png" : name);
    }

    /** A sprite of the image; the flag is kept for the callers' signature and changes nothing. */
    public static CCSprite getSprite(eImgFolder folder, String name, boolean flag) {
        return CCSprite.sprite(getFullPath(folder, name));
    }

    /** The image key of a game object: its OUTPUT image is named by its id. */
    public static String getObjectImageKey(String objectID) {
        return objectID;
    }
}

/*
 * Defines the fixed set of decoration-shop pages as static instances: leaf pages each wrap one
 * PRObjectConfig, and group pages hold an ordered array of child pages plus a default child. A
 * menu layer asks a page for its pane, and the object pane then pulls cell data and cell views
 * from the page. The page being shown and whether a group is showing are kept in static fields
 * shared by every instance.
 */
package com.dalsalix.pucca.layer.page;

import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcFrMapHelper;

import com.dalsalix.UIConfig;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuGroupPane;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuObjectPane;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.cell.PRObjectCellView;
import com.dalsalix.pucca.layer.config.PRObjectConfig;

import data.LevelTable;
import app.data.DecoHelper;
import app.data.AlertManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PRObjectPage extends PRDocsPage {

  /**
   * Static fields initialize in textual order, so every leaf page must be declared above the group
   * arrays that reference it; moving a group above its children would put null into its array.
   */
  public static final PRObjectPage TILE = new PRObjectPage(PRPaneButton.SUB_TILE,
      PRObjectConfig.TILE);

  public static final PRObjectPage DECO = new PRObjectPage(PRPaneButton.SUB_DECO,
      PRObjectConfig.DECO);

  public static final PRObjectPage WALL = new PRObjectPage(PRPaneButton.SUB_WALL,
      PRObjectConfig.WALL);

  public static final PRObjectPage DECO_W = new PRObjectPage(PRPaneButton.SUB_DECO_W,
      PRObjectConfig.DECO_W);

  public static final PRObjectPage TABLE = new PRObjectPage(PRPaneButton.SUB_TABLE,
      PRObjectConfig.TABLE);

  public static final PRObjectPage CHAIR = new PRObjectPage(PRPaneButton.SUB_CHAIR,
      PRObjectConfig.CHAIR);

  public static final PRObjectPage BACKGROUND = new PRObjectPage(PRPaneButton.MAIN_BACKGROUND,
      PRObjectConfig.BACKGROUND);

  public static final PRObjectPage COUNTER = new PRObjectPage(PRPaneButton.MAIN_COUNTER,
      PRObjectConfig.COUNTER);

  public static final PRObjectPage DOOR = new PRObjectPage(PRPaneButton.MAIN_DOOR, PRObjectConfig.DOOR);

  public static final PRObjectPage STOVE = new PRObjectPage(PRPaneButton.MAIN_STOVE,
      PRObjectConfig.STOVE);

  /**
   * The three-argument form takes pages[0] as the default child, so this group opens on TABLE.
   */
  public static final PRObjectPage CHAIR_GROUP = new PRObjectPage(PRPaneButton.MAIN_CHAIR, new PRObjectPage[] {
      TABLE, CHAIR }, true);

  public static final PRObjectPage DECO_GROUP = new PRObjectPage(PRPaneButton.MAIN_DECO, DECO, new PRObjectPage[] {
      DECO, TILE, DECO_W, WALL }, true);

  /**
   * The top group passes false, so hasShopInfo reports no shop info for it, while the two
   * sub-groups and every leaf page report true.
   */
  public static final PRObjectPage MAIN_GROUP = new PRObjectPage(PRPaneButton.group(MAIN_MENU_DECO),
      new PRObjectPage[] { COUNTER, CHAIR_GROUP, BACKGROUND, STOVE, DOOR, DECO_GROUP }, false);

  /**
   * Shared by every instance; it starts on a leaf page that is already initialized above.
   */
  private static PRObjectPage currentPage = TILE;

  private static boolean isGroupPage = true;

  private boolean shopInfo = true;

  private PRObjectPage(PRPaneButton button, PRObjectConfig config) {
    super(button, config);
  }

  private PRObjectPage(PRPaneButton button, PRObjectPage page, PRObjectPage[] pages, boolean shopInfo) {
    super(button, page, pages);
    this.shopInfo = shopInfo;
  }

  private PRObjectPage(PRPaneButton button, PRObjectPage[] pages, boolean shopInfo) {
    this(button, pages[0], pages, shopInfo);
    this.shopInfo = shopInfo;
  }

  public static PRObjectPage getCurrentPage() {
    return currentPage;
  }

  public static boolean isGroupPage() {
    return isGroupPage;
  }

  public static void setCurrentPage(PRObjectPage currentPage) {
    PRObjectPage.currentPage = currentPage;
  }

  public static void setGroupPage(boolean isGroupPage) {
    PRObjectPage.isGroupPage = isGroupPage;
  }

  @Override
  public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
    // Group-style buttons get a group pane built without the callback; every other page gets a
    // horizontal object pane that receives it.
    if (getButton().getStyle() == PRPaneButton.Style.GROUP)
      return new PRMenuGroupPane(layer, this);

    return new PRMenuObjectPane(PRMenuScrollPane.Style.HORIZONTAL, layer, this, callback);
  }

  public HashMap getAlertData() {
    DecoHelper.getInstance();
    // The page's category is turned into an alert key by DecoHelper, and that key is looked up in
    // AlertManager.
    String str = DecoHelper.getAlertKey(((PRObjectConfig)getConfig()).getCategory());
    return AlertManager.getInstance().getAlertData(str);
  }

  @Override
  public String getTipText() {
    String str = " ";
    // Only the counter page gets a tip; every other page returns a single space.
    if (getConfig() == PRObjectConfig.COUNTER) {
      // Allowed counters are the level's table limit plus the extra counter bonus; with a limit of
      // 5, a bonus of 1 and 4 counters placed, the tip reads the label then "4/6", and with 6 or
      // more placed it shows the max text instead.
      int maxCount = LevelTable.getInstance().getCounterLimit(mcCmDataHelper.level()) + mcFrDataHelper.getInstance().getExtraCounterValue().intValue();
      int currCount = mcFrMapHelper.getInstance().calcCounterCount();

      StringBuilder builder = new StringBuilder(String.valueOf(PRScriptRes.VIEW_COUNTER_LIMITCOUNT.buildSingle()));
      if (maxCount <= currCount) {
        str = builder.append(" ").append(PRScriptRes.VIEW_ITEM_MAX.buildSingle()).toString();
      } else {
        str = builder.append(" ").append(String.valueOf(currCount)).append("/").append(String.valueOf(maxCount)).toString();
      }
    }

    return str;
  }

  @Override
  public boolean hasShopInfo() {
    return shopInfo;
  }

  @Override
  public ArrayList onCreateCellData() {
    ArrayList list = DecoHelper.getInstance().getItems(((PRObjectConfig)getConfig()).getCategory(), ((PRObjectConfig)getConfig()).getHelper(), true);
    for (int i = 0; i < list.size(); ++i) {
      String str = DecoHelper.getItemId((HashMap)list.get(i));
      // Entries with a null id, or with any id other than the two box items, are kept.
      if ((str == null) || ((!str.equals("BoxItem1")) && (!str.equals("BoxItem2"))))
        continue;

      list.remove(i);
      // Stepping i back after the removal makes the loop re-examine index i, which now holds the
      // element that followed the removed one.
      --i;
    }

    return list;
  }

  @Override
  public PRMenuCellView onCreateCellView(PRMenuViewPane viewPane, HashMap data) {
    // The background page uses a cell view from UIConfig; all others use PRObjectCellView with the
    // config's helper.
    if (this == BACKGROUND)
      return UIConfig.getBackgroundCellView(viewPane, data, ((PRObjectConfig)getConfig()).getHelper());

    return new PRObjectCellView(viewPane, data, ((PRObjectConfig)getConfig()).getHelper());
  }
}

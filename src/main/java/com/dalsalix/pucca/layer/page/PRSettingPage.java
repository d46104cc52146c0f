/*
 * Supplies the settings menu: four leaf pages without a config, grouped under MAIN with GAME as
 * default, each shown in a setting pane as fixed-size rows. Each row is a map with ID, NAME and
 * ENABLED keys, and which rows a page gets is chosen by comparing its button's script text with
 * the localized section titles. The selected page is a static field that releaseStaticInfos resets
 * to GAME.
 */
package com.dalsalix.pucca.layer.page;

import Platform.mcPlatformInstance;

import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuSettingPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRSettingCellView;
import com.dalsalix.pucca.layer.config.PRConfig;

import data.GameSettings;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import util.mcDebug;

public class PRSettingPage extends PRCellPage
  implements PRScriptRes
{
  public static final String TAG = "PRSettingPage";

  public static final PRSettingPage GAME = new PRSettingPage(PRPaneButton.SUB_SETTING_GAME, null);

  public static final PRSettingPage PUSH = new PRSettingPage(PRPaneButton.SUB_SETTING_PUSH, null);

  public static final PRSettingPage ACCOUNT = new PRSettingPage(PRPaneButton.SUB_SETTING_ACCOUNT, null);

  public static final PRSettingPage CUSTOMER_SERVICE = new PRSettingPage(PRPaneButton.SUB_SETTING_CUSTOMERSERVICE, null);

  public static final PRSettingPage MAIN = new PRSettingPage(PRPaneButton.setting(VIEW_SETTING), GAME, new PRSettingPage[] {
    GAME, PUSH, ACCOUNT, CUSTOMER_SERVICE });

  /**
   * Keys of each row map built by addData.
   */
  public static final String ID = "ID";
  public static final String NAME = "Name";
  public static final String ENABLED = "Enabled";
  private static PRSettingPage currentPage = GAME;

  public static final CGSize CELL_SIZE = CGSize.make(720.0F * PRConsts.UI_SCALE, 80.0F * PRConsts.UI_SCALE);
  /**
   * Center of one cell in its own coordinates, half of CELL_SIZE on each axis, so (360, 40) times
   * UI_SCALE.
   */
  public static final CGPoint CELL_CENTER = CGPoint.make(CELL_SIZE.width / 2.0F, CELL_SIZE.height / 2.0F);

  protected PRSettingPage(PRPaneButton button, PRConfig config) {
    super(button, config);
  }

  protected PRSettingPage(PRPaneButton button, PRCellPage page, PRCellPage[] morePages) {
    super(button, page, morePages);
  }

  private void addData(ArrayList array, String id, String name, Boolean enabled)
  {
    // A null list is logged and the row skipped instead of throwing.
    if (array == null) {
      mcDebug.Error(TAG, "array is invalid.");
      return;
    }

    HashMap data = new HashMap();
    data.put(ID, id);
    data.put(NAME, name);
    data.put(ENABLED, enabled);
    array.add(data);
  }

  public static PRSettingPage getCurrentPage() {
    return currentPage; }

  public static void releaseStaticInfos() {
    currentPage = GAME;
  }

  public static void setCurrentPage(PRSettingPage currentPage) {
    PRSettingPage.currentPage = currentPage;
  }

  @Override
  public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback)
  {
    return new PRMenuSettingPane(layer, this);
  }

  public CGPoint getContentPosition()
  {
    return CGPoint.zero();
  }

  @Override
  public CGSize getPageCellSize()
  {
    return CELL_SIZE;
  }

  @Override
  public ArrayList onCreateCellData()
  {
    ArrayList array = new ArrayList();

    // Rows are picked by the button's localized title, so a button whose script text matches none
    // of the four titles gets an empty list.
    String text = getButton().getScript().buildSingle();
    if (text.equals(VIEW_PROFILE_GAMESETTING.buildSingle())) {
      // Sound rows take their on/off value from GameSettings under the same key used as the row
      // id.
      addData(array, "backgroundMusic", VIEW_PROFILE_BACKGROUND.buildSingle(), GameSettings.get("backgroundMusic"));
      addData(array, "effectSounds", VIEW_PROFILE_EFFECT.buildSingle(), GameSettings.get("effectSounds"));
    } else if (text.equals(VIEW_PROFILE_ALERTSETTING.buildSingle())) {
      addData(array, "noticeCompleteCooking", VIEW_PROFILE_FOODALERT.buildSingle(), GameSettings.get("noticeCompleteCooking"));

      // The friend gift row appears only when the platform helper reports friend alerts, so this
      // section has two or three rows.
      if (mcPlatformInstance.helper().hasFriendAlert())
        addData(array, "noticeFriendGift", VIEW_PROFILE_FRIENDSALERT.buildSingle(), GameSettings.get("noticeFriendGift"));

      addData(array, "noticeOrderList", VIEW_PROFILE_ORDERALERT.buildSingle(), GameSettings.get("noticeOrderList"));
    } else if (text.equals(VIEW_PROFILE_ACCOUNTSETTING.buildSingle())) {
      // Account and service rows carry an empty name and false, except gps, which reads its stored
      // setting.
      addData(array, "platformId", "", false);
      addData(array, "secession", "", false);
      addData(array, "logout", "", false);
    } else if (text.equals(VIEW_PROFILE_CS.buildSingle())) {
      addData(array, "customerservice", "", false);
      addData(array, "community", "", false);
      addData(array, "gps", "", GameSettings.get("gps"));
    }

    return array;
  }

  @Override
  public PRCellView onCreateCellView(PRMenuViewPane viewPane, HashMap data)
  {
    // The cell view gets the same title text that chose the rows.
    return new PRSettingCellView(viewPane, data, getButton().getScript().buildSingle());
  }

}

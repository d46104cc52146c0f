/*
 * Provides the quest menu pages: four leaf pages share the default quest config and differ only by
 * quest category, and MAIN groups them with SATISFACTION as default. The quest pane built by
 * createMenuPane shows fixed-size cells whose data comes from onCreateCellData, and the same data
 * feeds the ratio shown as the page tip. The selected page is a static field, reset to
 * SATISFACTION by releaseStaticInfos.
 */
package com.dalsalix.pucca.layer.page;

import Helper.mcQuestHelper;

import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuQuestPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRQuestCellView;
import com.dalsalix.pucca.layer.config.PRQuestConfig;

import data.CollectionDocs;
import app.data.QuestDataSource;
import data.QuestCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.types.CGSize;

public class PRQuestPage extends PRListCellPage {

  /**
   * Cell and tab sizes are base sizes multiplied by UI_SCALE.
   */
  public static final CGSize CELL_SIZE = CGSize.make(944.0F * PRConsts.UI_SCALE, 160.0F * PRConsts.UI_SCALE);

  public static final CGSize TAB_SIZE = CGSize.make(180.0F * PRConsts.UI_SCALE, 60.0F * PRConsts.UI_SCALE);

  public static final PRQuestPage SATISFACTION = new PRQuestPage(PRPaneButton.SUB_QUEST_SATISFACTION,
      PRQuestConfig.DEFAULT, QuestCategory.STAR);

  public static final PRQuestPage RECIPE = new PRQuestPage(PRPaneButton.SUB_QUEST_RECIPE, PRQuestConfig.DEFAULT,
      QuestCategory.RECIPE);

  public static final PRQuestPage SOCIAL = new PRQuestPage(PRPaneButton.SUB_QUEST_SOCIAL, PRQuestConfig.DEFAULT,
      QuestCategory.SOCIAL);

  public static final PRQuestPage COLLECTION = new PRQuestPage(PRPaneButton.SUB_QUEST_COLLECTION, PRQuestConfig.DEFAULT,
      QuestCategory.COLLECTION);

  /**
   * Declared after the four leaf pages so its array holds initialized instances.
   */
  public static final PRQuestPage MAIN = new PRQuestPage(PRPaneButton.quest(NONE), SATISFACTION, new PRQuestPage[] {
      SATISFACTION, RECIPE, SOCIAL, COLLECTION });

  private static PRQuestPage currentPage = SATISFACTION;

  /**
   * Stays null for the MAIN group page, whose constructor does not set it.
   */
  private QuestCategory category;

  protected PRQuestPage(PRPaneButton button, PRQuestConfig config, QuestCategory category) {
    super(button, config);
    this.category = category;
  }

  protected PRQuestPage(PRPaneButton button, PRCellPage page, PRCellPage[] pages) {
    super(button, page, pages);
  }

  private ArrayList getCollections() {
    ArrayList list = CollectionDocs.getCollectionList();
    return list;
  }

  public static PRQuestPage getCurrentPage() {
    return currentPage;
  }

  public static void releaseStaticInfos() {
    currentPage = SATISFACTION;
  }

  public static void setCurrentPage(PRQuestPage currentPage) {
    PRQuestPage.currentPage = currentPage;
  }

  @Override
  public PRMenuQuestPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
    return new PRMenuQuestPane(layer, this);
  }

  public QuestCategory getCategory() {
    return category;
  }

  public float getContentY() {
    return 28.0F * PRConsts.UI_SCALE;
  }

  @Override
  public CGSize getPageCellSize() {
    return CELL_SIZE;
  }

  @Override
  public String getTipText() {
    // Builds the data list again on every call, the same list the cells use.
    ArrayList docs = onCreateCellData();
    int totStep = 0;
    int totCnt = 0;

    for (int i = 0; i < docs.size(); ++i) {
      HashMap data = (HashMap)docs.get(i);
      QuestDataSource.getInstance();
      String id = QuestDataSource.getQuestId(data);
      QuestDataSource.getInstance();
      ArrayList subList = QuestDataSource.getSubQuests(data);

      // Quests without a sub-quest list add nothing to either total; for quests with 3 and 2
      // sub-quests at steps 1 and 2, the tip is built from "3" and "5".
      if (subList != null) {
        totCnt += subList.size();
        totStep += mcQuestHelper.getStep(id);
      }

    }

    return PRScriptRes.VIEW_QUEST_RATIO.buildSingle(String.valueOf(totStep), String.valueOf(totCnt));
  }

  @Override
  public ArrayList onCreateCellData() {
    // The choice depends on the shared current page, not on this instance: while COLLECTION is
    // current, any quest page returns the collection list; otherwise each returns the quests of
    // its own category.
    if (getCurrentPage() == COLLECTION)
      return getCollections();

    return QuestDataSource.getInstance().getQuests(category);
  }

  @Override
  public PRCellView onCreateCellView(PRMenuViewPane viewPane, HashMap data) {
    return new PRQuestCellView(viewPane, data);
  }
}

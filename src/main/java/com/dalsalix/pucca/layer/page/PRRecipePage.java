package com.dalsalix.pucca.layer.page;

import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.cell.PRRecipeCellView;
import com.dalsalix.pucca.layer.config.PRRecipeConfig;

import app.data.RecipeDocs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recipe list for a single stove. Instances come from the factory methods per stove id rather than
 * from shared constants.
 */
public class PRRecipePage extends PRDocsPage {
  private String stoveID;

  private PRRecipePage(String stoveID, PRPaneButton button, boolean isTutorial) {
    super(button, PRRecipeConfig.RECIPE);

    this.stoveID = stoveID;
  }

  @Override
  public PRMenuCellView onCreateCellView(PRMenuViewPane viewPane, HashMap data) {
    return new PRRecipeCellView(viewPane, data);
  }

  @Override
  public ArrayList onCreateCellData() {
    // Recipes are fetched and sorted by RecipeDocs for the stored stove id.
    return RecipeDocs.getSortedRecipes(this.stoveID, true);
  }

  public static final PRRecipePage RECIPE(String stoveID) {
    return new PRRecipePage(stoveID, PRPaneButton.common(VIEW_RECIPE_TITLE), false);
  }

  /**
   * Builds the same page as RECIPE, but passes true as the tutorial flag.
   */
  public static final PRRecipePage TUTORAIL(String stoveID) {
    return new PRRecipePage(stoveID, PRPaneButton.common(VIEW_RECIPE_TITLE), true);
  }
}

/*
 * Lists the recipes a given stove can cook, with one page instance per call of the RECIPE or
 * TUTORAIL factory, each keeping its stove id and tutorial flag. Selection reaches callers through
 * OnSelectionHandler, whose default buy handler wraps the clicked cell's id and data into a
 * RecipeData.
 */
package com.dalsalix.pucca.layer.page;

import com.dalsalix.app.data.RecipeData;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.cell.PRRecipeCellView;
import com.dalsalix.pucca.layer.config.PRRecipeConfig;

import com.dalsalix.pucca.tutorial.PRTutorailUtil;

import app.data.RecipeDocs;

import java.util.ArrayList;
import java.util.HashMap;

public class PRRecipePage extends PRDocsPage {
  /** Hears the recipe picked on the page (a cell's buy that the player can pay). */
  public interface OnSelectionHandler extends PRMenuCellCallback {
    /**
     * Implementers only need this method; the buy click is routed here and onExecute does nothing.
     */
    void onRecipePageSelect(PRRecipePage page, RecipeData recipe);

    @Override
    default void onMenuCellBuyClicked(PRMenuViewPane pane, PRMenuCellView cell) {
      // The page passed on is the pane's current page, cast to PRRecipePage.
      onRecipePageSelect((PRRecipePage) pane.getCurrentPage(), new RecipeData(cell.getID(), cell.getData()));
    }

    @Override
    default void onExecute(Object menu, Object data) {
    }
  }

  private String stoveID;

  private boolean isTutorial;

  private PRRecipePage(String stoveID, PRPaneButton button, boolean isTutorial) {
    super(button, PRRecipeConfig.RECIPE);

    this.stoveID = stoveID;
    this.isTutorial = isTutorial;
  }

  @Override
  public PRMenuCellView onCreateCellView(PRMenuViewPane viewPane, HashMap data) {
    return new PRRecipeCellView(viewPane, data);
  }

  @Override
  public ArrayList onCreateCellData() {
    // Recipes are fetched and sorted by RecipeDocs for the stored stove id; the tutorial's page
    // holds only the recipe it teaches.
    ArrayList recipes = RecipeDocs.getSortedRecipes(this.stoveID, true);
    if (isTutorial) {
      // Walking from the end means a removal never shifts an element that is still to be checked.
      for (int i = recipes.size() - 1; i >= 0; i--) {
        if (!PRTutorailUtil.isActiveRecipe(RecipeDocs.getRecipeId((HashMap) recipes.get(i)))) recipes.remove(i);
      }
    }
    return recipes;
  }

  /**
   * Creates a fresh page on each call; both factories use the same title button and differ only in
   * the tutorial flag.
   */
  public static final PRRecipePage RECIPE(String stoveID) {
    return new PRRecipePage(stoveID, PRPaneButton.common(VIEW_RECIPE_TITLE), false);
  }

  public static final PRRecipePage TUTORAIL(String stoveID) {
    return new PRRecipePage(stoveID, PRPaneButton.common(VIEW_RECIPE_TITLE), true);
  }
}

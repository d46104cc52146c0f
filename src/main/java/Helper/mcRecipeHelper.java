package Helper;

import app.data.RecipeDocs;
import app.data.SpriteAnimationCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recipe rules over the recipe table: a recipe is locked below its level limit; its finished
 * dish shows the last image of its animation.
 */
public class mcRecipeHelper
{
	private static mcRecipeHelper instance = null;

	public static mcRecipeHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcRecipeHelper();
		}
		return instance;
	}

	public static boolean isLock(String recipeId)
	{
		HashMap recipe = RecipeDocs.getInstance().GetRecipe(recipeId);
		return mcCmDataHelper.level() < RecipeDocs.getLevelLimit(recipe);
	}

	public static String getCompleteImageKey(String recipeId)
	{
		HashMap recipe = RecipeDocs.getInstance().GetRecipe(recipeId);
		ArrayList<String> images = SpriteAnimationCache.getInstance().getImages(RecipeDocs.getKey(recipe));
		return images.get(images.size() - 1);
	}

	public String getName(String recipeId)
	{
		return RecipeDocs.getInstance().getName(recipeId);
	}
}

package Helper;

import data.CollectionDocs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recipe collections (special guests): a collection is complete once each of its recipes
 * has been counted (mcQuestHelper, under the recipe's id), and its reward waits until taken
 * (the save's "CollectionRewarded" ids).
 */
public class mcCollectionHelper
{
	private static mcCollectionHelper instance = null;

	public static mcCollectionHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcCollectionHelper();
		}
		return instance;
	}

	public boolean existReceiptSpecialGuestReward()
	{
		ArrayList taken = (ArrayList) mcCmDataHelper.getInstance().get("CollectionRewarded");
		for(Object item : CollectionDocs.getCollectionList())
		{
			HashMap collection = (HashMap) item;
			if((taken == null || !taken.contains(collection.get("id"))) && isComplete(collection))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isComplete(HashMap collection)
	{
		ArrayList recipes = (ArrayList) collection.get("recipe-arr");
		if(recipes == null || recipes.isEmpty())
		{
			return false;
		}
		for(Object recipe : recipes)
		{
			if(mcQuestHelper.getValue((String) recipe) <= 0)
			{
				return false;
			}
		}
		return true;
	}
}

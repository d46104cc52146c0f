package Object;

import GameScene.GameLayer;

import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;

import app.data.RecipeDocs;

import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;

/**
 * A counter: it holds the served dishes of one recipe, and the gold and exp they still earn. Each
 * customer takes one dish and pays its share (what is left over what is left), so a recipe's
 * dishes together pay its earning gold and exp.
 */
public class Counter extends Basic
{
	private CCSprite dish;

	/** Set while a customer has walked up to take a dish from here. */
	public int waiting;

	public Counter(GameLayer layer, String id, int x, int y)
	{
		super(layer, id, x, y);
		showDish();
	}

	public String getRecipe()
	{
		HashMap state = getState(false);
		return (state == null || getDishes() == 0) ? null : (String) state.get("Recipe");
	}

	public int getDishes()
	{
		return getInt("Dishes");
	}

	private int getInt(String key)
	{
		HashMap state = getState(false);
		Object value = (state == null) ? null : state.get(key);
		return (value == null) ? 0 : ((Number) value).intValue();
	}

	/** Dishes not yet promised to a customer who is walking up. */
	public int getFreeDishes()
	{
		return getDishes() - waiting;
	}

	public boolean canTake(String recipe)
	{
		return getDishes() == 0 || (recipe != null && recipe.equals(getRecipe()));
	}

	public void addDishes(String recipe, int dishes, int gold, int exp)
	{
		HashMap state = getState(true);
		state.put("Recipe", recipe);
		state.put("Dishes", getDishes() + dishes);
		state.put("Gold", getInt("Gold") + gold);
		state.put("Exp", getInt("Exp") + exp);
		showDish();
	}

	/** Takes one dish; returns {gold, exp} it pays, or null when there is none. */
	public int[] takeDish()
	{
		int dishes = getDishes();
		if(dishes == 0)
			return null;
		int gold = getInt("Gold") / dishes;
		int exp = getInt("Exp") / dishes;
		HashMap state = getState(true);
		state.put("Dishes", dishes - 1);
		state.put("Gold", getInt("Gold") - gold);
		state.put("Exp", getInt("Exp") - exp);
		showDish();
		return new int[] {gold, exp};
	}

	@Override
	public void refresh()
	{
		showDish();
	}

	private void showDish()
	{
		if(dish != null)
		{
			removeChild(dish, true);
			dish = null;
		}
		String recipe = getRecipe();
		if(recipe != null)
		{
			dish = mcImageHelper.getSprite(eImgFolder.OUTPUT, mcImageHelper.getObjectImageKey(RecipeDocs.getKey(RecipeDocs.getInstance().GetRecipe(recipe))), false);
			dish.setPosition(GameLayer.TILE / 2, GameLayer.TILE * 3 / 4);
			addChild(dish, 1);
		}
	}
}

package Object;

import GameScene.GameLayer;

import Helper.mcCmDataHelper;
import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;
import Helper.mcQuestHelper;
import Helper.mcTimeHelper;

import app.data.RecipeDocs;

import com.dalsalix.pucca.tutorial.PRTutorailUtil;

import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;

/**
 * A stove and its cooking. nState: 0 empty (a tap opens its recipe menu), 2 a recipe was given
 * (strRecipeName; the chef gets ready for PREPARE_TIME), 4 cooking, 5 cooking its second half (a
 * tap while cooking finishes it for the recipe's flash-cook gems), 6 done (a tap serves the dishes
 * onto a counter and empties the stove). The end of the cooking is kept as a clock time, so it
 * runs on while the game is closed. The tutorial (PRTutorailUtil) hears the stove's taps, its
 * cooking's start and end, and pauses it during its cooking popups.
 */
public class Stove extends Basic
{
	public static final int STATE_EMPTY = 0;
	public static final int STATE_PREPARE = 2;
	public static final int STATE_COOK = 4;
	public static final int STATE_COOK_HALF = 5;
	public static final int STATE_DONE = 6;

	public static final float PREPARE_TIME = 2.0f;

	public int nState = STATE_EMPTY;
	public String strRecipeName;

	/** Seconds left in the current state (preparing or cooking). */
	private float remain;
	private float cookTime;
	private CCSprite mark;

	public Stove(GameLayer layer, String id, int x, int y)
	{
		super(layer, id, x, y);
		load();
	}

	private void load()
	{
		HashMap state = getState(false);
		if(state == null || state.get("State") == null)
			return;
		strRecipeName = (String) state.get("Recipe");
		int saved = ((Number) state.get("State")).intValue();
		if(saved == STATE_EMPTY || strRecipeName == null)
			return;
		cookTime = RecipeDocs.getTime(strRecipeName);
		if(saved == STATE_DONE)
		{
			changeState(STATE_DONE);
			return;
		}
		long end = ((Number) state.get("End")).longValue();
		remain = (end - mcTimeHelper.getCurrentTime()) / 1000.0f;
		changeState(remain <= 0 ? STATE_DONE : STATE_COOK);
		updateHalf();
	}

	/** 0 empties the stove; 2 starts the recipe in strRecipeName. */
	public void setState(int state)
	{
		if(state == STATE_PREPARE)
		{
			cookTime = RecipeDocs.getTime(strRecipeName);
			remain = PREPARE_TIME;
		}
		else if(state == STATE_EMPTY)
		{
			strRecipeName = null;
		}
		changeState(state);
		save();
	}

	private void changeState(int state)
	{
		nState = state;
		if(mark != null)
		{
			removeChild(mark, true);
			mark = null;
		}
		String image = null;
		switch(state)
		{
			case STATE_PREPARE:
				image = "stove_prepare";
				break;
			case STATE_COOK:
			case STATE_COOK_HALF:
				image = "stove_cook";
				break;
			case STATE_DONE:
				image = mcImageHelper.getObjectImageKey(RecipeDocs.getKey(RecipeDocs.getInstance().GetRecipe(strRecipeName)));
				break;
		}
		if(image != null)
		{
			mark = mcImageHelper.getSprite(eImgFolder.OUTPUT, image, false);
			mark.setPosition(GameLayer.TILE / 2, GameLayer.TILE);
			addChild(mark, 1);
		}
	}

	private void save()
	{
		HashMap state = getState(true);
		state.put("State", nState);
		state.put("Recipe", strRecipeName);
		long left = (nState == STATE_PREPARE) ? (long) ((remain + cookTime) * 1000) : (long) (remain * 1000);
		state.put("End", mcTimeHelper.getCurrentTime() + left);
	}

	private void updateHalf()
	{
		if(nState == STATE_COOK && remain <= cookTime / 2)
			nState = STATE_COOK_HALF;
	}

	public boolean isCooking()
	{
		return nState == STATE_PREPARE || nState == STATE_COOK || nState == STATE_COOK_HALF;
	}

	@Override
	public void update(float dt)
	{
		PRTutorailUtil.onStoveUpdate(this);
		if(!isCooking() || (PRTutorailUtil.hasTutorail() && PRTutorailUtil.isPauseCook()))
			return;
		remain -= dt;
		if(nState == STATE_PREPARE)
		{
			if(remain > 0)
				return;
			remain += cookTime;
			changeState(STATE_COOK);
			PRTutorailUtil.startCook(this);
		}
		updateHalf();
		if(remain <= 0)
		{
			remain = 0;
			changeState(STATE_DONE);
			save();
		}
	}

	@Override
	public void refresh()
	{
		changeState(nState);
	}

	/** The cooked dishes go onto a counter that is empty or holds the same recipe. */
	public boolean serve()
	{
		if(nState != STATE_DONE)
			return false;
		Counter counter = layer.findCounter(strRecipeName);
		if(counter == null)
			return false;
		HashMap recipe = RecipeDocs.getInstance().GetRecipe(strRecipeName);
		counter.addDishes(strRecipeName, RecipeDocs.getDishes(recipe), RecipeDocs.getInstance().getEarningGoldOf(strRecipeName), RecipeDocs.getInstance().getEarningExpOf(strRecipeName));
		mcQuestHelper.change(strRecipeName, 1);
		mcCmDataHelper.getInstance().changeMaster(strObjectName, 1, false);
		setState(STATE_EMPTY);
		PRTutorailUtil.endCook(this);
		return true;
	}

	/** Finishes the cooking at once for the recipe's flash-cook gems, when the player holds them. */
	public boolean flashCook()
	{
		int price = RecipeDocs.getFlashCook(RecipeDocs.getInstance().GetRecipe(strRecipeName));
		if((nState != STATE_COOK && nState != STATE_COOK_HALF) || mcCmDataHelper.gem() < price)
			return false;
		mcCmDataHelper.getInstance().changeGem(-price, false, "flashcook", strRecipeName);
		remain = 0;
		changeState(STATE_DONE);
		save();
		return true;
	}

	@Override
	public void onClick()
	{
		switch(nState)
		{
			case STATE_EMPTY:
				layer.nSelectedStoveTag = getTag();
				// the tutorial's first stove step shows its own recipe menu
				if(!PRTutorailUtil.STOVE_COOK.equals(PRTutorailUtil.getID()) || !PRTutorailUtil.onStoveMenu(this))
					layer.openRecipeMenu(this);
				break;
			case STATE_DONE:
				PRTutorailUtil.onStoveClick(this);
				serve();
				break;
			case STATE_COOK:
			case STATE_COOK_HALF:
				PRTutorailUtil.onStoveClick(this);
				flashCook();
				break;
			default:
				PRTutorailUtil.onStoveClick(this);
				break;
		}
	}
}

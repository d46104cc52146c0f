package Helper;

import Helper.mcGameUpdateEvent.eGameUpdate;

import app.data.RecipeDocs;
import app.data.TakeOutDocs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Take-out orders. An order (the take-out table's record for the player's level) has single
 * slots and social slots, each a recipe to pack; it must be packed within the record's time
 * limit. Packing all slots pays the record's exp and sell stars; either way a cool-down follows,
 * then the next order. Paying gems packs a slot at once (flash), at the recipe's flash price for
 * the time left. The state lives in the save; TAKEOUT_CHANGE tells the order screen its type
 * (0 first, 1 cool-down, 2 order).
 */
public class mcTakeOutHelper
{
	public static final int TYPE_FIRST = 0;
	public static final int TYPE_COOL = 1;
	public static final int TYPE_ORDER = 2;

	/** Wait between two orders, in milliseconds. */
	public static final long COOL_TIME = 10L * 60 * 1000;

	private static mcTakeOutHelper instance = null;

	public static mcTakeOutHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcTakeOutHelper();
		}
		return instance;
	}

	public static boolean packed(HashMap slot)
	{
		return Boolean.TRUE.equals(slot.get("packed"));
	}

	public static String recipeId(HashMap slot)
	{
		return (String) slot.get("recipe");
	}

	public static boolean isEndTutorail()
	{
		return Boolean.TRUE.equals(state().get("TutorialEnd"));
	}

	public static void endTutorail()
	{
		state().put("TutorialEnd", true);
	}

	/**
	 * Moves the orders on with the clock: a packed or timed-out order goes to the cool-down, and
	 * after it (or at first) a new order comes. With renew the current order is replaced now;
	 * with notify a change of type is sent as TAKEOUT_CHANGE.
	 */
	public void updateTakeOut(boolean renew, boolean notify)
	{
		HashMap state = state();
		int oldType = getInt(state, "Type");
		int type = oldType;
		long now = mcTimeHelper.getCurrentTime();
		long start = state.containsKey("StartTime") ? ((Number) state.get("StartTime")).longValue() : 0;

		if(type == TYPE_ORDER)
		{
			HashMap order = TakeOutDocs.getInstance().getEntry((String) state.get("Id"));
			if(order == null)
			{
				type = TYPE_FIRST;
			}
			else if(allPacked(state))
			{
				mcCmDataHelper.getInstance().changeExp(TakeOutDocs.getCompleteRewardExp(order), false, "takeout");
				mcCmDataHelper.getInstance().changeSellStar(TakeOutDocs.getCompleteRewardSellStar(order));
				mcQuestHelper.change("order_complete", 1);
				type = TYPE_COOL;
			}
			else if(now - start >= TakeOutDocs.getTimeLimit(order) * 1000L)
			{
				type = TYPE_COOL;
			}
			if(type == TYPE_COOL)
			{
				state.put("StartTime", now);
			}
		}
		if(renew || type == TYPE_FIRST || (type == TYPE_COOL && now - start >= COOL_TIME && oldType == TYPE_COOL))
		{
			if(newOrder(state, now))
			{
				type = TYPE_ORDER;
			}
		}
		state.put("Type", type);
		if(notify && type != oldType)
		{
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.TAKEOUT_CHANGE, null, type, null);
		}
	}

	/** What the order screen shows: TYPE_FIRST, TYPE_COOL or TYPE_ORDER. */
	public int getType()
	{
		return getInt(state(), "Type");
	}

	/** The current order's id, or null. */
	public String getOrderId()
	{
		return (String) state().get("Id");
	}

	/** When the current order (or cool-down) started. */
	public long getStartTime()
	{
		Object start = state().get("StartTime");
		return (start == null) ? 0 : ((Number) start).longValue();
	}

	/** The current order's single or social slots, or null. */
	public ArrayList getSlots(boolean social)
	{
		return (ArrayList) state().get(social ? "Social" : "Single");
	}

	public boolean onFlashSingleRecipe(int index)
	{
		return flash((ArrayList) state().get("Single"), index);
	}

	public boolean onFlashSocialRecipe(int index)
	{
		return flash((ArrayList) state().get("Social"), index);
	}

	/** Packs a slot for gems: the recipe's flash price for the share of time left. */
	private boolean flash(ArrayList slots, int index)
	{
		HashMap state = state();
		if(getInt(state, "Type") != TYPE_ORDER || slots == null || index < 0 || index >= slots.size())
		{
			return false;
		}
		HashMap slot = (HashMap) slots.get(index);
		if(packed(slot))
		{
			return false;
		}
		HashMap order = TakeOutDocs.getInstance().getEntry((String) state.get("Id"));
		int limit = TakeOutDocs.getTimeLimit(order);
		long start = ((Number) state.get("StartTime")).longValue();
		int left = (int) Math.max(0, limit - (mcTimeHelper.getCurrentTime() - start) / 1000);
		int price = RecipeDocs.getFlashTakeOutShare(recipeId(slot), left, limit);
		if(mcCmDataHelper.gem() < price)
		{
			return false;
		}
		mcCmDataHelper.getInstance().changeGem(-price, false, "takeout", recipeId(slot));
		slot.put("packed", true);
		return true;
	}

	/** The level's order with its slots: single slots from its stoves' recipes, social slots from its gift recipes. */
	private boolean newOrder(HashMap state, long now)
	{
		String id = TakeOutDocs.getInstance().getRecipeIdForLevel(mcCmDataHelper.level());
		HashMap order = (id == null) ? null : TakeOutDocs.getInstance().getEntry(id);
		if(order == null)
		{
			return false;
		}
		ArrayList recipes = new ArrayList();
		for(Object stove : TakeOutDocs.getStoves(order))
		{
			ArrayList ids = RecipeDocs.getInstance().getIdsByStove((String) stove, true);
			if(ids != null)
			{
				for(Object recipe : ids)
				{
					if(!mcRecipeHelper.isLock((String) recipe))
					{
						recipes.add(recipe);
					}
				}
			}
		}
		state.put("Id", id);
		state.put("StartTime", now);
		state.put("Single", slots(recipes, TakeOutDocs.getSingleSlot(order)));
		state.put("Social", slots(TakeOutDocs.getGiftRecipes(order), TakeOutDocs.getSocialSlot(order)));
		return true;
	}

	private static ArrayList slots(ArrayList recipes, int count)
	{
		ArrayList slots = new ArrayList();
		for(int i = 0; recipes != null && !recipes.isEmpty() && i < count; i++)
		{
			HashMap slot = new HashMap();
			slot.put("recipe", recipes.get((int) (Math.random() * recipes.size())));
			slot.put("packed", false);
			slots.add(slot);
		}
		return slots;
	}

	private static boolean allPacked(HashMap state)
	{
		ArrayList all = new ArrayList();
		if(state.get("Single") != null) all.addAll((ArrayList) state.get("Single"));
		if(state.get("Social") != null) all.addAll((ArrayList) state.get("Social"));
		for(Object slot : all)
		{
			if(!packed((HashMap) slot))
			{
				return false;
			}
		}
		return !all.isEmpty();
	}

	private static int getInt(HashMap map, String key)
	{
		Object value = map.get(key);
		return (value == null) ? 0 : ((Number) value).intValue();
	}

	private static HashMap state()
	{
		HashMap state = (HashMap) mcCmDataHelper.getInstance().get("TakeOut");
		if(state == null)
		{
			state = new HashMap();
			mcCmDataHelper.getInstance().put("TakeOut", state);
		}
		return state;
	}
}

package Helper;

import Helper.mcGameUpdateEvent.eGameUpdate;

import app.data.AppSettings;
import app.data.CheckType;
import app.data.PriceType;
import app.data.SaveData;
import app.data.StarDocs;
import app.data.StoveCounterDocs;

import data.LevelTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's common data: level, exp, gold, gems, stars, the daily friend counters and the
 * tutorial step, kept in the SaveData it is given (the live or the backup set). Each change is
 * announced on mcGameUpdateEvent; the quest callbacks hear the counts that quests measure
 * (mcQuestHelper).
 */
public class mcCmDataHelper extends mcDataHelper implements mcGameUpdateEvent.iGameUpdate
{
	public interface QuestCallback
	{
		public void onQuestValueChanged(String key, int value);
	}

	/** Invites a player may send in one day. */
	public static final int DAY_INVITE_LIMIT = 20;

	private static final long DAY = 1000L * 60 * 60 * 24;

	private static mcCmDataHelper instance = null;

	private SaveData data = null;

	private final ArrayList<QuestCallback> questCallbacks = new ArrayList<QuestCallback>();

	public static mcCmDataHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcCmDataHelper();
		}
		return instance;
	}

	private mcCmDataHelper()
	{
		mcGameUpdateEvent.getInstance().AttachToSubject(this);
	}

	public void setData(SaveData data)
	{
		this.data = data;
	}

	/** Tells the observers the values of the data that was set or loaded. */
	@Override
	public void updateData()
	{
		fire(eGameUpdate.CHG_GOLD, 0, data.getGold());
		fire(eGameUpdate.CHG_GEM, 0, data.getGem());
		fire(eGameUpdate.CHG_EXP, 0, data.getExp());
		fire(eGameUpdate.CHG_STAR, 0, data.getStar());
	}

	/** A purchase limit reached (PurchaseHistory) marks the player a super black user. */
	@Override
	public void UpdateData(eGameUpdate event, Object arg1, Object arg2, Object arg3)
	{
		if(event == eGameUpdate.EVENT_SUPER_BLACK && arg1 == CheckType.CHECK_DATA && data != null)
		{
			data.put("SuperBlack", true);
		}
	}

	// ---- values ----

	public static int level()
	{
		return getInstance().data.getLevel();
	}

	public static int exp()
	{
		return getInstance().data.getExp();
	}

	public static int gold()
	{
		return getInstance().data.getGold();
	}

	public static int gem()
	{
		return getInstance().data.getGem();
	}

	public static int star()
	{
		return getInstance().data.getStar();
	}

	public static int sellStar()
	{
		return getInstance().data.getSellStar();
	}

	public static int decoStar()
	{
		return getInstance().data.getDecoStar();
	}

	/** Exp at which the current level starts: what completes the level before. */
	public static int expMin()
	{
		return LevelTable.getInstance().getExpMax(level() - 1);
	}

	/** Exp that completes the current level. */
	public static int expMax()
	{
		return LevelTable.getInstance().getExpMax(level());
	}

	/** Exp gained within the current level. */
	public static int currentExp()
	{
		return exp() - expMin();
	}

	public static int starLevel()
	{
		return StarDocs.getInstance().getBadgeLevel(star());
	}

	/** Stars at which the next star level starts. */
	public static int starMax()
	{
		return StarDocs.getInstance().getNextThreshold(starLevel());
	}

	/** Gifts sent to friends today. */
	public static int giftDayCount()
	{
		return getInstance().getInt("FriendsGiftCount");
	}

	public int getLevel()
	{
		return level();
	}

	public int getStarLevel()
	{
		return starLevel();
	}

	public HashMap getRecycles()
	{
		return data.getRecycleData();
	}

	public int getInviteAccrueCount()
	{
		return getInt("InviteAccrueCount");
	}

	public boolean isSuperBlackUser()
	{
		return Boolean.TRUE.equals(data.get("SuperBlack"));
	}

	// ---- changes ----

	public void changeGold(int value, boolean save, String category, String name)
	{
		data.put("Gold", data.getGold() + value);
		fire(eGameUpdate.CHG_GOLD, value, data.getGold());
		saveIf(save);
	}

	public void changeGem(int value, boolean save, String category, String name)
	{
		data.put("Gem", data.getGem() + value);
		fire(eGameUpdate.CHG_GEM, value, data.getGem());
		saveIf(save);
	}

	/** Gold and gem prices change their value; other price types are not held here. */
	public void changePrice(PriceType type, int value, boolean save, String category, String name)
	{
		switch(type)
		{
			case GOLD:
				changeGold(value, save, category, name);
				break;
			case GEM:
				changeGem(value, save, category, name);
				break;
			default:
				break;
		}
	}

	/**
	 * Adds exp; each level's threshold that the total reaches (up to AppSettings.maxLevel and the
	 * table's last level) raises the level, and one EVENT_LEVELUP carries the old and new level.
	 */
	public void changeExp(int value, boolean save, String name)
	{
		data.put("Exp", data.getExp() + value);
		fire(eGameUpdate.CHG_EXP, value, data.getExp());

		int oldLevel = data.getLevel();
		int newLevel = oldLevel;
		int threshold = LevelTable.getInstance().getExpMax(newLevel);
		while(newLevel < AppSettings.getInstance().maxLevel && threshold > 0 && data.getExp() >= threshold)
		{
			newLevel++;
			threshold = LevelTable.getInstance().getExpMax(newLevel);
		}
		if(newLevel != oldLevel)
		{
			data.put("Level", newLevel);
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_LEVELUP, oldLevel, newLevel, null);
		}
		saveIf(save);
	}

	/** Deco stars add to the star total; with quest true the deco-star quest counts them too. */
	public void changeDecoStar(int value, boolean save, String name, boolean quest)
	{
		addStar("DecoStar", data.getDecoStar(), value);
		if(quest)
		{
			mcQuestHelper.changeDecoStar(value);
		}
		saveIf(save);
	}

	/** Sell stars (earned with orders) add to the star total and to the sell-star quest. */
	void changeSellStar(int value)
	{
		addStar("SellStar", data.getSellStar(), value);
		mcQuestHelper.changeSellStar(value);
	}

	/** Adds to one kind of star and to the total; a new star level fires EVENT_STAR_LEVELUP. */
	private void addStar(String key, int current, int value)
	{
		int oldStarLevel = starLevel();
		data.put(key, current + value);
		data.put("Star", data.getStar() + value);
		fire(eGameUpdate.CHG_STAR, value, data.getStar());
		if(starLevel() > oldStarLevel)
		{
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_STAR_LEVELUP, oldStarLevel, starLevel(), null);
		}
	}

	/** A sent invite: counts for today's limit and for the invite event's total. */
	public void changeFriendsInviteCount(int value, boolean save, String name)
	{
		setInt("DayInviteCount", getInt("DayInviteCount") + value);
		setInt("InviteAccrueCount", getInt("InviteAccrueCount") + value);
		fire(eGameUpdate.CHG_FRIENDS_INVITE, value, getInt("InviteAccrueCount"));
		saveIf(save);
	}

	public void setFriendsGiftCount(int count, boolean save)
	{
		setInt("FriendsGiftCount", count);
		fire(eGameUpdate.CHG_FRIENDS_GIFT_COUNT, count, count);
		saveIf(save);
	}

	public boolean canSendGift()
	{
		return giftDayCount() < AppSettings.getInstance().giftLimit;
	}

	public boolean canDaySendInvite()
	{
		return getInt("DayInviteCount") < DAY_INVITE_LIMIT;
	}

	public void addGiftSentList(String uuid)
	{
		ArrayList list = giftSentList();
		if(!list.contains(uuid))
		{
			list.add(uuid);
		}
	}

	public boolean containGiftSent(String uuid)
	{
		return giftSentList().contains(uuid);
	}

	public void clearGiftSentList()
	{
		giftSentList().clear();
	}

	/**
	 * True once on the first check of a new day that follows an earlier one (a new player's first
	 * day follows none). The days run on when the last check was the day before, and start again
	 * at 1 otherwise; the daily counts reset and EVENT_CHANGE_DAY is sent.
	 */
	public boolean isConsectutiveDays()
	{
		long today = mcTimeHelper.getCurrentTime() / DAY;
		Object last = data.get("LastDay");
		long lastDay = (last == null) ? -1 : ((Number) last).longValue();
		if(lastDay == today)
		{
			return false;
		}
		setInt("ConsecutiveDays", (lastDay == today - 1) ? getInt("ConsecutiveDays") + 1 : 1);
		data.put("LastDay", today);
		setInt("DayInviteCount", 0);
		setInt("FriendsGiftCount", 0);
		mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_CHANGE_DAY, today, null, null);
		save();
		return last != null;
	}

	public int getConsecutiveDays()
	{
		return getInt("ConsecutiveDays");
	}

	public String getCurrentTutorialId()
	{
		return (String) data.get("Tutorial");
	}

	public void updateCurrentTutorial(String id, boolean save)
	{
		data.put("Tutorial", id);
		saveIf(save);
	}

	/** Dishes cooked on the stove (its object id): its mastery. */
	public int getMaster(String id)
	{
		Object value = masters().get(id);
		return (value == null) ? 0 : ((Number) value).intValue();
	}

	/** Mastery steps reached: the stove's table thresholds (StoveCounterDocs) the value has reached. */
	public int getMasterStep(String id)
	{
		int step = 0;
		for(Object threshold : StoveCounterDocs.getInstance().getMasterSteps(id))
		{
			if(getMaster(id) >= ((Number) threshold).intValue())
			{
				step++;
			}
		}
		return step;
	}

	/** Cooking on a stove raises its mastery (EVENT_MASTER_CHG_VALUE); a new step sends EVENT_MASTER_STEPUP. */
	public void changeMaster(String id, int value, boolean save)
	{
		int oldStep = getMasterStep(id);
		masters().put(id, getMaster(id) + value);
		mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_MASTER_CHG_VALUE, id, getMaster(id), null);
		if(getMasterStep(id) > oldStep)
		{
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_MASTER_STEPUP, oldStep, id, getMasterStep(id));
		}
		saveIf(save);
	}

	public void addQuestCallback(QuestCallback callback)
	{
		if(callback != null && !questCallbacks.contains(callback))
		{
			questCallbacks.add(callback);
		}
	}

	public void removeQuestCallback(QuestCallback callback)
	{
		questCallbacks.remove(callback);
	}

	// ---- inner ----

	void notifyQuest(String key, int value)
	{
		for(QuestCallback callback : new ArrayList<QuestCallback>(questCallbacks))
		{
			callback.onQuestValueChanged(key, value);
		}
	}

	private void fire(eGameUpdate event, int change, int value)
	{
		mcGameUpdateEvent.getInstance().UpdateData(event, change, value, null);
	}

	private void saveIf(boolean save)
	{
		if(save)
		{
			save();
		}
	}

	/** A value of the save that has no getter of its own. */
	Object get(String key)
	{
		return data.get(key);
	}

	void put(String key, Object value)
	{
		data.put(key, value);
	}

	private int getInt(String key)
	{
		Object value = data.get(key);
		return (value == null) ? 0 : ((Number) value).intValue();
	}

	private void setInt(String key, int value)
	{
		data.put(key, value);
	}

	private HashMap masters()
	{
		HashMap map = (HashMap) data.get("Master");
		if(map == null)
		{
			map = new HashMap();
			data.put("Master", map);
		}
		return map;
	}

	private ArrayList giftSentList()
	{
		ArrayList list = (ArrayList) data.get("GiftSent");
		if(list == null)
		{
			list = new ArrayList();
			data.put("GiftSent", list);
		}
		return list;
	}
}

package data;

import app.data.DailyQuestManager;
import app.data.DecoHelper;
import app.data.ExpandDataHelper;
import app.data.GameDataManager;
import app.data.HappyHourManager;
import app.data.QuestDataSource;
import app.data.RecipeDocs;
import app.data.RecyclingDocs;
import app.data.ShopDocs;
import app.data.SpriteAnimationCache;
import app.data.StarDocs;
import app.data.StoveCounterDocs;
import app.data.TakeOutDocs;
import app.data.TutorialDataTable;

/**
 * The loading step of the title scene (run on its worker thread): init() reads the data tables
 * into their stores, loadData() then loads the player's save into the helpers.
 */
public final class GameDataLoader
{
	/** Reads every table once, into the store that serves it. */
	public static void init()
	{
		RecipeDocs.getInstance();
		ShopDocs.getInstance();
		StoveCounterDocs.getInstance();
		TakeOutDocs.getInstance();
		StarDocs.getInstance();
		RecyclingDocs.getInstance();
		DailyQuestManager.getInstance();
		HappyHourManager.getInstance();
		SpriteAnimationCache.getInstance();
		LevelTable.getInstance();
		CollectionDocs.getCollectionList();
		QuestDataSource.getInstance();
		DecoHelper.getInstance();
		ExpandDataHelper.getInstance();
		TutorialDataTable.getInstance();
		MessageTexts.getInstance();
		InviteEventData.getInstance();
	}

	/** The player's save and restaurant, into the helpers. */
	public static boolean loadData()
	{
		return GameDataManager.getInstance().loadAll();
	}
}

package Helper;

import app.data.ActorTable;

import java.util.ArrayList;

/**
 * The actors (chefs, staff, pets) the player has bought, kept in the save, and the unlock rule of the
 * actor table: an actor unlocks at a player level ("level") or star level ("star").
 */
public class mcActorHelper
{
	private static mcActorHelper instance = null;

	/** Loads and decodes the actor tables once, while the game loads. */
	public static mcActorHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcActorHelper();
			ActorTable.decodeActorData();
		}
		return instance;
	}

	public static boolean isLock(String actorId)
	{
		String type = ActorTable.getUnlockType(actorId);
		if("level".equalsIgnoreCase(type))
		{
			return mcCmDataHelper.level() < ActorTable.getUnlockValue(actorId);
		}
		if("star".equalsIgnoreCase(type))
		{
			return mcCmDataHelper.starLevel() < ActorTable.getUnlockValue(actorId);
		}
		return false;
	}

	public static boolean isBoughtActor(String actorId)
	{
		return actors().contains(actorId);
	}

	/** Records a bought actor; false when it is locked or already bought. */
	public static boolean addActor(String actorId)
	{
		if(isLock(actorId) || isBoughtActor(actorId))
		{
			return false;
		}
		actors().add(actorId);
		return true;
	}

	private static ArrayList actors()
	{
		ArrayList actors = (ArrayList) mcCmDataHelper.getInstance().get("Actors");
		if(actors == null)
		{
			actors = new ArrayList();
			mcCmDataHelper.getInstance().put("Actors", actors);
		}
		return actors;
	}
}

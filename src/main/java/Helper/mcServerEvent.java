/*
 * Holds one shared observer list behind a lazily created instance. Observers are called
 * synchronously in attach order on the thread that calls onEvent.
 */
package Helper;

import java.util.ArrayList;

/**
 * Event bus for answers of the game server: observers attach and receive each event with its
 * success flag and two values.
 */
public class mcServerEvent
{
	public enum eServerEvent
	{
		GAME_PROPERTY,
		GET_BACKUP_DATA,
		GET_FRIEND_GAMEDATA,
		GET_PROFILE_IMAGE,
		GET_REMOTE_RESOURCE,
		SENT_GIFT,
		SENT_PLATFORM_MESSAGE
	}

	public interface iServerEvent
	{
		public void onServerEvent(eServerEvent event, boolean success, Object param1, Object param2);
	}

	private static mcServerEvent instance = null;

	private final ArrayList<iServerEvent> observers = new ArrayList<iServerEvent>();

	public static mcServerEvent getInstance()
	{
		if(instance == null)
		{
			instance = new mcServerEvent();
		}
		return instance;
	}

	public void AttachToSubject(iServerEvent observer)
	{
		// The contains check keeps each observer in the list once, so attaching twice never
		// delivers an event twice.
		if(observer != null && !observers.contains(observer))
		{
			observers.add(observer);
		}
	}

	public void DetachToSubject(iServerEvent observer)
	{
		observers.remove(observer);
	}

	public void onEvent(eServerEvent event, boolean success, Object param1, Object param2)
	{
		// The snapshot lets an observer detach itself during its callback without a
		// ConcurrentModificationException. Such changes apply from the next event.
		ArrayList<iServerEvent> copy = new ArrayList<iServerEvent>(observers);
		for(iServerEvent observer : copy)
		{
			observer.onServerEvent(event, success, param1, param2);
		}
	}
}

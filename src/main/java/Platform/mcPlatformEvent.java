/*
 * Lazily created singleton that holds a list of observers. onEvent forwards each event to every
 * non-null observer in the order they registered.
 */
package Platform;

import java.util.ArrayList;

public class mcPlatformEvent {
	
	private static mcPlatformEvent _instance		= null;
	
	private ArrayList _observers		= null;
	
	private mcPlatformEvent()
	{
		_observers			= new ArrayList();
	}
	
	public static mcPlatformEvent getInstance()
	{
		if(_instance == null)
			_instance	= new mcPlatformEvent();
		return _instance;
	}
	
	public void AttachToSubject(mcPlatformEvent$iPlatformEvent subject)
	{
		// Duplicates are ignored, so an observer receives each event once.
		if(!_observers.contains(subject))
			_observers.add(subject);
	}
	
	public void DetachToSubject(mcPlatformEvent$iPlatformEvent subject)
	{
		if(_observers.contains(subject))
			_observers.remove(subject);
	}
	
	/**
	 * Arguments pass through unchanged; data1 and data2 arrive as subjectValue and id.
	 */
	public void onEvent(mcPlatformEvent$ePlatformEvent event, Object data, Object data1, Object data2)
	{
		for(int i = 0;i<_observers.size();i++)
		{
			mcPlatformEvent$iPlatformEvent subject	= (mcPlatformEvent$iPlatformEvent) _observers.get(i);
			if(subject != null)
				subject.onPlatformEvent(event, data,data1,data2);
		}
	}

}

/*
 * Contract that observers of mcPlatformEvent implement to receive broadcast platform events.
 */
package Platform;

public interface mcPlatformEvent$iPlatformEvent {
	void onPlatformEvent(mcPlatformEvent$ePlatformEvent event, Object data, Object subjectValue, Object id);
}

package app.data;

import android.content.Context;
import android.media.MediaPlayer;

import com.valsaro.restaurantforkakao.PRActivity;

import data.GameSettings;

import java.util.ArrayList;

import util.mcDebug;

/**
 * The game's sound and its event log. A screen (trackScreen) plays its music and an event
 * (track, trackEvent) its effect, each the res/raw sound of that name when it is shipped, as
 * the player's backgroundMusic and effectSounds switches allow. Events are logged on the device
 * only; there is no analytics server.
 */
public final class EventTracker
{
	private static final EventTracker instance = new EventTracker();

	private MediaPlayer music = null;
	private String musicName = null;
	private final ArrayList<MediaPlayer> effects = new ArrayList<MediaPlayer>();

	public static EventTracker getInstance()
	{
		return instance;
	}

	private static MediaPlayer create(String name)
	{
		Context ctx = PRActivity.getInstance();
		if (ctx == null)
		{
			return null;
		}
		int id = ctx.getResources().getIdentifier(name, "raw", ctx.getPackageName());
		return id == 0 ? null : MediaPlayer.create(ctx, id);
	}

	/** A screen shows: its music plays (looping) in place of the last. */
	public synchronized void trackScreen(String screen)
	{
		mcDebug.Log("EventTracker", "screen " + screen);
		if (screen.equals(musicName) && music != null)
		{
			return;
		}
		stopMusic();
		musicName = screen;
		if (GameSettings.get("backgroundMusic"))
		{
			music = create(screen);
			if (music != null)
			{
				music.setLooping(true);
				music.start();
			}
		}
	}

	/** Something happened: its sound plays once. */
	public void track(String event)
	{
		trackEvent(event);
	}

	public synchronized void trackEvent(String event)
	{
		mcDebug.Log("EventTracker", "event " + event);
		if (!GameSettings.get("effectSounds"))
		{
			return;
		}
		final MediaPlayer effect = create(event);
		if (effect != null)
		{
			effects.add(effect);
			effect.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					synchronized (EventTracker.this)
					{
						effects.remove(mp);
					}
					mp.release();
				}
			});
			effect.start();
		}
	}

	/** An event with its details, for the log only. */
	public void trackEvent(String category, String action, long label, long value)
	{
		mcDebug.Log("EventTracker", "event " + category + "/" + action + " " + label + " " + value);
	}

	public synchronized void pauseBackgroundMusic()
	{
		if (music != null && music.isPlaying())
		{
			music.pause();
		}
	}

	/** Plays the current screen's music again (made now if it was off when the screen showed). */
	public synchronized void resumeBackgroundMusic()
	{
		if (musicName == null || !GameSettings.get("backgroundMusic"))
		{
			return;
		}
		if (music == null)
		{
			String name = musicName;
			musicName = null;
			trackScreen(name);
		}
		else if (!music.isPlaying())
		{
			music.start();
		}
	}

	public synchronized void stopEffectSounds()
	{
		for (MediaPlayer effect : effects)
		{
			effect.stop();
			effect.release();
		}
		effects.clear();
	}

	/** Effects play again from the next event (the effectSounds switch allows them). */
	public void playEffectSounds()
	{
		mcDebug.Log("EventTracker", "effects on");
	}

	private void stopMusic()
	{
		if (music != null)
		{
			music.stop();
			music.release();
			music = null;
		}
	}
}

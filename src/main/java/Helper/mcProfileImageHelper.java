package Helper;

import Helper.mcServerEvent.eServerEvent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Players' profile pictures by their URL. profileImage gives the picture when it is loaded, and
 * otherwise starts loading it and gives null; once loaded, GET_PROFILE_IMAGE (url, bitmap) tells
 * the screens waiting for it, on the main thread.
 */
public class mcProfileImageHelper
{
	private static mcProfileImageHelper instance = null;

	private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();
	private final HashMap<String, Boolean> loading = new HashMap<String, Boolean>();

	public static mcProfileImageHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcProfileImageHelper();
		}
		return instance;
	}

	public static Bitmap profileImage(String url)
	{
		return getInstance().get(url);
	}

	private synchronized Bitmap get(final String url)
	{
		if(url == null || url.length() == 0)
			return null;
		Bitmap image = images.get(url);
		if(image != null || loading.containsKey(url))
			return image;
		loading.put(url, true);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final Bitmap loaded = download(url);
				synchronized(mcProfileImageHelper.this)
				{
					loading.remove(url);
					if(loaded != null)
						images.put(url, loaded);
				}
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					@Override
					public void run()
					{
						mcServerEvent.getInstance().onEvent(eServerEvent.GET_PROFILE_IMAGE, loaded != null, url, loaded);
					}
				});
			}
		}).start();
		return null;
	}

	private static Bitmap download(String url)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try
			{
				InputStream in = connection.getInputStream();
				try
				{
					return BitmapFactory.decodeStream(in);
				}
				finally
				{
					in.close();
				}
			}
			finally
			{
				connection.disconnect();
			}
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/** Drops the picture of the URL; it is loaded again when asked for. */
	public synchronized void recycle(String url)
	{
		images.remove(url);
	}

	/** Drops every picture (the player or the friends changed). */
	public synchronized void refresh()
	{
		images.clear();
	}
}

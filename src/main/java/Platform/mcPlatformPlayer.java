/*
 * Singleton holding the signed-in player's id, name, profile image URL and face bitmap.
 * setImageUrl starts an asynchronous bitmap load and refresh clears everything. writePlatform or
 * writeGuestPlatform copy the player into SessionManager and save it; the updateExtra success
 * callback calls writePlatform.
 */
package Platform;

import android.graphics.Bitmap;

import com.dalsalix.cocos2d.util.JCCLoader;

import app.data.AppSettings;
import app.data.SessionManager;

import util.Stringutil;

public class mcPlatformPlayer
{
	static private mcPlatformPlayer _instance = null;
	private String _id = null;
	private String _name = null;
	private String _imageUrl = null;

	Bitmap _faceImage = null;

	private boolean _changeLoginType = false;

	private mcPlatformPlayer()
	{

	}

	public static mcPlatformPlayer getInstance()
	{
		if (_instance == null)
		{
			_instance = new mcPlatformPlayer();
		}
		return _instance;
	}

	/**
	 * The URL is captured when the request starts, so a bitmap that arrives after the URL has
	 * changed is dropped; a failed load leaves _faceImage null.
	 */
	private void loadFaceImage()
	{
        if (! Stringutil.IsNullOrEmpty(_imageUrl))
		{
			final String requestUrl = _imageUrl;
			JCCLoader.loadImageFormUrl(_imageUrl, new JCCLoader.ImageCallback()
			{
				@Override
				public void onLoadImageFailed(String url)
				{

				}

				@Override
				public void onLoadImageSucceed(Bitmap bitmap, long jcc_id)
				{
					if (requestUrl.equals(_imageUrl)) _faceImage = bitmap;
				}
			});
		}
	}

	public Bitmap getFaceImage() { return _faceImage; }
	public String getID() { return _id; }
	public String getImageUrl() { return _imageUrl; }
	public String getName() { return _name; }

	public void initChangeLoginType() { _changeLoginType = false; }
	public boolean isChangeLoginType() { return _changeLoginType; }


	public void refresh()
	{
		_id = null;
		_name = null;
		_imageUrl = null;

		if (_faceImage != null)
		{
			_faceImage = null;
		}

		_changeLoginType = false;
	}

	public void setID(final String id) { _id = id; }

	/**
	 * The old bitmap is dropped at once, so getFaceImage returns null until the new load
	 * completes.
	 */
	public void setImageUrl(final String url)
	{
		if (_faceImage != null)
		{
			_faceImage = null;
		}

		_imageUrl = url;

        if (! Stringutil.IsNullOrEmpty(_imageUrl))
		{
			loadFaceImage();
		}
	}

	/**
	 * A null or empty name is replaced by the app's default name.
	 */
	public void setName(final String name)
	{
        if (Stringutil.IsNullOrEmpty(name))
		{
			_name = AppSettings.getInstance().defaultName;
		}
		else
		{
			_name = name;
		}
	}

	/**
	 * Stores the fixed guest identity, with register "0" and the guest flag set, and saves the
	 * session.
	 */
	public boolean writeGuestPlatform()
	{
		_name = "guest";
		_id = "guest";

		SessionManager.getInstance().setValue("ID", _name);
		SessionManager.getInstance().setValue("UDID", mcPlatformKeys.makeUuid(_id));
		SessionManager.getInstance().setValue("register", "0");
		SessionManager.getInstance().setValue("Type", mcPlatformKeys._platformPrefix);

		SessionManager.getInstance().setGuest(true);

		SessionManager.getInstance().save();

		return true;
	}

	/**
	 * Returns false and leaves the session untouched if name or id is empty. Replacing a guest
	 * session sets _changeLoginType. The ID key receives the name and UDID the prefixed id.
	 */
	public boolean writePlatform()
	{
        if (Stringutil.IsNullOrEmpty(_name) || Stringutil.IsNullOrEmpty(_id))
		{
			return false;
		}

		if (SessionManager.getInstance().isGuest()) _changeLoginType = true;

		SessionManager.getInstance().setValue("ID", _name);
		SessionManager.getInstance().setValue("UDID", mcPlatformKeys.makeUuid(_id));
		SessionManager.getInstance().setValue("register", "1");
		SessionManager.getInstance().setValue("Type", mcPlatformKeys._platformPrefix);

		SessionManager.getInstance().setGuest(false);

		SessionManager.getInstance().save();

		return true;
	}
}

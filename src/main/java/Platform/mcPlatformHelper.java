/*
 * Base class for a platform login integration: subclasses supply login, guest login, user and
 * friend loading and the activity hooks, while this class runs the shared server steps. After a
 * platform login, updateExtra posts the player's id and nickname. UpdateExtraCallback then stores
 * the session, reads the reply and fetches game data and friends, reporting each outcome through
 * mcPlatformEvent. Logout and unregistration work in two steps: logout or unRegister show the
 * loading view and set FileStore.inProgress, and finishLogout or finishUnRegister later reset the
 * game state and return to the title scene. The static _resume and needUpdateGame flags are shared
 * by every instance and by the nested callbacks, which reach the active helper through
 * mcPlatformInstance.helper().
 */
package Platform;

import Helper.mcProfileImageHelper;
import Helper.mcRankDataHelper;
import Helper.mcRecycleHelper;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;

import layer.BindPhoneNumberLayer;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.layer.cell.PRSettingCellView;
import com.dalsalix.pucca.tutorial.PRTutorailUtil;
import com.valsaro.restaurantforkakao.PRActivity;

import data.ProfileStore;
import app.data.FileStore;
import data.LocationUtil;
import app.data.TempDataManager;
import app.data.SessionManager;
import app.data.GameDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.OsType;
import valsaro.AndroidNetwork.ServerPaths;
import AndroidNetWorkHelper.GetGameData;
import AndroidNetWorkHelper.mcSvrGameDataHelper;

import giftSys.mcRSDataHelper;

import org.cocos2d.types.ccColor3B;

import util.Stringutil;
import util.mcDebug;

import widgets.LoadingViewWidget;

public abstract class mcPlatformHelper
{
	public static final boolean AUTO_LOGIN = true;
	public static final boolean SKIP = false;

	/**
	 * Set by resume and cleared by initData; while true, UpdateExtraCallback skips reading the
	 * login reply and goes straight to loading friends.
	 */
	public static boolean _resume = false;
	protected static boolean auto = false;

	/**
	 * Set when the login reply reports SYSTEM_UPDATE; in the code shown only setNeedUpdateGame
	 * clears it again.
	 */
	static boolean needUpdateGame = false;

	/**
	 * Completes the unregister flow started by removeUserData: both outcomes go through
	 * finishUnRegister, and a failure also fires GAE_REMOVE_USER_FAIL after that call returns.
	 */
	public static final class RemoveUserDataCallback implements NetworkListener
	{
		@Override
		public final void Fail(final HttpRequest http_request)
		{
			mcPlatformInstance.helper().finishUnRegister(false);
			mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.GAE_REMOVE_USER_FAIL, null, null, null);
		}

		@Override
		public final void PostDataHandle(final HttpRequest httpRequest)
		{

		}

		@Override
		public final void Success(final HttpRequest http_request)
		{
			mcPlatformInstance.helper().finishUnRegister(true);
		}
	}

	public static interface ShareCallback
	{
		public abstract void onShareFailed(Object info);
		public abstract void onShareStart(Object info);
		public abstract void onShareSuccess(Object info);
	}

	/**
	 * Handles the server reply to updateExtra. On failure it hides the loading view and fires
	 * GAE_LOGIN_FAIL; on success it writes the player into the session and reloads friends before
	 * branching on the reply.
	 */
	public static final class UpdateExtraCallback implements NetworkListener
	{
		@Override
		public final void Fail(final HttpRequest http_request)
		{
			mcDebug.Error("updateExtra", "Fail");
			LoadingViewWidget.getInstance().hide(this, "Fail");
			mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.GAE_LOGIN_FAIL, null, null, null);
		}

		@Override
		public final void PostDataHandle(final HttpRequest httpRequest)
		{

		}

		@Override
		public final void Success(final HttpRequest http_request)
		{
			mcPlatformPlayer.getInstance().writePlatform();
			mcPlatformInstance.friends().reload();

			mcRSDataHelper.getInstance().reload();

			// On resume the reply is not parsed for game-data state, so no login events fire here
			// and only the friend fetch at the end runs.
			if (! _resume)
			{
				final mcSvrGameDataHelper game_data_helper = new mcSvrGameDataHelper();
				final mcSvrGameDataHelper.eStatus code = game_data_helper.execute(http_request);

				// FAIL and any unlisted code return before getFriends; SYSTEM_UPDATE, GET_GAMEDATA
				// and SUCCESS break and fall through to the friend fetch.
				switch (code)
				{
				case FAIL:
					mcDebug.Error("updateExtra", "FAIL");
					mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.GAE_LOGIN_FAIL, null, null, null);
					return;

				case SYSTEM_UPDATE:
					mcDebug.Error("updateExtra", "SYSTEM_UPDATE");
					needUpdateGame = true;
					mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.NEED_UPDATE_GAME, null, null, null);
					break;

				// Login success fires now, but FINISH_LOGIN waits for the success handler inside
				// getGameData.
				case GET_GAMEDATA:
					mcDebug.Error("updateExtra", "GET_GAMEDATA");
					mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.GAE_LOGIN_SUCCESS, null, null, null);
					mcPlatformInstance.helper().getGameData();
					break;

				case SUCCESS:
					mcDebug.Error("updateExtra", "SUCCESS");
					mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.GAE_LOGIN_SUCCESS, null, null, null);
					mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.FINISH_LOGIN, null, null, null);
					break;

				default:
					return;
				}
			}
			mcPlatformInstance.helper().getFriends();
		}
	}

	public static final boolean isNeedUpdateGame()
	{
		return needUpdateGame;
	}

	public static final void setNeedUpdateGame(boolean needUpdate)
	{
		needUpdateGame = needUpdate;
	}

	protected Activity _act = null;

	protected boolean _useGuestLogin = true;
	protected boolean _autologin = false;
	protected String _errorMessage = null;

	/**
	 * Raw list of ShareCallback listeners, notified in the order they were added; duplicates are
	 * kept and each copy is notified, and adding or removing a listener from inside a dispatch
	 * makes the iterator throw ConcurrentModificationException.
	 */
	private final ArrayList shareCallback = new ArrayList();

	protected mcPlatformHelper()
	{

	}

	public void addShareCallback(final ShareCallback cb)
	{
		shareCallback.add(cb);
	}

	public boolean autlogin()
	{
		return _autologin;
	}

	public void checkGameData()
	{

	}

	public void createSettingAccountCell(final String text, final PRSettingCellView cell)
	{

	}

	/**
	 * Each dispatch method calls one ShareCallback method on every registered listener, passing
	 * info through unchanged.
	 */
	public void dispatchShareFailed(final Object info)
	{
		for (final Iterator it = shareCallback.iterator(); it.hasNext();)
		{
			((ShareCallback)it.next()).onShareFailed(info);
		}
	}

	public void dispatchShareStart(final Object info)
	{
		for (final Iterator it = shareCallback.iterator(); it.hasNext();)
		{
			((ShareCallback)it.next()).onShareStart(info);
		}
	}

	public void dispatchShareSuccess(final Object info)
	{
		for (final Iterator it = shareCallback.iterator(); it.hasNext();)
		{
			((ShareCallback)it.next()).onShareSuccess(info);
		}
	}

	public abstract boolean guestLogin();

	public abstract boolean login();

	/**
	 * Second step of logout. The uuid is built before initGameData because that call refreshes
	 * mcPlatformPlayer and clears its id; with an empty id or prefix, makeUuid returns null. Both
	 * outcomes clear FileStore.inProgress, but only success resets data, clears the unregister
	 * flag and switches to a fresh title scene.
	 */
	public void finishLogout(final boolean success)
	{
		final String udid = mcPlatformKeys.makeUuid(mcPlatformPlayer.getInstance().getID());

		LoadingViewWidget.getInstance().hide();

		if (success)
		{
			FileStore.setUnregister(false);
			FileStore.inProgress = false;

			initGameData();

			BindPhoneNumberLayer.getInstance().log(udid, "Logout", "Logout success.");

			LoadingViewWidget.getInstance().hide();

			JCCConsts.getCurrentScene().changeNextScene(PRActivity.getInstance().createTitleScene(true, true));
		}
		else
		{
			BindPhoneNumberLayer.getInstance().log(udid, "Logout", "Logout fail.");
			FileStore.inProgress = false;
		}
	}

	public void finishSendMessage(final String id, final boolean success, final boolean blocked)
	{
		mcPlatformInstance.friends().setSentMessage(id, true, blocked);
	}

	/**
	 * Mirrors finishLogout for account removal; it differs only in that success marks FileStore as
	 * unregistered, and in the log text.
	 */
	public void finishUnRegister(final boolean success)
	{
		final String udid = mcPlatformKeys.makeUuid(mcPlatformPlayer.getInstance().getID());

		LoadingViewWidget.getInstance().hide();

		if (success)
		{
			FileStore.setUnregister(true);
			FileStore.inProgress = false;

			initGameData();

			BindPhoneNumberLayer.getInstance().log(udid, "Unregister", "Unregister success.");

			LoadingViewWidget.getInstance().hide();

			JCCConsts.getCurrentScene().changeNextScene(PRActivity.getInstance().createTitleScene(true, true));
		}
		else
		{
			BindPhoneNumberLayer.getInstance().log(udid, "Unregister", "Unregister fail.");
			FileStore.inProgress = false;
		}
	}

	public abstract void getFriends();

	/**
	 * super.Success runs first, so the fetched data is applied before the success and FINISH_LOGIN
	 * events fire; a reply that does not load fires only the fail event.
	 */
	public void getGameData()
	{
		new GetGameData()
		{
			private boolean failed;

			@Override
			public void Fail(final HttpRequest http_request)
			{
				failed = true;
				mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.GAE_GAME_DATA_FAIL, null, null, null);
			}

			@Override
			public void Success(final HttpRequest http_request)
			{
				super.Success(http_request);
				if (failed) return;
				mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.GAE_GAME_DATA_SUCCESS, null, null, null);
				mcPlatformEvent.getInstance().onEvent(mcPlatformEvent$ePlatformEvent.FINISH_LOGIN, null, null, null);
			}
		}.getGame();
	}

	public ccColor3B getLogoutColor()
	{
		return ccColor3B.ccBLACK;
	}

	/**
	 * The default has no message for any code, so setErrorMessage(Integer) stores null unless a
	 * subclass overrides this.
	 */
	protected String getErrorMessage(final Integer nCode)
	{
		return null;
	}

	public String getErrorMessage()
	{
		return _errorMessage;
	}

	public abstract void getUser(final boolean needReload);

	public ArrayList getShardButton(final int id)
	{
		return null;
	}

	public boolean hasFriendAlert()
	{
		return true;
	}

	public boolean hasLogout()
	{
		return true;
	}

	/**
	 * Resets only the resume and auto-login flags; the static auto flag read by isAutoLogin is
	 * left as it is.
	 */
	public void initData()
	{
		_resume = false;
		_autologin = false;
	}

	/**
	 * Resets the in-memory game, session and player state after logout or unregistration; the
	 * player refresh clears id, name and image, which is why callers build their uuid before
	 * calling this.
	 */
	protected void initGameData()
	{
		initData();

		mcRecycleHelper.reset();

		PRTutorailUtil.reset();
		GameDataManager.getInstance().clearDataLoaded();
		GameDataManager.getInstance().loadAll();

		mcProfileImageHelper.getInstance().refresh();

		mcPlatformPlayer.getInstance().refresh();
		SessionManager.getInstance().clear();

		ProfileStore.reset();
		TempDataManager.reset();

		mcRankDataHelper.getInstance().initData();
	}

	public boolean isAutoLogin()
	{
		return auto;
	}

	public boolean isShowShard(final int id)
	{
		return false;
	}

	public boolean isSkip()
	{
		return false;
	}

	public boolean isStopMusic()
	{
		return true;
	}

	/**
	 * Success is reported from the static auto flag, not from _autologin.
	 */
	public boolean isSucceed()
	{
		return isAutoLogin();
	}

	/**
	 * First step of logout: saves all data and sets FileStore.inProgress while the loading view is
	 * shown, and always returns true; finishLogout hides the view and clears the flag again.
	 */
	public boolean logout()
	{
		LoadingViewWidget.getInstance().show();
		GameDataManager.getInstance().saveAllData(true, true);
		FileStore.inProgress = true;
		return true;
	}

	public void onActivityHome()
	{

	}

	public abstract void onActivityResult(int requestCode, int resultCode, final Intent data);

	public void onActivityPause()
	{

	}

	public void onActivityResume()
	{

	}

	public void onActivityStop()
	{

	}

	public abstract void onCreate(Activity activity);

	public void onDestroy(final Activity activity)
	{

	}

	public abstract void onLeaveLogin();

	public void onSentGift(final String requestId, final String receiverId)
	{

	}

	public void onSentInvite(final String requestId, final String receiverId)
	{

	}

	public void onShowShard(final int id, final Object info)
	{

	}

	public void refresh()
	{
		getUser(true);
	}

	public void removeShareCallback(final ShareCallback cb)
	{
		shareCallback.remove(cb);
	}

	/**
	 * Posts the game name and device udid to the remove-user endpoint; the result arrives in
	 * RemoveUserDataCallback, not as a return value.
	 */
	public void removeUserData()
	{
		final ServerApi api = new ServerApi(new RemoveUserDataCallback());
		final HttpRequest request = new HttpRequest(api.getCallback(), "POST");

		request.addParam("game", GameInfo.getInstance().getGame());
		request.addParam("udid", ServerApi.getUdid());

		final String url = ServerApi.buildServerUrl(ServerPaths.getRemoveUserData());
		request.execute(url);
	}

	public abstract boolean sendPaymentInformation(final float amount, final String jcc_receipt);

	public void resume()
	{
		_resume = true;
	}

	public abstract boolean sendPlatformMessage(final String platformId, final String jcc_message);

	/**
	 * Returns true as soon as the send is queued on the activity handler, not when it is
	 * delivered, and the boolean from sendPlatformMessage is discarded. A null or empty id or
	 * message returns false and queues nothing. The runnable uses whichever helper
	 * mcPlatformInstance holds when it runs.
	 */
	public boolean sendMessage(final String id, final String message)
	{
		boolean flag;
		if ( !Stringutil.IsNullOrEmpty(id) && !Stringutil.IsNullOrEmpty(message))
		{
			PRActivity.handler(new Runnable()
			{
				@Override
				public void run()
				{
					mcPlatformInstance.helper().sendPlatformMessage(id, message);
				}
			});

			flag = true;
		}
		else
		{
			flag = false;
		}
		return flag;
	}

	protected void setErrorMessage()
	{
		_errorMessage = null;
	}

	/**
	 * A code of 0 clears the message and any other code asks getErrorMessage(Integer); a null code
	 * throws NullPointerException when it is unboxed for the comparison.
	 */
	protected void setErrorMessage(final Integer error_code)
	{
		if (error_code == 0)
		{
			_errorMessage = null;
		}
		else
		{
			_errorMessage = getErrorMessage(error_code);
		}
	}

	/**
	 * Works like logout but does not save data; finishUnRegister clears the flag again.
	 */
	public boolean unRegister()
	{
		LoadingViewWidget.getInstance().show();
		FileStore.inProgress = true;
		return true;
	}

	public boolean useGuestLogin()
	{
		return _useGuestLogin;
	}

	public void updateExtra()
	{
		updateExtra(false);
	}

	/**
	 * Sends the login-extra request, where uuid has the form prefix_id: prefix "p" and id "42"
	 * give "p_42", the same result makeUuid gives for ids that do not already start with the
	 * prefix. autologin is always sent as "1".
	 */
	public void updateExtra(final boolean checkLocation)
	{
		mcDebug.Error("updateExtra", "updateExtra");
		final ServerApi api = new ServerApi(new UpdateExtraCallback());

		final String id = mcPlatformPlayer.getInstance().getID();
		final String nicename = mcPlatformPlayer.getInstance().getName();
		final String prefix = mcPlatformKeys._platformPrefix;

		mcDebug.Error("updateExtra", "id = " + prefix + "_" + id);
		mcDebug.Error("updateExtra", "name = " + nicename);

		final HttpRequest request = new HttpRequest(api.getCallback(), "POST");

		request.addParam("game", GameInfo.getInstance().getGame());
		request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
		request.addParam("uuid", prefix + "_" + id);
		request.addParam("nickname", nicename);
		request.addParam("autologin", "1");

		request.addParam("platform_type", prefix);
		request.addParam("preferred_lang", Locale.getDefault().getLanguage());
		request.addParam("country_code", ServerApi.getCountryCode());

		request.addParam("os", OsType.current.toString());
		request.addParam("version", PRActivity.getProjectVersion());

		final String url = ServerApi.buildServerUrl(ServerPaths.getLoginExtraPlatform2());
		request.execute(url);
	}

	/**
	 * Both branches post game, game_auth and udid to the same endpoint. Since && binds before ||,
	 * coordinates are added only when at least one of them is non-zero and GPS is enabled;
	 * otherwise the request goes out without them.
	 */
	public void updateUserLocation(final double lon, final double lat)
	{
		final ServerApi api = new ServerApi(null);

		if ((lat == 0.0D) && (lon == 0.0D) || (!(LocationUtil.isEnabled(LocationManager.GPS_PROVIDER))))
		{
			final String url = ServerApi.buildServerUrl(ServerPaths.getUpdateUserLocation());
			final NetworkListener callback = api.getCallback();
			final HttpRequest request = new HttpRequest(callback, "POST");

			request.addParam("game", GameInfo.getInstance().getGame());
			request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
			request.addParam("udid", ServerApi.getUdid());

			request.execute(url);
		}
		else
		{
			final String url = ServerApi.buildServerUrl(ServerPaths.getUpdateUserLocation());
			final NetworkListener callback = api.getCallback();
			final HttpRequest request = new HttpRequest(callback, "POST");

			request.addParam("game", GameInfo.getInstance().getGame());
			request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
			request.addParam("udid", ServerApi.getUdid());
			// Inputs are divided by one million before sending, e.g. lat 37500000 becomes "37.5".
			String text = String.valueOf(lat / 1000000.0D);
			request.addParam("lat", text);
			text = String.valueOf(lon / 1000000.0D);
			request.addParam("lon", text);

			request.execute(url);
		}
	}
}

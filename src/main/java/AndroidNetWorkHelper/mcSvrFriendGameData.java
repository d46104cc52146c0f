/*
 * Fetches a friend's saved game from the same game path as the player's own, sending the friend's
 * id as the udid. Both the success and the failure end in one GET_FRIEND_GAMEDATA event carrying
 * the friend's platform id.
 */
package AndroidNetWorkHelper;

import Helper.mcServerEvent;

import Platform.mcPlatformKeys;

import com.valsaro.restaurantforkakao.PRActivity;

import java.util.HashMap;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonUtil2;

/**
 * Fetches a friend's saved game. The outcome arrives as GET_FRIEND_GAMEDATA with the friend's
 * archive (byte[]) and the friend's platform id.
 */
public class mcSvrFriendGameData implements NetworkListener {
	/**
	 * Set on each request, so a second request before the first answers reports under the later
	 * friend's id.
	 */
	private String friendId;

	public void getFriendGameData(String uuid)
	{
		friendId = mcPlatformKeys.getPlatformUserId(uuid);

		HttpRequest request = new HttpRequest(this, "POST");
		request.addParam("game", GameInfo.getInstance().getGame());
		request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
		request.addParam("udid", uuid);
		request.execute(PRActivity.getURL() + ServerPaths.getGame());
	}

	@Override
	public void PostDataHandle(HttpRequest request)
	{
	}

	@Override
	public void Success(HttpRequest request)
	{
		// A reply that fails to parse, or one with no "data", leaves this null, so the event's
		// flag is false and its archive null.
		byte[] data = null;
		try {
			data = (byte[]) ((HashMap) JsonUtil2.parse(request.getResponse())).get("data");
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mcServerEvent.getInstance().onEvent(mcServerEvent.eServerEvent.GET_FRIEND_GAMEDATA, data != null, data, friendId);
	}

	@Override
	public void Fail(HttpRequest request)
	{
		// Reports the same event as a failed parse.
		mcServerEvent.getInstance().onEvent(mcServerEvent.eServerEvent.GET_FRIEND_GAMEDATA, false, null, friendId);
	}
}

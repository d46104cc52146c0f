package AndroidNetWorkHelper;

import app.data.GameDataManager;

import com.valsaro.restaurantforkakao.PRActivity;

import java.util.HashMap;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonUtil2;

/**
 * Fetches the player's own saved game from the server and loads it into the live data. Callers
 * subclass it to hear the outcome; Success loads the archive first.
 */
public class GetGameData implements NetworkListener {
	public void getGame()
	{
		HttpRequest request = new HttpRequest(this, "POST");
		request.addParam("game", GameInfo.getInstance().getGame());
		request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
		request.addParam("udid", ServerApi.getUdid());
		request.execute(PRActivity.getURL() + ServerPaths.getGame());
	}

	@Override
	public void PostDataHandle(HttpRequest request)
	{
	}

	@Override
	public void Success(HttpRequest request)
	{
		try {
			byte[] data = (byte[]) ((HashMap) JsonUtil2.parse(request.getResponse())).get("data");
			GameDataManager.getInstance().reloadData(data);
		} catch (RuntimeException e) {
			e.printStackTrace();
			Fail(request);
		}
	}

	@Override
	public void Fail(HttpRequest request)
	{
	}
}

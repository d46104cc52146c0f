package AndroidNetWorkHelper;

import Helper.mcServerEvent;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;

/**
 * Asks the server for the game's properties; the answer arrives as GAME_PROPERTY, with the
 * decoded properties as the first value.
 */
public class mcSvrGamePropertyHelper implements NetworkListener {
	public static void getGameProperty()
	{
		new ServerApi(new mcSvrGamePropertyHelper()).requestGameProperty();
	}

	@Override
	public void PostDataHandle(HttpRequest request)
	{
	}

	@Override
	public void Success(HttpRequest request)
	{
		Object properties = null;
		try {
			properties = valsaro.json.JsonUtil2.parse(request.getResponse());
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mcServerEvent.getInstance().onEvent(mcServerEvent.eServerEvent.GAME_PROPERTY, properties != null, properties, null);
	}

	@Override
	public void Fail(HttpRequest request)
	{
		mcServerEvent.getInstance().onEvent(mcServerEvent.eServerEvent.GAME_PROPERTY, false, null, null);
	}
}

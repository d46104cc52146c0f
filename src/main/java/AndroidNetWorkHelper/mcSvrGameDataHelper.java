package AndroidNetWorkHelper;

import java.util.HashMap;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.json.JsonUtil2;

/**
 * Reads the server's answer to the platform login: whether the app must be updated first, whether
 * the server holds a saved game to fetch, or neither.
 */
public class mcSvrGameDataHelper {
	public enum eStatus
	{
		FAIL,
		SYSTEM_UPDATE,
		GET_GAMEDATA,
		SUCCESS
	}

	public eStatus execute(HttpRequest request)
	{
		HashMap reply;
		try {
			reply = (HashMap) JsonUtil2.parse(request.getResponse());
		} catch (RuntimeException e) {
			return eStatus.FAIL;
		}
		if (reply == null) return eStatus.FAIL;
		if (Boolean.TRUE.equals(reply.get("need_update"))) return eStatus.SYSTEM_UPDATE;
		if (Boolean.TRUE.equals(reply.get("has_game"))) return eStatus.GET_GAMEDATA;
		return eStatus.SUCCESS;
	}
}

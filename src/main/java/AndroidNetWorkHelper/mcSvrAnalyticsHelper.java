/*
 * Sends one in-app purchase record to the server's IAP analytics path: the game keys, device id
 * and purchase details go into one map, serialized to JSON as the single "uploaded" parameter, and
 * no listener here hears the reply.
 */
package AndroidNetWorkHelper;

import com.valsaro.restaurantforkakao.PRActivity;

import java.io.IOException;
import java.util.HashMap;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonUtil2;

/** Records in-app purchases on the server's analytics path. */
public class mcSvrAnalyticsHelper {
	public static void uploadIapData(String type, String pid, float price, String orderId)
	{
		HashMap map = new HashMap();
		map.put("game", GameInfo.getInstance().getGame());
		map.put("game_auth", GameInfo.getInstance().getGameAuth());
		map.put("uuid", ServerApi.getUdid());
		map.put("type", type);
		map.put("pid", pid);
		// The float price is stored widened to Double.
		map.put("price", Double.valueOf(price));
		map.put("order_id", orderId);

		HttpRequest request = new HttpRequest(null, "POST");
		try {
			request.addParam("uploaded", JsonUtil2.serialize(map));
		} catch (IOException e) {
			e.printStackTrace();
			// If serializing fails, nothing is posted.
			return;
		}
		request.execute(PRActivity.getURL() + ServerPaths.getAddIapData());
	}
}

/*
 * Sends a POST to the server's /gift/get_coupon_data path with the game id, the game auth, the
 * reward id and the type taken from the caller. The server's reply goes to the caller's
 * NetworkListener, and nothing is returned here.
 */
package app.data;

import com.valsaro.restaurantforkakao.PRActivity;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

public final class CouponClaimer {
	public static final void claimCoupon(String rewardId, String type, NetworkListener listener) {
      HttpRequest request = new HttpRequest(listener, "POST");
      request.addParam("game", GameInfo.getInstance().getGame());
      request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
      request.addParam("reward_id", rewardId);
      request.addParam("type", type);
      request.execute(new String[] { PRActivity.getURL() + "/gift/get_coupon_data" });
	}
}

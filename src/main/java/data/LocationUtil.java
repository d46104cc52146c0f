package data;

import android.content.Context;
import android.location.LocationManager;

import com.valsaro.restaurantforkakao.PRActivity;

/** Whether a location provider may be used: the player's gps switch and the device's provider. */
public final class LocationUtil
{
	public static boolean isEnabled(String provider)
	{
		PRActivity act = PRActivity.getInstance();
		if (act == null || !GameSettings.get("gps"))
		{
			return false;
		}
		LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(provider);
	}
}

package data;

import android.content.Context;

import com.valsaro.restaurantforkakao.PRActivity;

/**
 * What the device keeps about the signed-in profile outside its save: the review prompt and its
 * reward (SharedPreferences "review"). reset() forgets it when the account changes.
 */
public final class ProfileStore
{
	public static void reset()
	{
		PRActivity act = PRActivity.getInstance();
		if (act != null)
		{
			act.getSharedPreferences("review", Context.MODE_PRIVATE).edit().clear().commit();
		}
	}
}

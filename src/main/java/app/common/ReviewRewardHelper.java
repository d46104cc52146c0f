package app.common;

import Helper.mcCmDataHelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.restaurantforkakao.PRActivity;

/**
 * The reward for reviewing the game: REWARD_GEM gems, once. The review prompt sets "reward" in
 * the SharedPreferences "review"; paying clears it and sets "rewarded".
 */
public final class ReviewRewardHelper
{
	public static final int REWARD_GEM = 5;

	public static void giveReward()
	{
		PRActivity act = PRActivity.getInstance();
		if (act == null)
		{
			return;
		}
		SharedPreferences prefs = act.getSharedPreferences("review", Context.MODE_PRIVATE);
		if (!prefs.getBoolean("reward", false) || prefs.getBoolean("rewarded", false))
		{
			prefs.edit().putBoolean("reward", false).commit();
			return;
		}
		prefs.edit().putBoolean("reward", false).putBoolean("rewarded", true).commit();
		mcCmDataHelper.getInstance().changeGem(REWARD_GEM, true, "review", "reward");
	}
}

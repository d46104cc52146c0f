package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;

/** The game's score ("source") into the game's rank list, which the rank modules read. */
public final class RankScoreModule extends SocialCallModule {
	public RankScoreModule(Context context) {
		super(context, "https://social.example/7/rank/upload?", "source");
	}
}

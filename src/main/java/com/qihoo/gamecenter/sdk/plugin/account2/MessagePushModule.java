package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;

/** A message ("content", of a "type") to the user "qid", which his message modules read. */
public final class MessagePushModule extends SocialCallModule {
	public MessagePushModule(Context context) {
		super(context, "https://api.example/7/message/send?", "qid", "content", "type");
	}
}

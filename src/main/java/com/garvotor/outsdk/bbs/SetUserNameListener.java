package com.garvotor.outsdk.bbs;

import java.util.List;

/**
 * The steps of setting the user's name before a post (BbsQueryNameTask): onStart, then the
 * server's error code, the names it suggests for a taken one, or onCancel when the name is set
 * and the post goes on; onComplete last.
 */
public interface SetUserNameListener {
	void onStart();

	void onError(int errorCode);

	void onSuggestNames(List names);

	void onCancel();

	void onComplete();
}

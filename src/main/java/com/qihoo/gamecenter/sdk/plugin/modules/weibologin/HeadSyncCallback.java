/*
 * Finishes the modify flow once the head sync reports back. It records the sync in preferences and
 * posts the accumulated result JSON to the modifier's listener. The "info_modified_by_weibo" flag
 * is set whether or not the sync worked, so UserInfoModifyRunnable skips that account from then
 * on.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

final class HeadSyncCallback implements HeadSyncListener {
	final HeadSyncRunnable state;
	
	HeadSyncCallback(HeadSyncRunnable state) {
		this.state = state;
	}
	
	@Override
	public final void onSyncFinished(boolean success) {
		Logger.debug("Plugin.weibo.Modify360UserInfoTask", "modify head res: " + success);
		if (success) {
			PrefUtils.putBoolean(state.modifyRunnable.modifier.context, "weibo_head_synced" + DeviceUtils.getQid(), true);
		}
		PrefUtils.putBoolean(state.modifyRunnable.modifier.context, "info_modified_by_weibo" + state.modifyRunnable.accountKey, true);
		if (state.modifyRunnable.modifier.listener != null) {
			state.modifyRunnable.modifier.handler.post(new UserInfoModifyResultRunnable(state.modifyRunnable.modifier, state.result.toString()));
		}
	}
}

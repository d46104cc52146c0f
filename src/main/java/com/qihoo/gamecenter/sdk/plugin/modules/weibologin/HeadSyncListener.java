/*
 * Receives whether a head-shot sync succeeded, called from SyncResultRunnable.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

public interface HeadSyncListener {
    void onSyncFinished(boolean z);
}

/*
 * Background thread that runs only while the controller is active. It passes a fresh map to
 * getSdkUserPhones, syncs that map through ContactSync with the app key and access token, logs it,
 * and then calls handleFriendsResult.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.HashMap;

final class LocalContactsThread extends Thread {

    final FriendsSyncThread controller;

    LocalContactsThread(FriendsSyncThread controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.active) {
            // A new map on each run, so contacts from an earlier run are not carried over.
            controller.localContacts = new HashMap<String, String>();
            controller.getSdkUserPhones(controller.localContacts);
            ContactSync.syncContacts(controller.context,
                    controller.intent.getStringExtra("app_key"),
                    controller.intent.getStringExtra("access_token"), controller.localContacts);
            Logger.debug("Plugin.getInviteAvailableList.Worker", "local contacts: "
                    + controller.localContacts.toString());
            controller.handleFriendsResult();
        }
    }
}

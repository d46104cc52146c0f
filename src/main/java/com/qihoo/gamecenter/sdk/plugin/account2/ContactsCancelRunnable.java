/*
 * Runnable that ends the friend-sync flow by calling finish on the controller it was built with.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

final class ContactsCancelRunnable implements Runnable {

    final FriendsSyncThread controller;

    ContactsCancelRunnable(FriendsSyncThread controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.finish();
    }
}

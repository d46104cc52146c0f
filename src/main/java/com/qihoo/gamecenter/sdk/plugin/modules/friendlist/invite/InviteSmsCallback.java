/*
 * Turns a yes/no answer into a stored preference flag through PrefUtils.saveFlag. It then asks the
 * InviteSmsSender it was built with to send the invite, using the id, title, message and URL
 * captured at construction.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.listener.BooleanResultListener;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

final class InviteSmsCallback implements BooleanResultListener {
    final String inviteId;
    final String inviteMessage;
    final String inviteTitle;
    final String inviteUrl;
    final InviteSmsSender sender;

    InviteSmsCallback(InviteSmsSender sender, String inviteId, String inviteTitle, String inviteMessage, String inviteUrl) {
        this.sender = sender;
        this.inviteId = inviteId;
        this.inviteTitle = inviteTitle;
        this.inviteMessage = inviteMessage;
        this.inviteUrl = inviteUrl;
    }

    @Override // com.qihoo.gamecenter.sdk.plugin.modules.friendlist.listener.BooleanResultListener
    public final void onResult(boolean denied) {
        Context context;
        Context context2;
        // The flag is stored inverted: a true answer saves false and a false answer saves true.
        // The invite is sent in both cases.
        if (denied) {
            context2 = this.sender.context;
            PrefUtils.saveFlag(context2, false);
        } else {
            context = this.sender.context;
            PrefUtils.saveFlag(context, true);
        }
        // The title fills both the second and the third argument positions.
        this.sender.sendInvite(this.inviteId, this.inviteTitle, this.inviteTitle, this.inviteMessage, this.inviteUrl);
    }
}

/*
 * Declares a final class with no members in the invite package.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

public final class InviteFacade {
}

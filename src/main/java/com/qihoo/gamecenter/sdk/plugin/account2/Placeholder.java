/*
 * Holds an empty, package-private final class with no members.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

final class Placeholder {
}

package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.adapter;

/**
 * What a list's scroll listener asks of the list's data: how many items it holds.
 */
public interface DataSource {
	int getCount();
}

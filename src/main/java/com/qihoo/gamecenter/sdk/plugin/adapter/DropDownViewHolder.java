/*
 * Keeps a row's DropDownItemView in the row tag for DropDownAdapter's reuse.
 */
package com.qihoo.gamecenter.sdk.plugin.adapter;

import com.qihoo.gamecenter.sdk.plugin.login.view.DropDownItemView;

final class DropDownViewHolder
{
DropDownItemView itemView;
}

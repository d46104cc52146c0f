/*
 * View action callback that hides the soft keyboard for the owning RegisterName's activity
 * whenever the action fires.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class KeyboardDismissCallback implements ViewActionListener
{
    final RegisterName owner;

    KeyboardDismissCallback( RegisterName owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onAction()
    {
        SdkUtils.hideSoftInput( owner.activity );
    }
}

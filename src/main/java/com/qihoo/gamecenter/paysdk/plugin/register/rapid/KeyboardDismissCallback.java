package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.content.Context;

import com.qihoo.gamecenter.paysdk.plugin.register.view.ViewActionListener;
import com.qihoo.gamecenter.paysdk.plugin.util.UiUtils;

/**
 * Hides the soft keyboard using the owner's context.
 */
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
        UiUtils.hideSoftInput( (Context)owner.mContext );
    }
}

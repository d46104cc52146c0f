/*
 * Click handler that reports "to_back_by_titlebar", with an empty argument, to the title bar's
 * operation listener; it does nothing when no listener is set.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;

final class TitleBarBackListener implements View.OnClickListener
{
    final RegisterTitleBar titleBar;

    TitleBarBackListener( RegisterTitleBar titleBar )
    {
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick( View view )
    {
        if( titleBar.operationListener != null )
            titleBar.operationListener.onOperation( "to_back_by_titlebar", "" );
    }
}

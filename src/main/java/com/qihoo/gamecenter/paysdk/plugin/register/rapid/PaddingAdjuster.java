/*
 * Runs once the tip TextView has been laid out and its height is known. It pads the overlay so
 * that the tip's left edge lines up with the anchor's x and its bottom edge with the anchor's y,
 * then makes the tip visible.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class PaddingAdjuster implements Runnable
{
    final FrameLayout layout;
    final int[] location;
    final TextView tipView;
    final ErrorTipRunnable owner;

    PaddingAdjuster( ErrorTipRunnable owner, FrameLayout layout, int[] location, TextView tipView )
    {
        this.owner = owner;
        this.layout = layout;
        this.location = location;
        this.tipView = tipView;
    }

    @Override
    public final void run()
    {
        // Example: anchor y 300, tip height 40 and layout top 100 give a top padding of 160; a tip
        // that would rise above the layout top is clamped to 0.
        layout.setPadding( location[0] - layout.getLeft(),
                Math.max( location[1] - tipView.getHeight() - layout.getTop(), 0 ),
                0, 0 );
        tipView.setVisibility( View.VISIBLE );
    }
}

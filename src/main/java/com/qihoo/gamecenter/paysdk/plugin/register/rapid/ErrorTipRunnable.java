/*
 * Shows an error tip over a RegisterMainLayout. It adds a full-size FrameLayout overlay holding a
 * small red TextView and records the overlay in owner.tipLayout. The tip starts invisible because
 * its height is unknown until layout has run. PaddingAdjuster, posted to the TextView, then moves
 * the tip above the anchor using the location found here and makes it visible.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.ResourceManager;

final class ErrorTipRunnable implements Runnable
{
    final RegisterMainLayout owner;
    final View anchor;
    final String text;

    ErrorTipRunnable( RegisterMainLayout owner, View anchor, String text )
    {
        this.owner = owner;
        this.anchor = anchor;
        this.text = text;
    }

    @Override
    public final void run()
    {
        int[] location = new int[2];
        FrameLayout frameLayout = new FrameLayout( owner.activity );
        // locate fills location with the anchor's position; the same array is handed to
        // PaddingAdjuster, which reads it later.
        RegisterMainLayout.locate( owner, anchor, location );
        // -1 is MATCH_PARENT, so the overlay covers the whole layout and padding alone places the
        // tip.
        owner.addView( frameLayout, new FrameLayout.LayoutParams( -1, -1 ) );
        TextView textView = new TextView( owner.activity );
        textView.setText( text );
        textView.setTextColor( Color.parseColor( "#e46052" ) );
        ResourceManager.getInstance( owner.activity ).setBackground( textView, -2080374701 );
        textView.setPadding( 4, 0, 4, 0 );
        // Unit 1 is COMPLEX_UNIT_DIP, so the text is 12 dp.
        textView.setTextSize( 1, 12.0F );
        frameLayout
                .addView( textView, new FrameLayout.LayoutParams(
                        -2, -2 ) );
        textView.setVisibility( View.INVISIBLE );
        textView.post( new PaddingAdjuster( this, frameLayout, location, textView ) );
        owner.tipLayout = frameLayout;
    }
}

/*
 * Shows a 20dp image centered in a frame. Once started, the image spins in place one turn per
 * second with no end. Stopping hides both the image and the frame and drops the animation.
 */
package com.garvotor.outsdk.cservice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

public class CustProgressBar extends FrameLayout {

    private Context context;
    private ImageView imageView;

    public CustProgressBar(Context context, String text) {
        super(context);
        this.context = context;

        imageView = new ImageView(context);
        FrameLayout.LayoutParams ip =
                new FrameLayout.LayoutParams(SdkUtils.dipToPx(context, 20), SdkUtils.dipToPx(context, 20));
        ip.gravity = Gravity.CENTER;
        imageView.setLayoutParams(ip);
        addView(imageView);
    }

    public final void startSpinning() {
        // The spinner graphic is set on every start, not in the constructor, so the image is blank
        // until the first start.
        ResourceManager.getInstance(context).setBackground((View) imageView, 67109025);
        // Pivots at half the view's own width and height, so the image rotates about its center.
        RotateAnimation circle =
                new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        circle.setRepeatCount(Animation.INFINITE);
        circle.setDuration(1000);
        circle.setInterpolator(new LinearInterpolator());
        // setAnimation only attaches the rotation; it runs when the image, now made visible, is
        // drawn.
        imageView.setAnimation(circle);
        imageView.setVisibility(VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public final void stopSpinning() {
        imageView.setVisibility(GONE);
        imageView.clearAnimation();

        setVisibility(GONE);
    }
}

/*
 * Builds a fixed-height title bar: a centered row with a small icon and a white title, plus a
 * tappable back area laid over the left edge of the same frame. Drawables come from
 * ResourceManager by numeric id. Taps on the back area go to a BackClickListener given this
 * header. The optional Lifecycle stored here is whatever the owning view passes in.
 */
package com.garvotor.outsdk.bbs.view;

import static com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils.dipToPx;
import static com.qihoo.gamecenter.plugin.common.utils.Utils.parseSize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.ResourceManager;

public class HeaderView extends FrameLayout {

    private ResourceManager resources;
    Activity activity;
    private TextView titleView;
    /** 外部 activity的触发事件接口 */
    Lifecycle listener;

    /**
     * Passes a null Lifecycle, so headers built this way hold no listener.
     */
    public HeaderView(Activity a, Intent data) {
        this(a, data, null);
    }

    public HeaderView(Activity a, Intent data, Lifecycle listener) {
        // Runs the Context constructor first for the FrameLayout super call.
        this(a);
        activity = a;
        resources = ResourceManager.getInstance(activity);
        this.listener = listener;
        // The bar is 36dp tall and full width. LinearLayout params suit a header placed in a
        // vertical LinearLayout, as both views in this package do.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPx(activity, 36)));
        setBackgroundDrawable(resources.getDrawable(-2080374606));
        LinearLayout topLayout = new LinearLayout(activity);
        // The row fills the bar, and Gravity.CENTER keeps the icon and title centered together
        // whatever the title length.
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        topLayout.setGravity(Gravity.CENTER);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(topLayout);
        ImageView icon = new ImageView(activity);
        int size = dipToPx(activity, 18);
        icon.setLayoutParams(new LayoutParams(size, size));
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setBackgroundDrawable(resources.getDrawable(67109040));
        topLayout.addView(icon);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        // The size goes through parseSize before being applied in dip units.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, parseSize(activity, 16));
        topLayout.addView(titleView);
        LinearLayout backLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(dipToPx(activity, 42), LayoutParams.FILL_PARENT);
        backLayout.setLayoutParams(lp3);
        backLayout.setGravity(Gravity.CENTER);
        // Only the back area is clickable; the icon and title row has no click listener.
        backLayout.setOnClickListener(new BackClickListener(this));
        resources.setBackground(backLayout, -2080374742, -2080374741, -2080374741);
        // Added after topLayout, so the 42dp back area sits above the title row at the frame's
        // top-left and gets touches there first.
        addView(backLayout);
        ImageView backImage = new ImageView(activity);
        backImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(dipToPx(activity, 10), dipToPx(activity, 14));
        backImage.setLayoutParams(bp);
        backImage.setImageDrawable(resources.getDrawable(67109041));
        backLayout.addView(backImage);
    }

    /**
     * Builds an empty frame with titleView left null, so setTitleText is only usable on headers
     * from the Activity constructors.
     */
    public HeaderView(Context a) {
        super(a);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

}

/*
 * A full-screen, semi-transparent overlay that centers a ProgressView showing the given tip. It is
 * built hidden-state-false and has no show or hide methods of its own, so callers control it
 * through the standard View visibility calls.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * 校验是否已经绑定的菊花控件
 */
public class CheckBindStateProgress extends RelativeLayout {
    private ProgressView progress;
    /**
     * Starts false and is not changed anywhere in this class.
     */
    private boolean visible;

    /**
     * FILL_PARENT is deprecated in favour of MATCH_PARENT, which has the same value; the
     * annotation silences that warning.
     */
    @SuppressWarnings("deprecation")
    public CheckBindStateProgress(Context context, String tip) {
        super(context);
        // 1. 初始化主体布局
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Alpha 80 of 255 gives a dark gray at roughly 31% opacity, which dims the screen behind
        // it.
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        setGravity(Gravity.CENTER);
        // Being clickable lets the overlay consume taps, so views underneath cannot be pressed
        // while it is showing.
        setClickable(true);

        // 2. 设置中心进度控件布局
        progress = new ProgressView(context, tip);
        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(
                        SdkUtils.dipToPx(context, 320),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        progress.setLayoutParams(buttonParams);

        this.addView(progress);

        visible = false;
    }
}

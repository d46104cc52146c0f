/*
 * A full-screen dimming overlay with a centered ProgressView, shared by the phone-verification
 * dialog. show and showLoading both start the animation, set the tip and make it visible; hide
 * makes it gone and stops the animation; setMessage changes only the text. The visible flag
 * mirrors these calls.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * 手机号验证菊花控件
 */
public class VerifyProgress extends RelativeLayout {
    private ProgressView progress;
    /**
     * Set true by show and showLoading and false by hide, matching the view's current visibility.
     */
    private boolean visible;

    /**
     * FILL_PARENT is deprecated in favour of MATCH_PARENT, which has the same value; the
     * annotation silences that warning.
     */
    @SuppressWarnings("deprecation")
    public VerifyProgress(Context context, String tip) {
        super(context);
        // 1. 初始化主体布局
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Alpha 80 of 255 gives a dark gray at roughly 31% opacity over the dialog beneath.
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        setGravity(Gravity.CENTER);
        // Being clickable means taps land on the overlay and do not reach the dialog's buttons
        // while it shows.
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

	/**
	 * Stopping the progress view as well as hiding it, so no animation keeps running while the
	 * overlay is gone.
	 */
	public final void hide() {
        this.setVisibility(View.GONE);
        progress.stop();
        visible = false;
    }

    public final void show(String tip) {
        progress.start();
        progress.setViewTips(tip);
        this.setVisibility(View.VISIBLE);
        visible = true;
    }

    /**
     * Does the same steps as show, in the same order.
     */
    public final void showLoading(String tip) {
        progress.start();
        progress.setViewTips(tip);
        this.setVisibility(View.VISIBLE);
        visible = true;
    }

    /** Changes the tip of the progress that is showing. */
    public final void setMessage(String tip) {
        // Leaves visibility and the animation as they are; a later show or showLoading replaces
        // this text with its own tip.
        progress.setViewTips(tip);
    }
}

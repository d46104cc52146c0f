/*
 * Full-screen dimmed overlay that catches taps meant for the views beneath it while a centred
 * ProgressView, 320dp wide, shows a message. show and hide switch visibility, start or stop the
 * progress view, and keep a flag that isVisible reports.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class ManualLoginProgress extends RelativeLayout implements Hideable{
    private ProgressView progressView;
    private boolean visible;

    public ManualLoginProgress(Context pContext, String initialMessage) {
        super(pContext);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The alpha of 80 out of 255 leaves the content behind partly visible.
        setBackgroundColor(Color.argb(80, 40, 40, 40));
        setGravity(Gravity.CENTER);
        // Being clickable lets the overlay consume taps instead of passing them to the views
        // behind it.
        setClickable(true);
        progressView = new ProgressView(pContext, initialMessage);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SdkUtils.dipToPx(pContext, 320f), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        progressView.setLayoutParams(lp);
        addView(progressView);
        visible = false;
    }

    @Override
    public final void hide() {
        setVisibility(GONE);
        progressView.stop();
        visible = false;
    }

    public final void show(String tip) {
        progressView.start();
        progressView.setViewTips(tip);
        setVisibility(VISIBLE);
        visible = true;
    }

    public final boolean isVisible() {
        return visible;
    }
}

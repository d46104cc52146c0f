/*
 * Builds a full-screen page in code. It has a 38dp title bar with a back button and an empty
 * title, a web viewer filling the remaining height, and a translucent loading overlay on top. The
 * constructor loads a forum URL carrying the request's app_key into the web viewer.
 * WebViewListener starts and stops the overlay as pages load, and BackClickListener releases the
 * viewer and finishes the activity. Drawables come from DrawableLoader, keyed by the insdk_version
 * extra.
 */
package com.qihoo.gamecenter.sdk.plugin.feedback.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.web.view.WebViewer;

/**
 * 客服中心界面
 */
public class FeedBackView extends FrameLayout{

    /**
     * Package-visible so BackClickListener can finish it.
     */
    Activity activity;
    private Intent intent;
    /**
     * Package-visible so BackClickListener can release it.
     */
    WebViewer webViewer;
    private LinearLayout contentLayout;
    private String sdkVersion;
    private DrawableLoader drawableLoader;
    /**
     * Read by WebViewListener to start and stop it around page loads.
     */
    ProgressView progressView;


    public FeedBackView(Activity activity, Intent bundle) {
        // The chained constructor only runs the FrameLayout super constructor; every field is set
        // after it.
        this(activity);
        this.activity = activity;
        intent = bundle;
        sdkVersion = intent.getStringExtra("insdk_version");
        drawableLoader = DrawableLoader.getInstance(activity);
        contentLayout = new LinearLayout(activity);
        // -1 is MATCH_PARENT, so the vertical column fills the whole frame.
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        contentLayout.setOrientation(1);
        addView(contentLayout);

        //title begin
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(activity, 38.0F));
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(params);
        // Orientation 0 is horizontal, and gravity 16 centers the children vertically.
        layout.setOrientation(0);
        layout.setGravity(16);
        layout.setBackgroundDrawable(drawableLoader.getDrawable("reg_title_bg.9.png", sdkVersion));
        contentLayout.addView(layout);

        LinearLayout backButtonLayout = new LinearLayout(activity);
        // A fixed 42dp width at full bar height; gravity 17 centers the back icon.
        backButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 42.0F), -1));
        backButtonLayout.setGravity(17);
        backButtonLayout.setOnClickListener(new BackClickListener(this));
        drawableLoader.setBackground(backButtonLayout, "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png", "reg_title_btn_back_press.png", sdkVersion);
        layout.addView(backButtonLayout);

        ImageView backIcon = new ImageView(activity);
        backIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backIcon.setLayoutParams(new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 10.0F), SdkUtils
                .dipToPx(activity, 14.0F)));
        backIcon.setImageDrawable(drawableLoader.getDrawable("reg_title_back.png", sdkVersion));
        backButtonLayout.addView(backIcon);

        //标题
        TextView titleView = new TextView(activity);
        // Zero width with weight 1 lets the title take all the width left after the back button.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
        titleView.setPadding(SdkUtils.dipToPx(activity, 5.0F), 0, 0, 0);
        titleView.setText("");
        // -1 is opaque white, and size unit 1 is dip.
        titleView.setTextColor(-1);
        titleView.setTextSize(1, 16.0F);
        layout.addView(titleView);

        webViewer = new WebViewer(activity,sdkVersion);
        // Zero height with weight 1 makes the web viewer fill the space under the title bar.
        webViewer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        webViewer.setOnWebViewClient(new WebViewListener(this));
        contentLayout.addView(webViewer);

        progressView = new ProgressView(activity, sdkVersion);
        // Alpha 80 of 255 gives a dim grey veil over the content.
        progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        progressView.setViewTips(StringResources.getString(StringIds.loading_tip));
        progressView.setVisibility(View.VISIBLE);
        // Added after contentLayout, so the frame draws it on top.
        addView(progressView);

        String url;
        String rResult;
        String appKey = intent.getStringExtra("app_key");
        // A missing app_key becomes an empty parameter, so format does not insert the text null.
        if(!TextUtils.isEmpty(appKey)){
            rResult = appKey;
        }else{
            rResult = "";
        }
        url = String.format("http://openapi.example/internal/mobile_go?type=forum&app_key=%1$s",rResult);
        Logger.debug("FeedBackView","Start to load bbs url :" + url);
        webViewer.loadUrl(url);

    }

    private FeedBackView(Context context){
        super(context);
    }

}

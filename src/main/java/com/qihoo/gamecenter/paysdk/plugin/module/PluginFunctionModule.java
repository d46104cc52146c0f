package com.qihoo.gamecenter.paysdk.plugin.module;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.web.view.RefreshCallback;
import com.garvotor.outsdk.web.view.WebViewer;
import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * Module of function code 40, the web layer: a title over a {@link WebViewer} that loads
 * WEBVIEW_LAYER_EXTRA_URL (the page's HTML itself when WEBVIEW_LAYER_EXTRA_LOAD_URLDATA is set).
 * With no network it shows the viewer's failure page, whose refresh tries again.
 */
public class PluginFunctionModule implements FunctionModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		Activity activity = (Activity) control;
		LinearLayout layer = new LinearLayout(activity);
		layer.setOrientation(LinearLayout.VERTICAL);
		layer.setBackgroundColor(0xFFF6F6F6);
		TextView title = new TextView(activity);
		title.setText(intent.getStringExtra("WEBVIEW_LAYER_EXTRA_TITLE"));
		title.setGravity(Gravity.CENTER);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		title.setTextColor(0xFF333333);
		title.setPadding(0, SdkUtils.dipToPx(activity, 10), 0, SdkUtils.dipToPx(activity, 10));
		layer.addView(title, new LinearLayout.LayoutParams(-1, -2));
		final WebViewer viewer = new WebViewer(activity);
		layer.addView(viewer, new LinearLayout.LayoutParams(-1, -1));
		// the viewer's connectivity receiver and cookies go with the screen
		layer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				viewer.destory();
			}
		});
		activity.setContentView(layer);
		String url = intent.getStringExtra("WEBVIEW_LAYER_EXTRA_URL");
		if (url != null && intent.getBooleanExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false)) {
			url = "data:text/html;charset=utf-8;base64," + Base64.encodeToString(url.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
		}
		load(activity, viewer, url);
	}

	static void load(final Activity activity, final WebViewer viewer, final String url) {
		if (SdkUtils.isNetworkAvailable(activity)) {
			viewer.loadUrl(url);
			return;
		}
		viewer.loadFailedView(new RefreshCallback() {
			@Override
			public void onRefresh() {
				// after the failure page's retry has hidden it, so that a failed load shows it again
				viewer.post(new Runnable() {
					@Override
					public void run() {
						load(activity, viewer, url);
					}
				});
			}
		});
	}
}

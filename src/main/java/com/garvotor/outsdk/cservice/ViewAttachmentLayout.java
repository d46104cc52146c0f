/*
 * Shows a dimmed full-screen overlay with a placeholder image, then downloads the image on a new
 * thread. ImageDownloadTask reports back through a Handler whose callback is this view, and only a
 * Bitmap payload replaces the placeholder.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.paysdk.plugin.util.ImageDownloadTask;

/** A question's attached image over the screen; a tap closes it (CServiceMainLayout). */
final class ViewAttachmentLayout extends FrameLayout implements Handler.Callback {
	private final Activity activity;
	private final ImageView imageView;

	ViewAttachmentLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		setBackgroundColor(Color.argb(200, 0, 0, 0));
		imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageDrawable(ResourceManager.getInstance(activity).getDrawable(67109025));
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows the image at the URL (a placeholder until it came). */
	void setImage(String url) {
		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// with one, normally the main thread, where handleMessage then runs.
		new Thread(new ImageDownloadTask(activity, url, new Handler(this))).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.obj instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
		// Every message counts as handled, including one without a Bitmap, which leaves the
		// placeholder.
		return true;
	}
}

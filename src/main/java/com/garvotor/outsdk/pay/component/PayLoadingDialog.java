/*
 * Single shared loading indicator. show() closes any current dialog, builds a non-cancelable
 * PayDialog and puts a reused row with a spinning icon and a text into it. hide() stops the
 * animation and dismisses the dialog after storing the callback, which the cancel and dismiss
 * listeners then call. As an enum with one constant, INSTANCE keeps the dialog and the view holder
 * between calls, so at most one loading dialog made here is showing.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

public enum PayLoadingDialog {
    INSTANCE;

    DismissCallback callback;
    private PayDialog dialog;
    private LoadingViewHolder holder;

    public final PayLoadingDialog show(final Context context,
                                       final CharSequence text) {
        // Passing the current callback means that whoever waited on the previous dialog is
        // notified when it is closed here.
        hide(callback);
        dialog = new PayDialog(context);
        dialog.initialize();
        dialog.setOnCancelListener(new LoadingCancelListener(this));
        dialog.setOnDismissListener(new LoadingDismissListener(this));
        // The holder is created once and kept for the life of INSTANCE.
        if (holder == null) {
            holder = new LoadingViewHolder(this, (byte) 0);
        }
        dialog.setDialogSize(false);
        dialog.setCancelable(false);
        dialog.clearBackground();
        PayDialog payDialog = dialog;
        LoadingViewHolder holder = this.holder;
        // The row is built only on the first show, with that call's context, and is reused by
        // later calls.
        if (holder.layout == null) {
            holder.layout = new LinearLayout(context);
            holder.resources = ResourceManager.getInstance(context);
            holder.layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.layout.setGravity(Gravity.CENTER);
            // The row is at least 300dp wide and 90dp tall.
            final int minWidth = SdkUtils.dipToPx(context, 300.0f);
            holder.layout.setMinimumWidth(minWidth);
            final int minHeight = SdkUtils.dipToPx(context, 90.0f);
            holder.layout.setMinimumHeight(minHeight);
            holder.resources.setBackground(holder.layout, 0x840000a9);
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    SdkUtils.dipToPx(context, 25.0f),
                    SdkUtils.dipToPx(context, 25.0f));
            lp.rightMargin = SdkUtils.dipToPx(context, 8.0f);
            holder.icon = new ImageView(context);
            holder.icon.setLayoutParams(lp);
            holder.layout.addView(holder.icon);
            holder.text = new TextView(context);
            holder.text.setLayoutParams(new LinearLayout.LayoutParams(
                    -2, -2));
            holder.text.setTextColor(0xff000000);
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    Utils.parseSize(context, 13.3f));
            holder.layout.addView(holder.text);
        } else {
            // On later shows the reused row is detached from the old dialog's window before it
            // becomes the new content.
            final ViewParent parent = holder.layout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(holder.layout);
            }
        }
        final LinearLayout layout = holder.layout;
        payDialog.setContentViewWithSize(layout, -2, -2);
        dialog.show();
        // The text changes on every call even though the row is reused, so each show can show a
        // different message.
        if (holder.text != null) {
            holder.text.setText(text);
        }
        if (holder.icon != null) {
            ImageView v = holder.icon;
            final ResourceManager res = holder.resources;
            res.setBackground((View) v, 0x40000a1);
            // One full turn about the icon's centre (1 is Animation.RELATIVE_TO_SELF and 0.5 its
            // middle), repeated forever (-1), once per second at a constant speed.
            final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setDuration(1000L);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            v.setAnimation(rotateAnimation);
        }
        // Returns the single instance so that calls can be chained.
        return INSTANCE;
    }

    public final void dismiss() {
        // Passes a null callback, so the listeners call nothing when this dismissal happens.
        hide(null);
    }

    public final void hide(final DismissCallback callback) {
        // Does nothing when no dialog is showing, and in that case the callback is not stored
        // either.
        if (dialog != null && dialog.isShowing()) {
            this.callback = callback;
            LoadingViewHolder loadingViewHolder = holder;
            if (loadingViewHolder.icon != null) {
                if (loadingViewHolder.icon.getAnimation() != null) {
                    // Resetting before clearing stops the endless rotation from carrying over when
                    // the icon is shown again.
                    loadingViewHolder.icon.getAnimation().reset();
                }
                loadingViewHolder.icon.clearAnimation();
            }
            dialog.dismiss();
            // Clearing the field makes a second hide, or the hide at the start of the next show, a
            // no-op.
            dialog = null;
        }
    }
}

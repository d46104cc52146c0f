/*
 * Base for floating payment windows. A subclass supplies the body through createContent, and
 * buildLayout wraps it in a padded card with a logo header, a divider, a scrolling body and a
 * close button. show() places that tree in a new PayDialog and throws if buildLayout has not run.
 * The cancelable and touch-outside settings are kept in fields, so they reach the current dialog
 * and every later one. dismiss records its code in dismissCode before closing.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

public abstract class PayFloat {

    public PayEventListener listener;
    public Activity activity;
    protected int flags;
    protected Intent intent;
    protected ResourceManager resources;
    /**
     * Replaced on each show(); the setters below touch it only when one exists.
     */
    private PayDialog dialog;
    private LinearLayout header;
    private ImageView logoView;
    private View divider;
    /**
     * Both listeners are attached to every dialog that show() creates.
     */
    private DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
    private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);
    private boolean cancelable;
    private boolean outsideTouchable;
    private ImageView closeButton;
    public boolean autoDismiss;
    /**
     * Last code passed to dismiss. It starts at 0xff05, the same value show() passes when it
     * closes a previous dialog.
     */
    int dismissCode;
    /**
     * Built by buildLayout and reused by every show(); it is null until buildLayout runs.
     */
    FrameLayout rootLayout;

    public PayFloat(final Activity activity, final Intent intent) {
        this.resources = ResourceManager.getInstance(activity);
        this.intent = intent;
        this.activity = activity;
        this.dismissCode = 0xff05;
        this.autoDismiss = false;
        this.cancelable = false;
        this.outsideTouchable = false;
    }

    /**
     * Has an effect only after buildLayout has created these views; the body and the close button
     * stay visible.
     */
    public final void hideContent() {
        if (this.header != null) {
            header.setVisibility(View.GONE);
        }
        if (this.divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    public final void buildLayout(final int viewId) {
        this.rootLayout = new FrameLayout(this.activity);
        FrameLayout frameLayout = new FrameLayout(this.activity);
        this.rootLayout.addView(frameLayout, -1, -1);
        // The card is inset 10dp inside the root, so the 32dp close button at the root's corner
        // overlaps the card's corner.
        frameLayout.setPadding(SdkUtils.dipToPx(this.activity, 10.0f),
                SdkUtils.dipToPx(this.activity, 10.0f),
                SdkUtils.dipToPx(this.activity, 10.0f),
                SdkUtils.dipToPx(this.activity, 10.0f));
        View createContent = createContent(viewId);
        // createContent runs once per buildLayout call, and a null result throws before any card
        // view is built.
        if (createContent == null) {
            throw new IllegalArgumentException("@APayFloat: Float's content can't be null.");
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        // 17 is Gravity.CENTER, which centres the card in the frame.
        layoutParams.gravity = 17;
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.resources.setBackground(linearLayout, 0x8400005a);
        // Adds 2 raw pixels, not dp, to the card's top padding.
        linearLayout.setPadding(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop() + 2, linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
        frameLayout.addView(linearLayout, layoutParams);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.header = new LinearLayout(this.activity);
        this.header.setLayoutParams(linearLayoutParams);
        int borderSize = SdkUtils.dipToPx(this.activity, 10.0f);
        // The horizontal padding is 1.5 times the border, using integer division; for example, a
        // 21px border gives 31px.
        int borderSizeExt = borderSize * 3 / 2;
        this.header.setPadding(borderSizeExt, borderSize, borderSizeExt, borderSize);
        this.header.setBackgroundColor(0xfff9f9f9);
        this.logoView = new ImageView(activity);
        this.logoView.setImageDrawable(resources.getDrawable(0x400006b));
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 119f), SdkUtils.dipToPx(activity, 20.0f));
        logoView.setLayoutParams(iconLp);
        header.addView(logoView);
        linearLayout.addView(this.header);
        this.divider = new View(this.activity);
        this.divider.setBackgroundColor(0xffe9e9e9);
        linearLayout.addView(this.divider, -1, 1);
        ScrollView scrollView = new ScrollView(this.activity);
        scrollView.setPadding(borderSizeExt, borderSize / 2, borderSizeExt, borderSize / 2);
        // 0x2000000 is View.SCROLLBARS_OUTSIDE_OVERLAY.
        scrollView.setScrollBarStyle(0x2000000);
        scrollView.addView(createContent);
        linearLayout.addView(scrollView, -1, -2);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(SdkUtils.dipToPx(this.activity, 32.0f), SdkUtils.dipToPx(this.activity, 32.0f));
        // 53 is Gravity.TOP | Gravity.RIGHT (48 | 5), which pins the 32dp close button to the
        // root's top-right corner.
        flp.gravity = 53;
        this.closeButton = new ImageView(this.activity);
        this.resources.setBackground(this.closeButton, 0x400005c, 0x400005d, 0);
        this.closeButton.setPadding(borderSizeExt, borderSize, borderSize, borderSizeExt);
        this.closeButton.setLayoutParams(flp);
        this.rootLayout.addView(this.closeButton);
        this.closeButton.setOnClickListener(new ActionClickListener(this));
    }

    protected abstract View createContent(int viewId);

    public final void disableTouchOutside() {
        // Kept in the field so that dialogs created later also ignore touches outside.
        this.outsideTouchable = false;
        if (this.dialog != null) {
            this.dialog.setCanceledOnTouchOutside(this.outsideTouchable);
        }
    }

    public void setListener(final PayEventListener pal) {
        this.listener = pal;
    }

    public final void hideCloseButton() {
        if (this.closeButton != null) {
            this.closeButton.setVisibility(View.GONE);
        }
    }

    public final void setCancelable(final boolean cancel) {
        // Kept in the field so that it also applies to dialogs created by later show() calls.
        this.cancelable = cancel;
        if (dialog != null) {
            this.dialog.setCancelable(cancelable);
        }
    }

    /**
     * Records the code even when nothing is showing, and returns true only if a showing dialog was
     * closed.
     */
    public final boolean dismiss(final int errorCode) {
        dismissCode = errorCode;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public final void show(int paySuccessTime) {
        // Closes any dialog still showing, with code 0xff05, before a new one is made.
        dismiss(0xff05);
        if (rootLayout != null) {
            final ViewParent parent = rootLayout.getParent();
            // The reused root may still sit in an earlier dialog's window, and a view that has a
            // parent cannot be added to another one.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootLayout);
            }
        }
        else {
            throw new IllegalArgumentException("@APayFloat: initialize must be called before!");
        }
        dialog = new PayDialog(this.activity);
        dialog.initialize();
        dialog.setDialogSize(false);
        dialog.clearBackground();
        // The argument to show() becomes the content width, and the height is -2 (WRAP_CONTENT).
        dialog.setContentViewWithSize(rootLayout, paySuccessTime, -2);
        // Listeners and flags are applied again because each show() builds a new PayDialog.
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.setCancelable(cancelable);
        dialog.clearPadding();
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.show();
    }

    public final void hideLater() {
        Runnable dismissRunnable = new DelayedActionRunnable(this);
        // Runs a DelayedActionRunnable on rootLayout after 2000 ms; rootLayout must exist, so
        // buildLayout must run first.
        rootLayout.postDelayed(dismissRunnable, 2000L);
    }
}

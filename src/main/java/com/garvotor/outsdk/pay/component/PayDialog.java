/*
 * Payment dialog that wraps all content in one vertical LinearLayout, which holds an optional
 * title bar, a divider, the caller's view and a button bar. Callers must run initialize() before
 * setTitle, setContentView or the button setters, because those need the divider and button bar it
 * builds. setContentView rebuilds the whole layout on each call. A static reference tracks the
 * dialog last shown, and failures in the platform show are caught and reported through
 * isShowFailed instead of being thrown.
 */
package com.garvotor.outsdk.pay.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

public final class PayDialog extends Dialog {
    // Only one PayDialog is kept on screen; showing a new one dismisses this one.
    private static PayDialog currentDialog = null;
    /**
     * Read by the title and button bars to build their views and convert dp sizes.
     */
    Context context;
    private PayDialogButtonBar buttonBar;
    private View divider;
    private LinearLayout contentLayout;
    /**
     * 10dp in pixels, used for the title bar, divider margins, content view padding and button
     * bar.
     */
    int padding;
    ResourceManager resources;
    /**
     * Set by show(): true only if the last platform show threw.
     */
    private boolean showFailed = false;
    private PayDialogTitleBar titleBar;

    /**
     * The content view gets weight 1 through this helper, which lets it take the height left after
     * the title, divider and buttons.
     */
    static LinearLayout.LayoutParams createLayoutParams(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    public PayDialog(Context context) {
        super(context);
        this.context = context;
        // With a transparent window background, only contentLayout's drawable is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // requestFeature has to run before any content is set, so it is called here in the
        // constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.resources = ResourceManager.getInstance(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.padding = SdkUtils.dipToPx(this.context, 10.0f);
        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Starts with a minimum of 310x200dp on contentLayout; setDialogSize(false) removes it.
        setDialogSize(true);
        setBackgroundImage(-2080374617);
    }

    public final boolean isShowFailed() {
        return this.showFailed;
    }

    /**
     * Creates the divider and the button bar, both hidden until a title or a button makes them
     * visible. setTitle and setContentView treat a null divider as proof that this method has not
     * run, and the button setters check the bar the same way.
     */
    public final void initialize() {
        this.divider = new View(this.context);
        this.resources.setBackground(this.divider, -2080374604);
        this.divider.setVisibility(View.GONE);
        this.buttonBar = new PayDialogButtonBar(this, this.context, (byte) 0);
        this.buttonBar.setVisibility(View.GONE);
        this.buttonBar.initializeButtons();
    }

    public final void setDialogSize(boolean useDefaultSize) {
        if (useDefaultSize) {
            setMinimumSize(SdkUtils.dipToPx(this.context, 310.0f), SdkUtils.dipToPx(this.context, 200.0f));
        } else {
            setMinimumSize(0, 0);
        }
    }

    /**
     * Shows the text aligned top-left inside a scroll view.
     */
    public final void setMessageWithParams(CharSequence charSequence, ViewGroup.LayoutParams layoutParams) {
        setMessage(charSequence, Gravity.TOP | Gravity.LEFT, layoutParams);
    }

    public final void setContentViewWithSize(View view, int width, int height) {
        setContentView(view, new ViewGroup.LayoutParams(width, height));
    }

    public final void setTitleTextSize(float size) {
        if (this.titleBar != null) {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is in dp; this has no effect
            // before setTitle creates the title bar.
            this.titleBar.titleView.setTextSize(1, size);
        }
    }

    public final void clearBackground() {
        this.contentLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    public final void clearPadding() {
        this.contentLayout.setPadding(0, 0, 0, 0);
    }

    public final void resetTitleColor() {
        if (this.titleBar != null) {
            this.titleBar.titleView.setTextColor(-5798869);
        }
    }

    /**
     * The minimum applies to contentLayout, not to the window.
     */
    private void setMinimumSize(int width, int height) {
        this.contentLayout.setMinimumWidth(width);
        this.contentLayout.setMinimumHeight(height);
    }

    public final void setBackgroundImage(int resId) {
        this.contentLayout.setBackgroundDrawable(this.resources.getDrawable(resId));
    }

    /**
     * Replaces all content with scrolling text. Without params, contentLayout itself gets -2 width
     * and -1 height (wrap_content wide, match_parent tall).
     */
    public final void setMessage(CharSequence charSequence, int gravity, ViewGroup.LayoutParams layoutParams) {
        View createScrollableText = createScrollableText(charSequence, gravity);
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-2, -1);
        }
        setContentView(createScrollableText, layoutParams);
    }

    /**
     * Wraps the TextView in a ScrollView so long messages scroll inside the dialog. The text is at
     * least 84dp tall, has 4dp extra line spacing, and its size comes from Utils.parseSize of
     * 13.3, in dp.
     */
    public final View createScrollableText(CharSequence charSequence, int gravity) {
        TextView textView = new TextView(this.context);
        textView.setText(charSequence);
        textView.setGravity(gravity);
        textView.setMinimumHeight(SdkUtils.dipToPx(this.context, 84.0f));
        textView.setTextColor(-11776948);
        textView.setLineSpacing((float) SdkUtils.dipToPx(this.context, 4.0f), 1.0f);
        textView.setTextSize(1, Utils.parseSize(this.context, 13.3f));
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        scrollView.addView(textView);
        return scrollView;
    }

    /**
     * Empty or null text returns before the initialize check and leaves the bar untouched.
     * Otherwise the bar becomes visible, and up to three background ids are passed on to
     * PayDialogButtonBar.
     */
    public final void setPositiveButton(CharSequence charSequence, View.OnClickListener onClickListener, int... backgroundIds) {
        if (!TextUtils.isEmpty(charSequence)) {
            if (this.buttonBar == null) {
                throw new IllegalArgumentException("@PayDialog: 在设置按钮之前，必须先调用 initialize(int) 方法!");
            }
            this.buttonBar.setVisibility(View.VISIBLE);
            this.buttonBar.showPositiveButton(charSequence, onClickListener, backgroundIds);
        }
    }

    /**
     * Unlike setPositiveButton, this makes the bar visible even for empty text, in which case the
     * bar only removes its negative button.
     */
    public final void setNegativeButton(CharSequence charSequence, View.OnClickListener onClickListener, int... backgroundIds) {
        if (this.buttonBar == null) {
            throw new IllegalArgumentException("@PayDialog: 在设置按钮之前，必须先调用 initialize(int) 方法!");
        }
        this.buttonBar.setVisibility(View.VISIBLE);
        this.buttonBar.showNegativeButton(charSequence, onClickListener, backgroundIds);
    }

    /**
     * Requires initialize() first, since the button is created by the bar's initializeButtons.
     */
    public final void setNegativeButtonEnabled(boolean enabled) {
        if (this.buttonBar == null) {
            throw new IllegalArgumentException("@PayDialog: 在设置按钮之前，必须先调用 initialize(int) 方法!");
        }
        this.buttonBar.negativeButton.setEnabled(enabled);
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Content has to go through setContentView, which rebuilds contentLayout with the title,
        // divider and buttons around it.
        throw new IllegalArgumentException("@PayDialog: 该方法禁止使用，请用setContentView方法设置内容");
    }

    @Override
    public final void dismiss() {
        // Exceptions from the platform dismiss are swallowed. The shared reference is cleared
        // either way, but only while it still holds this dialog.
        try {
            super.dismiss();
        } catch (Exception e) {
            if (Logger.DBG) {
                e.printStackTrace();
            }
        }
        if (currentDialog == this) {
            currentDialog = null;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching without dismiss also releases the static reference, so it does not outlive
        // this dialog's window.
        if (currentDialog == this) {
            currentDialog = null;
        }
    }

    @Override
    public final void setTitle(int titleId) {
        // Titles given as resource ids are refused; only setTitle(CharSequence) builds the title
        // bar.
        throw new IllegalArgumentException("@PayDialog: 该方法禁止使用，请用 setTitle(CharSequence)");
    }

    @Override
    public final void show() {
        try {
            // A failure while dismissing the previous dialog is only logged and does not stop this
            // one from showing.
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            super.show();
            this.showFailed = false;
            // Only a successful show claims the static reference.
            currentDialog = this;
        } catch (Exception e2) {
            this.showFailed = true;
            e2.printStackTrace();
        }
    }

    @Override
    public final void setContentView(View view) {
        // The two-argument version fills in default params when they are null.
        setContentView(view, (ViewGroup.LayoutParams) null);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        boolean hasTitle = true;
        // Each call clears contentLayout and re-adds every part in a fixed order: title, divider,
        // content, buttons.
        this.contentLayout.removeAllViews();
        if (this.titleBar == null) {
            hasTitle = false;
        }
        if (hasTitle) {
            this.contentLayout.addView(this.titleBar, -1, -2);
            this.titleBar.setPadding(this.padding, this.padding, this.padding, 0);
        }
        // This check runs after the title is added, but a title bar can only exist if setTitle
        // already passed the same check.
        if (this.divider == null) {
            throw new IllegalArgumentException("@PayDialog: 在设置内容之前，必须先调用 initialize(int) 方法!");
        }
        if (hasTitle) {
            // The divider is full width and 1px tall, with half the padding above it and full
            // padding at the sides; with 10dp padding that is a 5dp top margin.
            LinearLayout.LayoutParams layoutParams2 = createLayoutParams(-1, 1, 0.0f);
            layoutParams2.topMargin = this.padding / 2;
            layoutParams2.leftMargin = this.padding;
            layoutParams2.rightMargin = this.padding;
            this.divider.setVisibility(View.VISIBLE);
            this.contentLayout.addView(this.divider, layoutParams2);
        }
        if (layoutParams == null) {
            // These default params go to the platform setContentView for contentLayout itself, not
            // to the caller's view.
            layoutParams = createLayoutParams(-1, -2, 0.0f);
        }
        // The caller's view is padded only when a title or a visible button bar frames it; its own
        // padding is overwritten. Button visibility is read at this point, so buttons set after
        // this call do not change the padding.
        if (hasTitle || this.buttonBar.isButtonBarVisible()) {
            view.setPadding(this.padding, hasTitle ? this.padding / 2 : 0, this.padding, hasTitle ? this.padding : 0);
        }
        // The caller's view always gets full width, wrap height and weight 1; the params argument
        // never reaches it.
        this.contentLayout.addView(view, createLayoutParams(-1, -2, 1.0f));
        // The button bar is always appended last, whether it is visible or not.
        this.contentLayout.addView(this.buttonBar, -1, -2);
        super.setContentView(this.contentLayout, layoutParams);
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        // Fails fast if initialize() has not created the divider yet.
        if (this.divider == null) {
            throw new IllegalArgumentException("@PayDialog: 在设置标题之前，必须先调用 initialize(int) 方法!");
        }
        // The first call creates the title bar at index 0 and shows the divider. Later calls clear
        // the bar's views, and the title view is then rebuilt below.
        if (this.titleBar == null) {
            this.titleBar = new PayDialogTitleBar(this, this.context, (byte) 0);
            this.contentLayout.addView(this.titleBar, 0, createLayoutParams(-1, -2, 0.0f));
            this.divider.setVisibility(View.VISIBLE);
        } else {
            this.titleBar.removeAllViews();
        }
        this.titleBar.initializeTitleView();
        this.titleBar.setTitleText(charSequence);
    }
}

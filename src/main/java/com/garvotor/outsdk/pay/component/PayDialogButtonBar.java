/*
 * Horizontal, centered row that holds a PayDialog's positive and negative buttons.
 * initializeButtons must run before either show method, since it creates both buttons and their
 * layout params. Each show method removes its button and re-adds it only for non-empty text. It
 * also wraps the caller's click listener so the dialog can be dismissed after the click, then
 * re-runs layoutButtons. A lone button keeps its fixed 200dp width.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class PayDialogButtonBar extends LinearLayout {
    Button negativeButton;
    LinearLayout.LayoutParams negativeParams;
    Button positiveButton;
    LinearLayout.LayoutParams positiveParams;
    final PayDialog dialog;

    private PayDialogButtonBar(PayDialog payDialog, Context context) {
        super(context);
        this.dialog = payDialog;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // No top padding; the sides and bottom use the dialog's shared padding.
        setPadding(payDialog.padding, 0, payDialog.padding, payDialog.padding);
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    PayDialogButtonBar(PayDialog payDialog, Context context, byte b) {
        this(payDialog, context);
    }

    // With both buttons present, they share the width equally.
    final void layoutButtons() {
        // The inner margins shrink from the 10dp set by the show methods to 5dp; with fewer than
        // two children the params stay as the show method left them.
        if (getChildCount() >= 2) {
            this.positiveParams.weight = 1.0f;
            this.positiveParams.rightMargin = SdkUtils.dipToPx(this.dialog.context, 5.0f);
            this.negativeParams.weight = 1.0f;
            this.negativeParams.leftMargin = SdkUtils.dipToPx(this.dialog.context, 5.0f);
            updateViewLayout(this.positiveButton, this.positiveParams);
            updateViewLayout(this.negativeButton, this.negativeParams);
        }
    }

    final void showPositiveButton(CharSequence charSequence, View.OnClickListener onClickListener, int[] backgroundIds) {
        // Removing first lets repeated calls replace the button instead of adding it twice; empty
        // text leaves the button removed.
        removeView(this.positiveButton);
        if (!TextUtils.isEmpty(charSequence)) {
            // Weight resets to 0 so a lone button keeps its fixed width, and layoutButtons raises
            // it again when the other button is present.
            this.positiveParams.weight = 0.0f;
            this.positiveParams.rightMargin = SdkUtils.dipToPx(this.dialog.context, 10.0f);
            addView(this.positiveButton, this.positiveParams);
            this.positiveButton.setText(charSequence);
            this.positiveButton.setOnClickListener(new PrimaryButtonClickListener(this, onClickListener));
            // Missing ids fall back to the first one: {a} fills all three setBackground slots with
            // a, and {a, b} gives a, b, a.
            int length = backgroundIds == null ? 0 : backgroundIds.length;
            if (backgroundIds == null || length <= 0) {
                this.dialog.resources.setBackground(this.positiveButton, -2080374635, -2080374633, -2080374638);
            } else {
                this.dialog.resources.setBackground(this.positiveButton, backgroundIds[0], length >= 2 ? backgroundIds[1] : backgroundIds[0], length >= 3 ? backgroundIds[2] : backgroundIds[0]);
            }
            layoutButtons();
        }
    }

    final void showNegativeButton(CharSequence charSequence, View.OnClickListener onClickListener, int[] backgroundIds) {
        // Mirrors showPositiveButton for the negative button, using a left margin instead of a
        // right one.
        removeView(this.negativeButton);
        if (!TextUtils.isEmpty(charSequence)) {
            this.negativeParams.weight = 0.0f;
            this.negativeParams.leftMargin = SdkUtils.dipToPx(this.dialog.context, 10.0f);
            addView(this.negativeButton, this.negativeParams);
            this.negativeButton.setText(charSequence);
            this.negativeButton.setOnClickListener(new SecondaryButtonClickListener(this, onClickListener));
            int length = backgroundIds == null ? 0 : backgroundIds.length;
            if (backgroundIds == null || length <= 0) {
                // The defaults differ from the positive button's in the first two slots and share
                // the third.
                this.dialog.resources.setBackground(this.negativeButton, -2080374637, -2080374636, -2080374638);
            } else {
                this.dialog.resources.setBackground(this.negativeButton, backgroundIds[0], length >= 2 ? backgroundIds[1] : backgroundIds[0], length >= 3 ? backgroundIds[2] : backgroundIds[0]);
            }
            layoutButtons();
        }
    }

    final void initializeButtons() {
        // Both buttons start 200dp wide and 32dp tall with 10dp side margins; they are created
        // here but only added to the bar by the show methods.
        int dip2px = SdkUtils.dipToPx(this.dialog.context, 10.0f);
        this.positiveParams = PayDialog.createLayoutParams(SdkUtils.dipToPx(this.dialog.context, 200.0f), SdkUtils.dipToPx(this.dialog.context, 32.0f), 0.0f);
        this.positiveParams.leftMargin = dip2px;
        this.positiveParams.rightMargin = dip2px;
        this.positiveButton = new Button(this.dialog.context);
        this.positiveButton.setSingleLine();
        this.positiveButton.setGravity(Gravity.CENTER);
        this.positiveButton.setLayoutParams(this.positiveParams);
        this.positiveButton.setTextColor(-8031128);
        this.positiveButton.setTextSize(1, Utils.parseSize(this.mContext, 13.3f));
        this.negativeParams = PayDialog.createLayoutParams(SdkUtils.dipToPx(this.dialog.context, 200.0f), SdkUtils.dipToPx(this.dialog.context, 32.0f), 0.0f);
        this.negativeParams.leftMargin = dip2px;
        this.negativeParams.rightMargin = dip2px;
        this.negativeButton = new Button(this.dialog.context);
        this.negativeButton.setSingleLine();
        this.negativeButton.setGravity(Gravity.CENTER);
        this.negativeButton.setLayoutParams(this.negativeParams);
        this.negativeButton.setTextColor(-1);
        this.negativeButton.setTextSize(1, Utils.parseSize(this.mContext, 13.3f));
    }

    /**
     * PayDialog reads this to decide the content padding, and the click wrappers read it to decide
     * whether to dismiss.
     */
    final boolean isButtonBarVisible() {
        return getVisibility() == View.VISIBLE;
    }
}

/*
 * Horizontal title row for a PayDialog that holds a single PayImgTextView. initializeTitleView
 * must run before setTitleText, which does nothing while the view is null. PayDialog.setTitle
 * calls both in that order each time.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.plugin.common.utils.Utils;

final class PayDialogTitleBar extends LinearLayout {
    final PayDialog dialog;
    PayImgTextView titleView;

    private PayDialogTitleBar(PayDialog payDialog, Context context) {
        super(context);
        this.dialog = payDialog;
        // Orientation 0 is HORIZONTAL and gravity 16 is CENTER_VERTICAL.
        setOrientation(0);
        setGravity(16);
    }

    PayDialogTitleBar(PayDialog payDialog, Context context, byte b) {
        this(payDialog, context);
    }

    final void setTitleText(CharSequence charSequence) {
        if (this.titleView != null) {
            this.titleView.setText(charSequence);
            this.titleView.setImageRes(0);
            this.titleView.requestLayout();
        }
    }

    final void initializeTitleView() {
        this.titleView = new PayImgTextView(this.dialog.context);
        this.titleView.init();
        this.titleView.setGravity(16);
        // Width 0 with weight 1 lets the title take the full row width.
        this.titleView.setLayoutParams(PayDialog.createLayoutParams(0, -2, 1.0f));
        this.titleView.setEnabled(false);
        this.titleView.setTextColor(-1348087);
        this.titleView.setTextSize(1, Utils.parseSize(this.mContext, 16.0f));
        this.titleView.setSingleLine();
        addView(this.titleView);
    }
}

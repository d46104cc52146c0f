/*
 * Holds the views that PayLoadingDialog builds once and reuses across show() calls: the row
 * layout, its spinning icon and its text, plus the resource manager that styles them. show() fills
 * these fields on first use.
 */
package com.garvotor.outsdk.pay.component;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.ResourceManager;

final class LoadingViewHolder {

    ImageView icon;
    LinearLayout layout;
    ResourceManager resources;
    TextView text;
    final PayLoadingDialog owner;

    private LoadingViewHolder(PayLoadingDialog payloadingdialog) {
        this.owner = payloadingdialog;
    }

    LoadingViewHolder(PayLoadingDialog payloadingdialog, byte byte0) {
        this(payloadingdialog);
    }

}

/*
 * Builds a confirmation dialog in code rather than from a layout resource: a vertical panel
 * holding a message area that takes the leftover height, above a row with cancel and confirm
 * buttons. The constructor creates every view, so callers can fill the dialog with addMessage,
 * setCancelButton and setConfirmButton before show. onCreate later installs the panel with a
 * minimum size. Button images come from DrawableLoader, using the Mdpi folder on mdpi screens and
 * the sdkVersion given here. Each button dismisses the dialog before its callback runs.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public final class MessageDialog extends AlertDialog {

    private Context context;
    private String sdkVersion;
    private LinearLayout contentLayout;
    private LinearLayout messageLayout;
    private Button cancelButton;
    private Button confirmButton;

    public MessageDialog(Context context, String sdkVersion) {
        super(context);
        this.context = context;
        this.sdkVersion = sdkVersion;
        DrawableLoader imageLoader = DrawableLoader.getInstance(context);

        contentLayout = new LinearLayout(context);
        imageLoader.setBackground(contentLayout, "qihoo_pay_dialog_bg.9.png", this.sdkVersion);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        messageLayout = new LinearLayout(context);
        // Height 0 with weight 1 lets the message area stretch to whatever height the button row
        // leaves.
        contentLayout.addView(messageLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0, 1));

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(buttonLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Both buttons share these params with weight 0.5, and the margins are raw pixels. When
        // cancel is GONE, confirm alone takes the whole row width minus its margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        lp.setMargins(7, 5, 7, 5);

        cancelButton = new Button(context);
        cancelButton.setText(StringResources.getString(StringIds.cancel));
        // Cancel stays hidden until setCancelButton receives non-empty text.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        cancelButton.setTag(1);
        if (SdkUtils.isMdpi(context)) {
            imageLoader.setBackground(cancelButton, "Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png", null, this.sdkVersion);
        } else {
            imageLoader.setBackground(cancelButton, "known_btn_normal.9.png", "known_btn_press.9.png", null, this.sdkVersion);
        }

        buttonLayout.addView(cancelButton, lp);

        confirmButton = new Button(context);
        confirmButton.setText(StringResources.getString(StringIds.confirm));
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        confirmButton.setTag(2);
        if (SdkUtils.isMdpi(context)) {
            imageLoader.setBackground(confirmButton, "Mdpi/dr_btn_normal.9.png", "Mdpi/dr_btn_press.9.png", null, this.sdkVersion);
        } else {
            imageLoader.setBackground(confirmButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", null, this.sdkVersion);
        }

        buttonLayout.addView(confirmButton, lp);
    }

    /**
     * Each call appends another TextView, so calling twice shows two messages. Empty or null text
     * falls back to the confirm tips string, and the text is parsed as HTML.
     */
    public final void addMessage(String message) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv.setTextColor(Color.BLACK);
        if (TextUtils.isEmpty(message)) {
            message = StringResources.getString(StringIds.confirm_tips);
        }
        tv.setText(Html.fromHtml(message));
        tv.setLineSpacing(10, 1);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        messageLayout.addView(tv, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * Empty text hides the button and leaves its listener unchanged; otherwise the button shows
     * the text and is wired to the callback.
     */
    public final void setCancelButton(String text, DialogCallback callback) {
        if (TextUtils.isEmpty(text)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(text);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new DialogPositiveClickListener(this, callback));
        }

    }

    /**
     * Confirm is always made visible; empty text keeps the current label, which starts as the
     * confirm string.
     */
    public final void setConfirmButton(String text, DialogCallback callback) {
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new DialogNegativeClickListener(this, callback));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The minimum size of 295 by 133 dp is applied after the dialog's own onCreate and before
        // the panel becomes the content view.
        contentLayout.setMinimumHeight(SdkUtils.dipToPx(this.context, 133));
        contentLayout.setMinimumWidth(SdkUtils.dipToPx(this.context, 295));
        this.setContentView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }
}

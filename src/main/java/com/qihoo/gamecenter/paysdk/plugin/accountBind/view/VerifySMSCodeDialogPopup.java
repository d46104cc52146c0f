/*
 * A variant of the SMS-code panel that keeps all the base behaviour and replaces only the two
 * views the base constructor builds. Its message view drops the background, gravity and colour
 * that the base sets. Its input row has no label and uses PopupFocusListener and PopupTextWatcher
 * in place of the base focus and text listeners. Both overrides run inside the base constructor
 * before this constructor's body, so they rely only on fields the base assigns first: intent,
 * themeHelper and clickListener.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class VerifySMSCodeDialogPopup extends VerifySMSCodeDialog {
    public VerifySMSCodeDialogPopup(Activity context, String title, Intent intent, ViewStateListener vsl) {
        super(context, title, intent, vsl);
    }

    /**
     * Keeps the base position and id, below the title and tagged VERIFY_SMS_CODE_MESSAGE_ID, so
     * the input row's BELOW rule still finds it; check_message still replaces the default text.
     */
    @Override
    protected final TextView createMessageView(Context context) {
        this.messageView = new CustomTextView(context);
        // Clears any background drawable the view has.
        this.messageView.setBackgroundDrawable(null);
        RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        messageLayoutParams.topMargin = SdkUtils.dipToPx(context, 18.0f);
        messageLayoutParams.bottomMargin = SdkUtils.dipToPx(context, 18.0f);
        messageLayoutParams.addRule(3, ViewId.VERIFY_SMS_CODE_TITLE_ID.ordinal());
        this.messageView.setLayoutParams(messageLayoutParams);
        this.messageView.setId(ViewId.VERIFY_SMS_CODE_MESSAGE_ID.ordinal());
        String messageString = this.intent.getStringExtra("check_message");
        // The one-argument form sizes in sp, while the base passes unit 1 (dip), so this text
        // follows the user's font scale.
        this.messageView.setTextSize(16.0f);
        if (TextUtils.isEmpty(messageString)) {
            this.messageView.setText(StringResolver.getString(StringIds.verify_sms_code_message));
        } else {
            this.messageView.setText(messageString);
        }
        return this.messageView;
    }

    /**
     * Builds the same row as the base, with the same ids, sizes and resend button, but without the
     * label.
     */
    @Override
    protected final LinearLayout createInputRow(Context context) {
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(-1, SdkUtils.dipToPx(context, 47.0f));
        parentLayoutParams.addRule(3, ViewId.VERIFY_SMS_CODE_MESSAGE_ID.ordinal());
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setLayoutParams(parentLayoutParams);
        // This id must match the base so that the submit row and tips, placed relative to
        // VERIFY_SMS_CODE_INPUT_ID, still line up.
        inputRow.setId(ViewId.VERIFY_SMS_CODE_INPUT_ID.ordinal());
        inputRow.setGravity(16);
        inputRow.setOrientation(0);
        LinearLayout.LayoutParams weightLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        weightLayoutParams.weight = 1.0f;
        weightLayoutParams.rightMargin = SdkUtils.dipToPx(context, 6.0f);
        LinearLayout background = new LinearLayout(context);
        background.setLayoutParams(weightLayoutParams);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, -2);
        inputParams.weight = 1.0f;
        new LinearLayout.LayoutParams(-2, -2);
        background.setOrientation(0);
        this.themeHelper.setBackground(background, -2046820326);
        background.setPadding(SdkUtils.dipToPx(context, 6.0f), 0, SdkUtils.dipToPx(context, 6.0f), 0);
        background.setGravity(16);
        this.input = new EditText(context);
        this.input.setTextColor(-16777216);
        this.input.setSingleLine(true);
        this.input.setHint(StringResolver.getString(StringIds.verify_sms_code_hint));
        // As in the base, at most six digits can be entered, which matches the length check in
        // onSubmit.
        this.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.input.setTextSize(1, 13.3f);
        this.input.setBackgroundColor(0);
        this.input.setInputType(2);
        this.input.setPadding(0, 0, 0, 0);
        this.input.setImeOptions(6);
        this.input.setOnEditorActionListener(new SubmitEditorActionListener(this));
        // Popup-specific listeners replace InputFocusListener and InputTextWatcher, while the
        // clear button still uses ClearInputListener.
        this.input.setOnFocusChangeListener(new PopupFocusListener(this));
        this.clearButton = new ImageView(context);
        this.themeHelper.setDrawable(this.clearButton, 67108877);
        this.clearButton.setVisibility(GONE);
        this.clearButton.setOnClickListener(new ClearInputListener(this));
        this.input.addTextChangedListener(new PopupTextWatcher(this));
        ImageView imageView = this.clearButton;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, 20.0f), SdkUtils.dipToPx(context, 20.0f));
        background.addView(this.input, inputParams);
        background.addView(imageView, layoutParams);
        inputRow.addView(background);
        LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, 80.0f), -1);
        this.refreshButton = new Button(context);
        this.refreshButton.setLayoutParams(refreshParams);
        this.refreshButton.setGravity(17);
        this.refreshButton.setTextColor(Color.parseColor("#BBB7B3"));
        this.refreshButton.setText("重新获取");
        // Sharing clickListener keeps resend handling in DialogClickListener, which matches this
        // button against refreshButton by identity.
        this.refreshButton.setOnClickListener(this.clickListener);
        this.refreshButton.setTextSize(1, 12.0f);
        this.refreshButton.setId(ViewId.VERIFY_SMS_CODE_REFRESH_ID.ordinal());
        this.themeHelper.setBackground(this.refreshButton, -2080374777, -2080374776, -2080374778);
        inputRow.addView(this.refreshButton);
        return inputRow;
    }
}

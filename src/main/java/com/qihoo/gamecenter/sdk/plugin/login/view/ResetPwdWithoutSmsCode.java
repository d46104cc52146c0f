/*
 * Builds a password-reset panel entirely in code: a title, a notice that an SMS was sent, an
 * SMS-code row with a resend button, a new-password row and a confirm button, stacked in one
 * RelativeLayout through BELOW rules keyed on ViewId ordinals. show(Map) must run first; it stores
 * the phone number and account, clears both fields and starts a resend countdown that the handler
 * advances once a second through tickCountdown. submitNewPassword checks the inputs, reports
 * problems through a single reused tip view, and only then shows the progress dialog and runs
 * ResetPwdWithoutSmsCodeSubmitTask. The progress object has to be supplied through
 * setManualLoginProgress before a submit can get that far. getServerErrorMessage turns numeric
 * server codes into local messages.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Map;

/**
 * Fields without private are read and written by the package's listener and task classes, which
 * receive this view in their constructors.
 */
public class ResetPwdWithoutSmsCode extends RelativeLayout implements Hideable {

    /**
     * One listener instance serves both resendButton and startGameButton, so it must tell them
     * apart by the clicked view.
     */
    private View.OnClickListener clickListener = new ResetPwdWithoutSmsCodeClickListener(this);
    /**
     * Bound to the thread that constructs the view, so every countdown tick posted here runs on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Seconds still to show on the resend button; show() resets it, and tickCountdown counts it
     * down to 0.
     */
    private int countdownSeconds = 120;
    String loginAccount;
    Activity activity;
    /**
     * Stays null until show(Map) supplies it; while it is null, submitNewPassword silently does
     * nothing after the empty-field checks.
     */
    String phoneNumber;
    private DrawableLoader resourceLoader;
    private RelativeLayout contentLayout;
    EditText smsCodeInput;
    EditText newPwdInput;
    String skinName;
    ManualLoginProgress loginProgress;
    Button resendButton;
    Intent intent;
    ImageView imageView;
    Button startGameButton;
    LoginCallback callback;
    /**
     * Holds the one tip container currently shown, or null; showTip and removeTip keep this
     * single-instance rule.
     */
    private View tipView;

    /**
     * Only builds the views; no countdown runs and no data is loaded until show(Map) is called.
     */
    public ResetPwdWithoutSmsCode(Activity activity, String skinName, Intent intent, LoginCallback callback) {
        super(activity);
        this.activity = activity;
        this.skinName = skinName;
        this.intent = intent;
        this.callback = callback;
        this.resourceLoader = DrawableLoader.getInstance(this.activity);
        this.setBackgroundDrawable(this.resourceLoader.getDrawable("login_bg.9.png", this.skinName));
        // Fixed 320dp wide (-2 is WRAP_CONTENT for the height); 17 is Gravity.CENTER.
        LayoutParams rootParams = new LayoutParams(SdkUtils.dipToPx(this.activity, 320.0F), -2);
        this.setLayoutParams(rootParams);
        this.setGravity(17);
        Activity context = this.activity;
        int margin = SdkUtils.dipToPx(context, 16.0F);
        // -1 is MATCH_PARENT; the 16dp margins inset every row from the skinned background on all
        // four sides.
        LayoutParams contentParams = new LayoutParams(-1, -2);
        contentParams.leftMargin = margin;
        contentParams.rightMargin = margin;
        contentParams.topMargin = margin;
        contentParams.bottomMargin = margin;
        this.contentLayout = new RelativeLayout(context);
        this.contentLayout.setLayoutParams(contentParams);
        this.addView(this.contentLayout);

        // Title
        TextView titleText = new TextView(context);
        LayoutParams textParams = new LayoutParams(SdkUtils.dipToPx(context, 181.0F), SdkUtils.dipToPx(context, 16.0F));
        // Rule 14 with -1 (TRUE) is CENTER_HORIZONTAL; the title's id is the anchor that the next
        // row hangs BELOW.
        textParams.addRule(14, -1);
        textParams.topMargin = SdkUtils.dipToPx(context, 6.0F);
        textParams.bottomMargin = SdkUtils.dipToPx(context, 18.0F);
        titleText.setLayoutParams(textParams);
        titleText.setId(ViewId.RESET_PWD_TITLE_ID.ordinal());
        titleText.setGravity(17);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        titleText.setTextColor(Color.parseColor("#FF7F16"));
        titleText.getPaint().setFakeBoldText(true);
        this.resourceLoader.setBackground(titleText, "checkphone_resetpwd_title.png", this.skinName);
        this.contentLayout.addView(titleText);

        // "SMS sent" notice
        TextView smsSentText = new TextView(context);
        LayoutParams smsSentParams = new LayoutParams(-1, -2);
        // Rule 3 is BELOW; each row anchors to the previous row's id, so changing an id or
        // removing a row breaks the vertical chain.
        smsSentParams.addRule(3, ViewId.RESET_PWD_TITLE_ID.ordinal());
        smsSentText.setLayoutParams(smsSentParams);
        smsSentText.setId(ViewId.RESET_PWD_SMS_SENDED_ID.ordinal());
        smsSentText.setGravity(16);
        smsSentText.setText(StringResources.getString(StringIds.reset_pwd_sms_send));
        smsSentText.setTextColor(-16777216);
        smsSentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        this.contentLayout.addView(smsSentText);

        // SMS code input row with resend button
        LayoutParams params = new LayoutParams(-1, SdkUtils.dipToPx(context, 47.0F));
        params.addRule(3, ViewId.RESET_PWD_SMS_SENDED_ID.ordinal());
        params.topMargin = SdkUtils.dipToPx(context, 14.0F);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(params);
        layout.setId(ViewId.RESET_PWD_SMSCODE_INPUT_ID.ordinal());
        layout.setGravity(16);
        layout.setOrientation(0);
        // The input box takes all the width left over by weight 1, leaving the fixed 80dp resend
        // button at the right edge.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -1);
        params1.weight = 1.0F;
        params1.rightMargin = SdkUtils.dipToPx(context, 8.0F);
        LinearLayout inputBox = new LinearLayout(context);
        inputBox.setLayoutParams(params1);
        // Width 0 with weight 1 lets the EditText fill the box apart from the 20dp clear icon.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, -2);
        params2.weight = 1.0F;
        inputBox.setOrientation(0);
        // Medium-density screens load the box background from a separate Mdpi asset path.
        if(SdkUtils.isMdpi(context)) {
            this.resourceLoader.setBackground(inputBox, "Mdpi/input_box_.9.png", this.skinName);
        } else {
            this.resourceLoader.setBackground(inputBox, "input_box_.9.png", this.skinName);
        }

        inputBox.setPadding(SdkUtils.dipToPx(context, 5.0F), 0, SdkUtils.dipToPx(context, 8.0F), 0);
        inputBox.setGravity(16);
        this.smsCodeInput = new EditText(context);
        this.smsCodeInput.setTextColor(-16777216);
        this.smsCodeInput.setSingleLine(true);
        this.smsCodeInput.setHintTextColor(-3355444);
        this.smsCodeInput.setHint(StringResources.getString(StringIds.reset_pwd_sms_code_input_hint));
        this.smsCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        this.smsCodeInput.setBackgroundColor(0);
        // Next moves focus on to the password field.
        this.smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.smsCodeInput.setPadding(SdkUtils.dipToPx(this.activity, 10.0F), 0, 0, 0);
        this.smsCodeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        this.smsCodeInput.setOnFocusChangeListener(new ResetPwdWithoutSmsCodeFocusListener(this, context));
        inputBox.addView(this.smsCodeInput, params2);
        // The clear icon starts GONE; only the watcher added below is given a reference to it, so
        // any later showing happens there.
        ImageView clearSmsCodeIcon = new ImageView(context);
        this.resourceLoader.setBackground(clearSmsCodeIcon, "del.png", this.skinName);
        clearSmsCodeIcon.setVisibility(View.GONE);
        clearSmsCodeIcon.setOnClickListener(new ClearClickListener(this.smsCodeInput));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, 20.0F), SdkUtils.dipToPx(context, 20.0F));
        inputBox.addView(clearSmsCodeIcon, param);
        // The watcher also gets this view, which lets it reach the view's package-visible fields.
        this.smsCodeInput.addTextChangedListener(new SmsCodeTextWatcher2(this, clearSmsCodeIcon));
        layout.addView(inputBox);
        LinearLayout.LayoutParams resendParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, 80.0F), -1);
        this.resendButton = new Button(context);
        this.resendButton.setLayoutParams(resendParams);
        this.resendButton.setGravity(17);
        this.resendButton.setTextColor(Color.parseColor("#BBB7B3"));
        this.resendButton.setText(StringResources.getString(StringIds.reset_pwd_refetch_btn_txt));
        // Text starts as the refetch label, but show(Map) disables the button and replaces the
        // text with the countdown straight away.
        this.resendButton.setOnClickListener(this.clickListener);
        this.resendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);
        this.resendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.resourceLoader.setBackground(this.resendButton, "button_gray_normal.9.png", "button_gray_press.9.png", "button_gray_disable.9.png", this.skinName);
        layout.addView(this.resendButton);
        this.contentLayout.addView(layout);

        // New password input row
        params = new LayoutParams(-1, SdkUtils.dipToPx(context, 47.0F));
        params.addRule(3, ViewId.RESET_PWD_SMSCODE_INPUT_ID.ordinal());
        layout = new LinearLayout(context);
        params.topMargin = SdkUtils.dipToPx(context, 14.0F);
        layout.setLayoutParams(params);
        layout.setId(ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
        layout.setGravity(16);
        layout.setOrientation(0);
        params1 = new LinearLayout.LayoutParams(-1, -1);
        params1.weight = 1.0F;
        inputBox = new LinearLayout(context);
        inputBox.setLayoutParams(params1);
        params2 = new LinearLayout.LayoutParams(0, -2);
        params2.weight = 1.0F;
        param = new LinearLayout.LayoutParams(-2, -2);
        inputBox.setOrientation(0);
        if(SdkUtils.isMdpi(context)) {
            this.resourceLoader.setBackground(inputBox, "Mdpi/input_box_.9.png", this.skinName);
        } else {
            this.resourceLoader.setBackground(inputBox, "input_box_.9.png", this.skinName);
        }

        inputBox.setPadding(SdkUtils.dipToPx(context, 5.0F), 0, SdkUtils.dipToPx(context, 8.0F), 0);
        inputBox.setGravity(16);
        TextView newPwdLabel = new TextView(context);
        newPwdLabel.setTextColor(-16777216);
        newPwdLabel.setText(StringResources.getString(StringIds.reset_pwd_newpwd_txt));
        newPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        inputBox.addView(newPwdLabel, param);
        this.newPwdInput = new EditText(context);
        this.newPwdInput.setTextColor(-16777216);
        this.newPwdInput.setSingleLine(true);
        this.newPwdInput.setHintTextColor(-3355444);
        this.newPwdInput.setHint(StringResources.getString(StringIds.reset_pwd_newpwd_hint));
        this.newPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        this.newPwdInput.setBackgroundColor(0);
        // Done is handled by the editor action listener set below.
        this.newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
        this.newPwdInput.setPadding(SdkUtils.dipToPx(this.activity, 10.0F), 0, 0, 0);
        this.newPwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Caps typing at 20 characters, matching the upper bound that submitNewPassword checks.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(20)};
        this.newPwdInput.setFilters(filters);
        // Lets the keyboard's Done action drive the panel through this listener instead of a
        // button tap.
        this.newPwdInput.setOnEditorActionListener(new ResetPwdWithoutSmsCodeEditorActionListener(this));
        inputBox.addView(this.newPwdInput, params2);
        this.newPwdInput.setOnFocusChangeListener(new ResetPwdWithoutSmsCodeInputFocusListener(this, context));
        ImageView clearNewPwdIcon = new ImageView(context);
        this.resourceLoader.setBackground(clearNewPwdIcon, "del.png", this.skinName);
        clearNewPwdIcon.setVisibility(View.GONE);
        clearNewPwdIcon.setOnClickListener(new ClearClickListener(this.newPwdInput));
        param = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, 20.0F), SdkUtils.dipToPx(context, 20.0F));
        inputBox.addView(clearNewPwdIcon, param);
        this.newPwdInput.addTextChangedListener(new ResetPwdWithoutSmsCodeTextWatcher(this, clearNewPwdIcon));
        layout.addView(inputBox);
        this.contentLayout.addView(layout);

        // Confirm button row
        LayoutParams params3 = new LayoutParams(-1, -2);
        params3.addRule(3, ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
        params3.topMargin = SdkUtils.dipToPx(context, 16.0F);
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setLayoutParams(params3);
        buttonRow.setOrientation(0);
        buttonRow.setGravity(17);
        buttonRow.setId(ViewId.RESET_PWD_START_GAME_ID.ordinal());
        this.startGameButton = new Button(context);
        LinearLayout.LayoutParams startButtonParams = new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 47.0F));
        this.startGameButton.setLayoutParams(startButtonParams);
        this.startGameButton.setGravity(17);
        this.startGameButton.setTextColor(-1);
        this.startGameButton.setText(StringResources.getString(StringIds.reset_pwd_btn_txt));
        // Shares clickListener with resendButton.
        this.startGameButton.setOnClickListener(this.clickListener);
        this.startGameButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);
        this.resourceLoader.setBackground(this.startGameButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", this.skinName);
        buttonRow.addView(this.startGameButton);
        buttonRow.setPadding(0, 0, 0, SdkUtils.dipToPx(context, 10.0F));
        this.contentLayout.addView(buttonRow);
    }

    // Maps a server error code to a localized message; unknown codes keep the given message.
    static String getServerErrorMessage(int errorCode, String message) {
        // For example, code 1351 returns the wrong-code text, while an unlisted code such as 9999
        // returns the caller's message unchanged.
        switch (errorCode) {
            case 1030:
                message = StringResources.getString(StringIds.serverret_account_empty);
                break;
            case 1034:
                message = StringResources.getString(StringIds.serverret_account_length);
                break;
            case 1036:
                message = StringResources.getString(StringIds.serverret_account_not_exist);
                break;
            case 1090:
                message = StringResources.getString(StringIds.serverret_resetpwd_toomuch_times);
                break;
            case 1350:
                message = StringResources.getString(StringIds.serverret_smscode_empty);
                break;
            case 1351:
                message = StringResources.getString(StringIds.serverret_smscode_wrong);
                break;
            case 1353:
                message = StringResources.getString(StringIds.serverret_smscode_wrong_toomuch_times);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Does nothing when the resend button is missing, so no countdown is started in that case.
     */
    private void startCountdown(int seconds) {
        if(this.resendButton != null) {
            this.resendButton.setEnabled(false);
            // Clears every pending post on this handler first, so a restart never leaves two tick
            // chains decrementing the same counter.
            this.handler.removeCallbacksAndMessages(null);
            this.countdownSeconds = seconds;
            this.tickCountdown();
        }

    }

    /**
     * When a tip already exists, only its text changes and anchorId is ignored, so the tip stays
     * over its first row until removeTip runs.
     */
    final void showTip(String message, int anchorId) {
        if(this.tipView != null) {
            ((TextView)this.tipView.findViewById(10001)).setText(message);
        } else {
            RelativeLayout tipLayout = new RelativeLayout(this.activity);
            LayoutParams tipLayoutParams = new LayoutParams(-2, -2);
            // Rule 2 is ABOVE: the tip sits over the row whose id was passed in.
            tipLayoutParams.addRule(2, anchorId);
            // The negative bottom margin pulls the tip 14dp down so that it overlaps the top of
            // the anchored row.
            tipLayoutParams.bottomMargin = SdkUtils.dipToPx(this.mContext, -14.0F);
            this.contentLayout.addView(tipLayout, tipLayoutParams);
            TextView tipText = new TextView(this.activity);
            tipText.setId(10001);
            tipText.setText(message);
            tipText.setTextColor(Color.parseColor("#e46052"));
            this.resourceLoader.setBackground(tipText, "tip_bg.9.png", this.skinName);
            tipText.setPadding(4, 0, 4, 0);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            tipLayout.addView(tipText, new LayoutParams(-2, -2));
            // Kept INVISIBLE rather than GONE so it is still laid out. It waits for
            // TipShowRunnable, which is posted to run after the current message.
            tipText.setVisibility(View.INVISIBLE);
            tipText.post(new TipShowRunnable(tipText));
            this.tipView = tipLayout;
        }

    }

    /**
     * Detaches and forgets the tip, so the next showTip builds a fresh one at its new anchor.
     */
    final void removeTip() {
        if(this.tipView != null) {
            this.contentLayout.removeView(this.tipView);
            this.tipView = null;
        }

    }

    /**
     * The label shows the current value and then decrements it; starting from 3 it shows 3s, 2s
     * and 1s, one second apart, and on the following call, at 0, re-enables the button.
     */
    final void tickCountdown() {
        // A start value of 0 or below, for example from a large elapsed wait in show(Map), enables
        // the button at once and schedules nothing more.
        if(this.countdownSeconds <= 0) {
            this.resendButton.setEnabled(true);
            this.resendButton.setText(StringResources.getString(StringIds.reset_pwd_refetch_btn_txt));
        } else {
            StringBuilder text = new StringBuilder();
            text.append(StringResources.getString(StringIds.reg_wait_sms_refetch_btn_txt));
            text.append("\n");
            text.append("(");
            int remaining = this.countdownSeconds;
            --this.countdownSeconds;
            text.append(Integer.toString(remaining));
            text.append("s)");
            this.resendButton.setText(text.toString());
            // Schedules a CountdownTask one second later; no further tick happens unless it runs.
            this.handler.postDelayed(new CountdownTask(this), 1000L);
        }
    }

    // Validates the inputs and starts the password reset task.
    static void submitNewPassword(ResetPwdWithoutSmsCode view) {
        // Checks run in a fixed order and stop at the first failure: SMS code empty, password
        // empty, then the length and strength rules.
        if (TextUtils.isEmpty(view.smsCodeInput.getText().toString())) {
            view.showTip(StringResources.getString(StringIds.serverret_smscode_empty),
                    ViewId.RESET_PWD_SMSCODE_INPUT_ID.ordinal());
        } else if (TextUtils.isEmpty(view.newPwdInput.getText().toString())) {
            view.showTip("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801", ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
        } else if (view.phoneNumber != null) {
            String password = view.newPwdInput.getText().toString();
            if (!TextUtils.isEmpty(password)) {
                // For example, the 5-character password "abc12" shows the too-short message
                // formatted with 6 and submits nothing.
                if (password.length() < 6) {
                    view.showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_short),
                            Integer.valueOf(6)), ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
                    return;
                }
                // The LengthFilter normally stops typing past 20; this repeats the bound on the
                // text actually read.
                if (password.length() > 20) {
                    view.showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_long),
                            Integer.valueOf(20)), ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
                    return;
                }
                // The strength rule is decided wholly by RegisterUrls.isWeakPassword.
                if (RegisterUrls.isWeakPassword(password)) {
                    view.showTip(StringResources.getString(StringIds.reg_pwd_poor),
                            ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
                    return;
                }
            }
            // The keyboard is hidden only after every check has passed.
            SdkUtils.hideSoftInput(view.activity);
            view.loginProgress.show("\u6b63\u5728\u8bbe\u7f6e\u65b0\u5bc6\u7801...");
            // loginProgress must already be set through setManualLoginProgress, since show is
            // called on it here.
            new ResetPwdWithoutSmsCodeSubmitTask(view).execute(new Void[0]);
        }
    }

    /**
     * Package-level entry point that restarts the full 120-second wait.
     */
    static void restartCountdown(ResetPwdWithoutSmsCode view) {
        view.startCountdown(120);
    }

    /**
     * Hides the panel together with its progress dialog and tip, so none of them remains on
     * screen.
     */
    @Override
    public final void hide() {
        this.setVisibility(View.GONE);
        if(this.loginProgress != null) {
            this.loginProgress.hide();
        }

        this.removeTip();
    }

    /**
     * The map values are cast straight to String, so each key present must hold a String.
     */
    public final void show(Map map) {
        this.setVisibility(View.VISIBLE);
        this.phoneNumber = (String) map.get("phone_number");
        String waitCost = (String) map.get("sms_wait_cost");
        this.loginAccount = (String) map.get("login_account");
        // The wait defaults to 120 seconds whenever sms_wait_cost is missing, unparsable or not
        // positive.
        int seconds = 120;
        if(!TextUtils.isEmpty(waitCost)) {
            int elapsed = 0;

            try {
                // Non-numeric text throws here, and the exception is swallowed, leaving elapsed at
                // 0.
                elapsed = Integer.parseInt(waitCost);
            } catch (Exception ignored) {
            }

            // For example, "30" gives a 90-second countdown, and "150" gives -30, which enables
            // the resend button immediately.
            if(elapsed > 0) {
                seconds = 120 - elapsed;
            }
        }

        // The countdown starts before the fields are cleared and focus moves to the SMS code
        // field.
        this.startCountdown(seconds);
        this.newPwdInput.setText("");
        this.smsCodeInput.setText("");
        this.smsCodeInput.requestFocus();
    }

    /**
     * Must be called before a submit can pass validation; hide() tolerates the null that this
     * leaves until then.
     */
    public void setManualLoginProgress(ManualLoginProgress loginProgress) {
        this.loginProgress = loginProgress;
    }
}

/*
 * Builds the SMS code entry panel in code. It is a RelativeLayout with a title image, a message,
 * an input row (label, six-digit field, clear icon and refresh button), a submit button, and a
 * back button laid over the top left corner. The listener classes read and write its
 * package-private fields and report to resultListener with step codes: 5 for submit, 2 for back
 * and 4 for failure. The refresh button runs a 120-second countdown driven by handler. show(map)
 * restarts that countdown only when the phone number changes. verifyProgress must be set through
 * setVerifyProgress before any method that uses it.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Map;

/**
 * 输入手机短信验证码的对话框
 */
public class VerifySMSCodeDialog extends RelativeLayout {
    /**
     * Inner container inset 16 dp on every side; all rows and the tip go here, while backButton
     * sits directly on this view.
     */
    private RelativeLayout contentLayout;
    Activity activity;
    /**
     * Source of the optional check_message text shown under the title.
     */
    Intent intent;
    ResultListener resultListener;
    private DrawableLoader skinResources;
    /**
     * Skin name passed to every DrawableLoader lookup and to checkNetwork.
     */
    String skinName;
    ImageView backButton;
    ImageView clearButton;
    EditText smsCodeInput;
    Button refreshButton;
    Button submitButton;
    /**
     * Last code read from smsCodeInput by the listeners; the back button resets it to empty.
     */
    String smsCode;
    /**
     * Number the code was sent to, set by show(map); the refresh button compares it with
     * localPhoneNumber.
     */
    String phoneNumber;
    String localPhoneNumber;
    /**
     * Created on the constructing thread, so runnables posted to it run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before refresh is enabled again; tickCountdown shows the value and then
     * decrements it.
     */
    private int countdown = 120;
    boolean resendPending = false;

    /**
     * True while a tick is scheduled; show() checks it so that it does not start a second chain.
     */
    private boolean countingDown = false;
    /**
     * verifyPhoneNumber, onVerifyFailed, showSmsCodeProgress and postSmsCodeDelay use this without
     * a null check; only hide() tolerates null.
     */
    VerifyProgress verifyProgress;
    /**
     * One SmsClickListener shared by refresh, submit and back, which it tells apart by object
     * identity.
     */
    private View.OnClickListener clickListener = new SmsClickListener(this);
    /**
     * Non-null only while a tip is attached; hideTip removes it and sets it back to null.
     */
    private View tipLayout;

    public VerifySMSCodeDialog(Activity activity, String skin, Intent intent, ResultListener listener) {
        super(activity);
        this.activity = activity;
        this.skinName = skin;
        this.intent = intent;
        this.resultListener = listener;
        this.skinResources = DrawableLoader.getInstance(activity);

        this.setBackgroundDrawable(skinResources.getDrawable("login_bg.9.png", skinName));
        // Fixed width of 320 dp; the height follows the content.
        this.setLayoutParams(new LayoutParams(SdkUtils.dipToPx(activity, 320F), LayoutParams.WRAP_CONTENT));

        this.setGravity(Gravity.CENTER);

        int padding = SdkUtils.dipToPx(activity, 16F);
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.leftMargin = padding;
        p.rightMargin = padding;
        p.topMargin = padding;
        p.bottomMargin = padding;

        // 创建内容界面
        contentLayout = new RelativeLayout(activity);
        contentLayout.setLayoutParams(p);
        this.addView(contentLayout);

        // 添加标题
        TextView tv = new TextView(activity);
        // The title is an 81x14 dp view whose visible content is the check_phone_title.png
        // background; its text is only spaces.
        p = new LayoutParams(SdkUtils.dipToPx(activity, 81F), SdkUtils.dipToPx(activity, 14F));
        p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        p.topMargin = SdkUtils.dipToPx(activity, 8F);
        tv.setLayoutParams(p);
        // Ids are ViewId ordinals, so the BELOW rules chain the rows in order: title, message,
        // input row, action row.
        tv.setId(ViewId.VERIFY_SMS_CODE_TITLE_ID.ordinal());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv.setTextColor(Color.parseColor("#FF7F16"));
        tv.getPaint().setFakeBoldText(true);
        tv.setText("     ");
        skinResources.setBackground(tv, "check_phone_title.png", skinName);
        contentLayout.addView(tv);

        // 添加消息
        tv = new TextView(activity);
        p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.topMargin = SdkUtils.dipToPx(activity, 18F);
        p.bottomMargin = SdkUtils.dipToPx(activity, 18F);
        p.addRule(RelativeLayout.BELOW, ViewId.VERIFY_SMS_CODE_TITLE_ID.ordinal());
        tv.setLayoutParams(p);
        tv.setId(ViewId.VERIFY_SMS_CODE_MESSAGE_ID.ordinal());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // A non-empty check_message extra replaces the default message.
        String message = intent.getStringExtra("check_message");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        if (TextUtils.isEmpty(message)) {
            tv.setText(StringResources.getString(StringIds.verify_sms_code_message));
        } else {
            tv.setText(message);
        }
        tv.setTextColor(Color.BLACK);
        contentLayout.addView(tv);

        // 添加输入框
        LinearLayout layout = new LinearLayout(activity);
        p = new LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47F));
        p.addRule(RelativeLayout.BELOW, ViewId.VERIFY_SMS_CODE_MESSAGE_ID.ordinal());
        layout.setLayoutParams(p);
        layout.setId(ViewId.VERIFY_SMS_CODE_INPUT_ID.ordinal());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // smsLayout has weight 1, so it fills the row width left after the 80 dp refresh button
        // and the 6 dp gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1F;
        lp.rightMargin = SdkUtils.dipToPx(activity, 6F);

        LinearLayout smsLayout = new LinearLayout(activity);
        smsLayout.setLayoutParams(lp);
        // Zero width with weight 1 lets the EditText take the space between the label and the
        // clear icon.
        lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1F;
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        smsLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (SdkUtils.isMdpi(activity)) {// MDPI
            skinResources.setBackground(smsLayout, "Mdpi/input_box_.9.png", skinName);
        } else {
            skinResources.setBackground(smsLayout, "input_box_.9.png", skinName);
        }
        smsLayout.setPadding(SdkUtils.dipToPx(activity, 6F), 0, SdkUtils.dipToPx(activity, 6F), 0);
        smsLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView textView = new TextView(activity);
        textView.setTextColor(Color.BLACK);
        textView.setText(StringResources.getString(StringIds.sms_code));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        smsLayout.addView(textView, lp1);

        smsCodeInput = new EditText(activity);
        smsCodeInput.setTextColor(Color.BLACK);
        smsCodeInput.setSingleLine(true);
        smsCodeInput.setHint(StringResources.getString(StringIds.verify_sms_code_hint));
        // Six characters and numeric input match the 6-digit check in SmsClickListener and
        // SmsEditorActionListener.
        smsCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        smsCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        smsCodeInput.setBackgroundColor(Color.TRANSPARENT);
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsCodeInput.setPadding(0, 0, 0, 0);
        // The Done action reaches SmsEditorActionListener.
        smsCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        smsCodeInput.setOnEditorActionListener(new SmsEditorActionListener(this));
        smsCodeInput.setOnFocusChangeListener(new SmsFocusListener(this, activity));

        clearButton = new ImageView(activity);
        skinResources.setBackground(clearButton, "del.png", skinName);
        // Starts GONE, so it takes no room in the row until it is made visible.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new SmsClearClickListener(this));

        smsCodeInput.addTextChangedListener(new SmsTextWatcher(this));

        smsLayout.addView(smsCodeInput, lp);
        smsLayout.addView(clearButton, new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 20F), SdkUtils.dipToPx(activity, 20F)));

        layout.addView(smsLayout);

        lp = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 80F), LinearLayout.LayoutParams.MATCH_PARENT);

        refreshButton = new Button(activity);
        refreshButton.setLayoutParams(lp);
        refreshButton.setGravity(Gravity.CENTER);
        refreshButton.setTextColor(Color.parseColor("#BBB7B3"));
        // startCountdown replaces this label with the countdown text as soon as the dialog is
        // shown.
        refreshButton.setText("重新获取");
        refreshButton.setOnClickListener(clickListener);
        refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        refreshButton.setId(ViewId.VERIFY_SMS_CODE_REFRESH_ID.ordinal());
        // The disabled drawable is what users see while the countdown keeps the button disabled.
        skinResources.setBackground(refreshButton, "button_gray_normal.9.png", "button_gray_press.9.png", "button_gray_disable.9.png", skinName);
        layout.addView(refreshButton);
        contentLayout.addView(layout);

        // 添加操作按钮
        LinearLayout actionLayout = new LinearLayout(activity);
        p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, ViewId.VERIFY_SMS_CODE_INPUT_ID.ordinal());
        p.topMargin = SdkUtils.dipToPx(activity, 16F);
        actionLayout.setLayoutParams(p);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER);
        actionLayout.setId(ViewId.VERIFY_SMS_CODE_ACTION_ID.ordinal());

        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                SdkUtils.dipToPx(activity, 47F));
        submitButton = new Button(activity);
        submitButton.setLayoutParams(blp);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        submitButton.setText(StringResources.getString(StringIds.verify_sms_code_action));
        submitButton.setOnClickListener(clickListener);
        skinResources.setBackground(submitButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", skinName);
        actionLayout.addView(submitButton);
        contentLayout.addView(actionLayout);

        // 设置回退按钮
        p = new LayoutParams(SdkUtils.dipToPx(activity, 34F), SdkUtils.dipToPx(activity, 34F));
        p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        p.leftMargin = SdkUtils.dipToPx(activity, 12F);
        p.topMargin = SdkUtils.dipToPx(activity, 16F);
        backButton = new ImageView(activity);
        backButton.setLayoutParams(p);
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        int padding1 = SdkUtils.dipToPx(activity, 4F);
        backButton.setPadding(padding1, padding1, padding1, padding1);
        backButton.setOnClickListener(clickListener);
        skinResources.setBackground(backButton, "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png", null, skinName);
        // Added to this view rather than contentLayout, so it sits at the panel's top left,
        // outside the 16 dp content inset.
        this.addView(backButton);
    }

    /**
     * When a tip already exists, only the text of its TextView with id 10001 changes; otherwise a
     * new tip layout is built just above the input row.
     */
    void showTip(String tipInfo) {
        if (tipLayout != null) {
            TextView tv = (TextView) (tipLayout.findViewById(10001));
            tv.setText(tipInfo);
        } else {
            RelativeLayout layout = new RelativeLayout(activity);

            LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ABOVE, ViewId.VERIFY_SMS_CODE_INPUT_ID.ordinal());
            contentLayout.addView(layout, p);

            TextView tipView = new TextView(activity);
            tipView.setId(10001);
            tipView.setText(tipInfo);
            tipView.setTextColor(Color.parseColor("#e46052"));
            skinResources.setBackground(tipView, "tip_bg.9.png", skinName);
            tipView.setPadding(4, 0, 4, 0);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layout.addView(tipView, p);
            // Starts INVISIBLE; TipPostRunnable is queued on the view and receives it when it
            // runs.
            tipView.setVisibility(View.INVISIBLE);
            tipView.post(new TipPostRunnable(this, tipView));

            tipLayout = layout;
        }
    }

    /**
     * After removal tipLayout is null, so the next showTip builds a fresh tip.
     */
    final void hideTip() {
        if (tipLayout != null) {
            contentLayout.removeView(tipLayout);
            tipLayout = null;
        }
    }

    /**
     * Hides the progress view first, then reports step 4 with result -1, then shows the message as
     * a tip.
     */
    void onVerifyFailed(String tipInfo) {
        verifyProgress.hide();
        resultListener.onResult(4, -1, null);
        showTip(tipInfo);
    }

    /**
     * Disables refresh and restarts from 120, even when a chain is already running.
     */
    final void startCountdown() {
        if (refreshButton != null) {
            refreshButton.setEnabled(false);
            countdown = 120;
            tickCountdown();
        }
    }

    /**
     * When countdown is 0 or less, the chain stops and refresh is enabled with its plain label.
     * Otherwise one second is shown and the next tick is scheduled, so the label runs from 120
     * down to 1 before the button is enabled again.
     */
    final void tickCountdown() {
        if (countdown <= 0) {
            countingDown = false;
            refreshButton.setEnabled(true);
            refreshButton.setText(StringResources.getString(StringIds.verify_sms_code_refresh));
        } else {
            countingDown = true;
            // Post-decrement: the label shows the value before it drops, e.g. the first tick shows
            // "(120s)" and leaves countdown at 119.
            String text = StringResources.getString(StringIds.verify_sms_code_refresh) + "\n" + "(" + Integer.toString(countdown--) + "s)";
            refreshButton.setText(text);
            // Schedules CountdownTask on handler one second later.
            handler.postDelayed(new CountdownTask(this), 1000);
        }
    }

    /**
     * Replaces the progress text and queues StopCountdownRunnable on verifyProgress one second
     * later.
     */
    void showSmsCodeProgress() {
        verifyProgress.setMessage(StringResources.getString(StringIds.verify_sms_code_progress));
        verifyProgress.postDelayed(new StopCountdownRunnable(this), 1000L);
    }

    /**
     * Queues SmsCodeDelayTask on verifyProgress five seconds later.
     */
    void postSmsCodeDelay() {
        verifyProgress.postDelayed(new SmsCodeDelayTask(this), 5000L);
    }

    /**
     * Hides the panel with GONE, so it takes no layout space, and also hides verifyProgress when
     * it has been set.
     */
    public final void hide() {
        this.setVisibility(View.GONE);
        if (verifyProgress != null) {
            verifyProgress.hide();
        }
    }

    /**
     * Shows the panel, focuses the code field, and updates the phone numbers from map. Example:
     * show a number, go back, then show the same number again; the method returns early, and the
     * countdown keeps whatever state it had.
     */
    public final void show(Map map) {
        this.setVisibility(View.VISIBLE);
        smsCodeInput.requestFocus();

        if (map != null) {
            String old = phoneNumber;
            phoneNumber = (String) map.get("phoneNumber");

            // same number as before: keep the running countdown
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equals(old)) {
                return;
            }
            // A new number resets countdown; if a chain is still running, it carries on from 120,
            // because startCountdown is skipped below.
            countdown = 120;

            localPhoneNumber = (String) map.get("localPhoneNumber");
        }

        // A null map skips the number update and only starts the countdown when none is running.
        if (!countingDown) {
            startCountdown();
        }
    }

    /**
     * Hides the keyboard and shows progress, then runs RegisterSmsTask, which receives this
     * dialog, on a background thread.
     */
    public final void verifyPhoneNumber() {
        SdkUtils.hideSoftInput(activity);
        verifyProgress.show(StringResources.getString(StringIds.verify_phone_number_progress));
        AsyncTask task = new RegisterSmsTask(this);
        task.execute(new Void[0]);
    }

    /**
     * Must be called before verifyPhoneNumber or any failure or progress call.
     */
    public void setVerifyProgress(VerifyProgress verifyProgress) {
        this.verifyProgress = verifyProgress;
    }
}

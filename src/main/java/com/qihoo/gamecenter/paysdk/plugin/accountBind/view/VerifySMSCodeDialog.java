/*
 * Builds and runs a panel where the user enters a six-digit SMS code: a message line, an input row
 * with clear and resend buttons, and a submit button, stacked by RelativeLayout rules keyed on
 * ViewId ordinals. show records the phone number and starts a 120-second resend countdown driven
 * by a Handler. Submit checks the code locally and hands off through the ViewStateListener.
 * Listener classes in the package read and write its fields directly, sharing smsCode, input,
 * clearButton and the tip. A VerifyProgress must be set before requestSmsCode or the static
 * progress helpers run.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.AccountBindListener;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.TipPostRunnable;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The constructor calls createMessageView and createInputRow, so overrides in subclasses run
 * before the subclass constructor body.
 */
public class VerifySMSCodeDialog extends RelativeLayout {
    /**
     * Holds the registered AccountBindListener objects with no duplicates; notifyListeners calls
     * them in the order they were added.
     */
    ArrayList listeners;
    protected Activity activity;
    protected ImageView clearButton;
    protected OnClickListener clickListener;
    protected TextView messageView;
    VerifyProgress progress;
    /**
     * The code last submitted or received in an SMS reply; InputFocusListener restores it into the
     * field, and hide resets it to empty.
     */
    protected String smsCode;
    /**
     * The tip currently shown, or null if there is none; addPullDownTipNone reuses it rather than
     * stacking a second tip.
     */
    private View tipLayout;
    protected String title;
    protected Intent intent;
    protected ResourceManager themeHelper;
    private RelativeLayout contentLayout;
    Button submitButton;
    protected Button refreshButton;
    protected EditText input;
    /**
     * The number being verified, set by show; calling show again with the same number leaves the
     * countdown as it is.
     */
    String phoneNumber;
    /**
     * DialogClickListener compares this with phoneNumber to build a flag for the verify request.
     */
    String localPhoneNumber;
    private Handler handler;
    /**
     * Seconds left before the resend button is enabled again; tickCountdown displays the value and
     * then decrements it.
     */
    private int countdown;
    boolean ready;
    /**
     * True while a countdown tick is pending, so show does not start a second, overlapping chain.
     */
    private boolean counting;

    /**
     * Order matters: intent, themeHelper and clickListener are assigned before createMessageView
     * and createInputRow, which read them, and this holds for overriding versions too.
     */
    public VerifySMSCodeDialog(Activity context, String title, Intent intent, ViewStateListener vsl) {
        super(context);
        this.listeners = new ArrayList();
        this.handler = new Handler();
        this.countdown = 120;
        this.ready = false;
        this.counting = false;
        this.clickListener = new DialogClickListener(this);
        this.activity = context;
        this.title = title;
        this.intent = intent;
        this.navigator = vsl;
        this.themeHelper = ResourceManager.getInstance(this.activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitted to the
        // content.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.contentLayout = new RelativeLayout(context);
        this.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        addView(this.contentLayout);
        this.contentLayout.addView(createMessageView(context));
        this.contentLayout.addView(createInputRow(context));
        RelativeLayout contentLayout = this.contentLayout;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 3 is BELOW, so the submit row sits under whichever view carries
        // VERIFY_SMS_CODE_INPUT_ID, which createInputRow must assign.
        layoutParams.addRule(3, ViewId.VERIFY_SMS_CODE_INPUT_ID.ordinal());
        layoutParams.topMargin = SdkUtils.dipToPx(context, 16.0f);
        LinearLayout actionLayout = new LinearLayout(context);
        actionLayout.setLayoutParams(layoutParams);
        actionLayout.setOrientation(0);
        actionLayout.setGravity(17);
        actionLayout.setId(ViewId.VERIFY_SMS_CODE_ACTION_ID.ordinal());
        this.submitButton = new Button(context);
        this.submitButton.setLayoutParams(new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 47.0f)));
        this.submitButton.setGravity(17);
        this.submitButton.setTextColor(-1);
        this.submitButton.setTextSize(1, 14.7f);
        this.submitButton.setText(StringResolver.getString(StringIds.verify_sms_code_action));
        this.submitButton.setOnClickListener(this.clickListener);
        this.themeHelper.setBackground(this.submitButton, -2046820266, -2046820265, -2046820265);
        actionLayout.addView(this.submitButton);
        contentLayout.addView(actionLayout);
    }

    /**
     * Gives package classes such as SmsRequestCallback a way to show a tip without calling the
     * private method.
     */
    static void showTip(VerifySMSCodeDialog dialog, String tip) {
        dialog.addPullDownTipNone(tip);
    }

    /**
     * If a tip already exists, only its text changes. Otherwise a new layout is added above the
     * input row (rule 2 is ABOVE), and its text view stays invisible until TipPostRunnable runs
     * after layout. The id 10001 is how the text view is found again when the tip is reused.
     */
    private void addPullDownTipNone(String tip) {
        if (this.tipLayout != null) {
            ((TextView) this.tipLayout.findViewById(10001)).setText(tip);
            return;
        }
        RelativeLayout tt = new RelativeLayout(this.activity);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-2, -2);
        p.addRule(2, ViewId.VERIFY_SMS_CODE_INPUT_ID.ordinal());
        this.contentLayout.addView(tt, p);
        TextView textView = new TextView(this.activity);
        textView.setId(10001);
        textView.setText(tip);
        textView.setTextColor(Color.parseColor("#e46052"));
        this.themeHelper.setBackground(textView, -2080374701);
        textView.setPadding(4, 0, 4, 0);
        textView.setTextSize(1, 12.0f);
        tt.addView(textView, new RelativeLayout.LayoutParams(-2, -2));
        textView.setVisibility(INVISIBLE);
        textView.post(new TipPostRunnable(this, textView));
        this.tipLayout = tt;
    }

    // Keeps the last four digits and replaces the four before them with asterisks.
    private static String maskPhoneNumber(String rawPhoneNumber) {
        // Example: 13812345678 has length 11, so startString is 138 and tail4Char is 5678, giving
        // 138****5678, which is then inserted into the message format. Any exception, such as one
        // from a number shorter than 8 characters, returns an empty string; show only passes
        // numbers of 11 or more characters.
        String phoneNumber = "";
        try {
            int len = rawPhoneNumber.length();
            String tail4Char = rawPhoneNumber.substring(len - 4);
            String startString = rawPhoneNumber.substring(0, len - 8);
            String phoneNumber2 = new StringBuilder(String.valueOf(startString)).append("****").append(tail4Char).toString();
            phoneNumber = String.format(StringResolver.getString(StringIds.verify_sms_code_message_1), phoneNumber2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * Changes the progress text, then posts VerifySMSCodeResultRunnable with the given message one
     * second later.
     */
    static void showSmsCodeProgress(VerifySMSCodeDialog dialog, String message) {
        dialog.progress.setMessage(StringResolver.getString(StringIds.verify_sms_code_progress));
        dialog.progress.postDelayed(new VerifySMSCodeResultRunnable(dialog, message), 1000L);
    }

    /**
     * Hides the progress, switches the view state with changeTo(4, -1, null), and then shows the
     * tip.
     */
    static void showVerifyFailure(VerifySMSCodeDialog dialog, String tip) {
        dialog.progress.hide();
        dialog.navigator.changeTo(4, -1, null);
        dialog.addPullDownTipNone(tip);
    }

    ViewStateListener navigator;

    /**
     * Does nothing if there is no refresh button. Otherwise it disables the button, resets to 120,
     * and lets tickCountdown show the first value at once.
     */
    final void startCountdown() {
        if (this.refreshButton != null) {
            this.refreshButton.setEnabled(false);
            this.countdown = 120;
            tickCountdown();
        }
    }

    // Shows the remaining seconds on the refresh button and re-enables it when the countdown ends.
    final void tickCountdown() {
        // Starting from 120, the button first shows 120s and the field becomes 119; after the
        // label shows 1s the field is 0, so the next tick enables the button again.
        if (this.countdown <= 0) {
            this.counting = false;
            this.refreshButton.setEnabled(true);
            this.refreshButton.setText(StringResolver.getString(StringIds.verify_sms_code_refresh));
            return;
        }
        this.counting = true;
        Button button = this.refreshButton;
        StringBuilder append = new StringBuilder(String.valueOf(StringResolver.getString(StringIds.verify_sms_code_refresh))).append("\n(");
        int i = this.countdown;
        this.countdown = i - 1;
        button.setText(append.append(Integer.toString(i)).append("s)").toString());
        // The next tick is posted on this dialog's Handler one second later; counting stays true
        // until the zero branch runs.
        this.handler.postDelayed(new CountdownTickRunnable(this), 1000);
    }

    /**
     * Posts ShowProgressRunnable on the progress view to run five seconds later.
     */
    static void scheduleDelayedProgress(VerifySMSCodeDialog dialog) {
        dialog.progress.postDelayed(new ShowProgressRunnable(dialog), 5000L);
    }

    /**
     * Places the message below VERIFY_SMS_CODE_TITLE_ID and centres it vertically (gravity 16); a
     * check_message intent extra replaces the default text.
     */
    protected TextView createMessageView(Context context) {
        this.messageView = new CustomTextView(context);
        RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        messageLayoutParams.topMargin = SdkUtils.dipToPx(context, 18.0f);
        messageLayoutParams.bottomMargin = SdkUtils.dipToPx(context, 18.0f);
        messageLayoutParams.addRule(3, ViewId.VERIFY_SMS_CODE_TITLE_ID.ordinal());
        this.messageView.setLayoutParams(messageLayoutParams);
        this.messageView.setId(ViewId.VERIFY_SMS_CODE_MESSAGE_ID.ordinal());
        this.messageView.setGravity(16);
        String messageString = this.intent.getStringExtra("check_message");
        this.messageView.setTextSize(1, 16.0f);
        if (TextUtils.isEmpty(messageString)) {
            this.messageView.setText(StringResolver.getString(StringIds.verify_sms_code_message));
        } else {
            this.messageView.setText(messageString);
        }
        // -16777216 is opaque black, 0xFF000000.
        this.messageView.setTextColor(-16777216);
        return this.messageView;
    }

    /**
     * Does nothing when no tip is shown; setting the field to null makes the next tip build a
     * fresh layout.
     */
    protected final void removeTip() {
        if (this.tipLayout != null) {
            this.contentLayout.removeView(this.tipLayout);
            this.tipLayout = null;
        }
    }

    /**
     * Does nothing if the list is null or already holds this listener.
     */
    public final void addListener(AccountBindListener l) {
        if (this.listeners != null && !this.listeners.contains(l)) {
            this.listeners.add(l);
        }
    }

    /**
     * A number of 11 or more characters replaces the message with its masked form. A first or
     * changed number resets the countdown to 120 and stores both numbers, while the same number
     * returns early and keeps the running countdown. Otherwise a countdown starts only if none is
     * running; if one is running, the reset to 120 makes it continue from 120.
     */
    public final void show(Map params) {
        setVisibility(VISIBLE);
        if (params != null) {
            String newNumber = (String) params.get("phoneNumber");
            if (!TextUtils.isEmpty(newNumber) && newNumber.length() >= 11) {
                this.messageView.setText(maskPhoneNumber(newNumber));
            }
            if (TextUtils.isEmpty(this.phoneNumber) || !this.phoneNumber.equals(newNumber)) {
                this.countdown = 120;
                this.phoneNumber = newNumber;
                this.localPhoneNumber = (String) params.get("localPhoneNumber");
            } else {
                return;
            }
        }
        if (!this.counting) {
            startCountdown();
        }
    }

    /**
     * Builds the row below the message: a weighted box holding the label, the code field and a 20
     * dp clear icon, followed by an 80 dp resend button. The row gets VERIFY_SMS_CODE_INPUT_ID,
     * which the tip and submit rows are anchored to.
     */
    protected LinearLayout createInputRow(Context context) {
        int size = 20;
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(-1, SdkUtils.dipToPx(context, 47.0f));
        parentLayoutParams.addRule(3, ViewId.VERIFY_SMS_CODE_MESSAGE_ID.ordinal());
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setLayoutParams(parentLayoutParams);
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
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        background.setOrientation(0);
        this.themeHelper.setBackground(background, -2046820326);
        background.setPadding(SdkUtils.dipToPx(context, 6.0f), 0, SdkUtils.dipToPx(context, 6.0f), 0);
        background.setGravity(16);
        TextView label = new TextView(context);
        label.setTextColor(-16777216);
        label.setText(StringResolver.getString(StringIds.sms_code));
        label.setTextSize(1, 13.3f);
        background.addView(label, labelParams);
        this.input = new EditText(context);
        this.input.setTextColor(-16777216);
        this.input.setSingleLine(true);
        this.input.setHint(StringResolver.getString(StringIds.verify_sms_code_hint));
        // LengthFilter(6) stops input after six characters, so the length check in onSubmit only
        // rejects shorter codes.
        this.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        this.input.setTextSize(1, 13.3f);
        this.input.setBackgroundColor(0);
        // Input type 2 is TYPE_CLASS_NUMBER, which brings up a numeric keyboard.
        this.input.setInputType(2);
        this.input.setPadding(0, 0, 0, 0);
        // IME option 6 is IME_ACTION_DONE; that action is delivered to SubmitEditorActionListener.
        this.input.setImeOptions(6);
        this.input.setOnEditorActionListener(new SubmitEditorActionListener(this));
        this.input.setOnFocusChangeListener(new InputFocusListener(this, context));
        this.clearButton = new ImageView(context);
        this.themeHelper.setDrawable(this.clearButton, 67108877);
        this.clearButton.setVisibility(GONE);
        this.clearButton.setOnClickListener(new ClearInputListener(this));
        this.input.addTextChangedListener(new InputTextWatcher(this));
        ImageView imageView = this.clearButton;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, (float) size), SdkUtils.dipToPx(context, (float) size));
        background.addView(this.input, inputParams);
        background.addView(imageView, layoutParams);
        inputRow.addView(background);
        LinearLayout.LayoutParams refreshParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, 80.0f), -1);
        this.refreshButton = new Button(context);
        this.refreshButton.setLayoutParams(refreshParams);
        this.refreshButton.setGravity(17);
        this.refreshButton.setTextColor(Color.parseColor("#BBB7B3"));
        this.refreshButton.setText("重新获取");
        // The resend button shares clickListener with submit, and DialogClickListener tells the
        // two apart by identity.
        this.refreshButton.setOnClickListener(this.clickListener);
        this.refreshButton.setTextSize(1, 12.0f);
        this.refreshButton.setId(ViewId.VERIFY_SMS_CODE_REFRESH_ID.ordinal());
        this.themeHelper.setBackground(this.refreshButton, -2080374777, -2080374776, -2080374778);
        inputRow.addView(this.refreshButton);
        return inputRow;
    }

    /**
     * Besides hiding the panel (8 is GONE), removes the tip, hides any progress and empties
     * smsCode and the field, so InputFocusListener has nothing to restore later.
     */
    public final void hide() {
        removeTip();
        setVisibility(8);
        if (this.progress != null) {
            this.progress.hide();
        }
        this.smsCode = "";
        this.input.setText(this.smsCode);
    }

    /**
     * Passes the same map to the onResult of each registered listener, in the order they were
     * added.
     */
    public final void notifyListeners(Map params) {
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((AccountBindListener) it.next()).onResult(params);
            }
        }
    }

    /**
     * Clears the refuse-bind preference and the old tip, then checks the code in order: empty,
     * then non-numeric per SdkUtils.isNumeric, then length other than 6, each with its own tip;
     * for example, 12345 fails on length. Only a valid code moves on, through changeTo(5, -1,
     * null).
     */
    protected final void onSubmit() {
        PrefUtils.putBoolean(this.activity, "gamecenter_sdk_plugin_key_refuse_bind", false);
        removeTip();
        this.smsCode = this.input.getText().toString();
        Logger.debug("VerifySMSCodeDialog", new StringBuilder("phone number is ").append(this.phoneNumber).toString());
        if (TextUtils.isEmpty(this.smsCode)) {
            addPullDownTipNone(StringResolver.getString(StringIds.error_empty_sms_code));
        } else if (!SdkUtils.isNumeric(this.smsCode)) {
            addPullDownTipNone(StringResolver.getString(StringIds.error_invaid_sms_code));
        } else if (this.smsCode.length() != 6) {
            addPullDownTipNone(StringResolver.getString(StringIds.error_invaid_sms_code_len));
        } else {
            this.navigator.changeTo(5, -1, null);
        }
    }

    /**
     * Hides the keyboard, shows the progress and runs VerifySMSCodeDialogTask; setVerifyProgress
     * must have been called first.
     */
    public final void requestSmsCode() {
        SdkUtils.hideSoftInput(this.activity);
        this.progress.show(StringResolver.getString(StringIds.verify_phone_number_progress));
        new VerifySMSCodeDialogTask(this).execute(new Void[0]);
    }

    /**
     * Supplies the progress view used by requestSmsCode and the static helpers; hide handles the
     * case where it was never set.
     */
    public void setVerifyProgress(VerifyProgress dialog) {
        this.progress = dialog;
    }
}

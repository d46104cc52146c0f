/*
 * A 320-dip dialog view asks the user to confirm a phone number, prefilled with the device's own
 * number, and reports the outcome to a ResultListener. Input from phoneInput goes through
 * verifyPhoneNumber, which checks it locally and reports code 3 or 4. submitPhoneNumber sends the
 * stored phoneNumber to SmsCodeFetcher with a PhoneSmsCodeCallback, and onVerifySucceeded and
 * onVerifyFailed report 4 or 2 and dismiss the shared VerifyProgress. The listener and runnable
 * helpers are built with this instance. The tip bubble is created lazily by showTip and discarded
 * by hideTip.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

public class VerifyPhoneNumberDialog extends RelativeLayout {
    
    boolean busy = false;

    private ImageView closeButton;
    EditText phoneInput;
    ImageView clearButton;
    Button actionButton;
    private View tipView;
    
    String appKey;
    Intent intent;
    Activity activity;
    ResultListener callback;
    
    /**
     * Holds the number last read from the input; it starts as the device number and is overwritten
     * on each verifyPhoneNumber call.
     */
    String phoneNumber;
    String pendingPhone;
    /**
     * Compared with the entered number in verifyPhoneNumber; a null value never matches.
     */
    String boundPhone;
    /**
     * Fixed at construction; submitPhoneNumber compares against it to tell the fetcher whether the
     * user kept the device's own number.
     */
    String localPhoneNumber;
    private DrawableLoader resourceManager;

    private RelativeLayout contentLayout;

    private OnClickListener actionClickListener = new PhoneSubmitClickListener(this);

    /**
     * Must be attached through setVerifyProgress before onVerifyFailed, onVerifySucceeded,
     * showSmsCodeVerifying or submitPhoneNumber run; only hide checks it for null.
     */
    VerifyProgress verifyProgress;
    public void setVerifyProgress(VerifyProgress verifyProgress) {
        this.verifyProgress = verifyProgress;
    }
    
    public VerifyPhoneNumberDialog(Activity activity, String appKey, Intent intent, ResultListener callback) {
        super(activity);
        this.activity = activity;
        this.appKey = appKey;
        this.intent = intent;
        this.callback = callback;

        resourceManager = DrawableLoader.getInstance(activity);

        // The whole dialog is a fixed 320 dip wide and as tall as its content, drawn on a
        // nine-patch background.
        setBackgroundDrawable(resourceManager.getDrawable("login_bg.9.png", appKey));
        setLayoutParams(new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 320), ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        final Activity context = activity;
        int padding = SdkUtils.dipToPx(context, 16);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.topMargin = padding;
        params.bottomMargin = padding;
        
        contentLayout = new RelativeLayout(context);
        // linearWrapper, valueWrapper and actionWrapper below are all this same contentLayout.
        // Each row is stacked with a BELOW rule on the previous row's ViewId ordinal: title,
        // description, input row, then button row.
        RelativeLayout linearWrapper = contentLayout;
        linearWrapper.setLayoutParams(params);
        addView(linearWrapper);

        TextView title = new TextView(context);
        LayoutParams lp = new LayoutParams(SdkUtils.dipToPx(context,
                81), SdkUtils.dipToPx(context, 14));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.topMargin = SdkUtils.dipToPx(context, 8);
        title.setLayoutParams(lp);
        title.setId(ViewId.VERIFY_PHONE_NUMBER_TITLE_ID.ordinal());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTextColor(Color.parseColor("#FF7F16"));
        title.getPaint().setFakeBoldText(true);
        // The visible title is the bind_phone_title.png background in a fixed 81x14 dip box; the
        // text is only spaces.
        title.setText("     ");
        resourceManager.setBackground(title, "bind_phone_title.png", appKey);
        linearWrapper.addView(title);

        TextView description = new TextView(context);
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = SdkUtils.dipToPx(context, 18);
        lp.bottomMargin = SdkUtils.dipToPx(context, 18);
        lp.addRule(RelativeLayout.BELOW, ViewId.VERIFY_PHONE_NUMBER_TITLE_ID.ordinal());
        description.setLayoutParams(lp);
        description.setId(ViewId.VERIFY_PHONE_NUMBER_MESSAGE_ID.ordinal());
        description.setGravity(Gravity.CENTER_VERTICAL);
        String message = intent.getStringExtra("bind_message");
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // A "bind_message" extra in the intent replaces the default message; a missing or empty
        // extra falls back to the string resource.
        if (TextUtils.isEmpty(message)) {
            description.setText(StringResources.getString(StringIds.verify_phone_number_message));
        } else {
            description.setText(message);
        }
        description.setTextColor(Color.BLACK);
        linearWrapper.addView(description);

        final RelativeLayout valueWrapper = contentLayout;
        // The device number both prefills the input and is kept separately, so a later edit can be
        // told apart from it.
        phoneNumber = SdkUtils.getLocalPhoneNumber(activity);
        localPhoneNumber = phoneNumber;
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(context, 47));
        lp.addRule(RelativeLayout.BELOW, ViewId.VERIFY_PHONE_NUMBER_MESSAGE_ID.ordinal());
        LinearLayout linear = new LinearLayout(context);
        linear.setLayoutParams(lp);
        linear.setId(ViewId.VERIFY_PHONE_NUMBER_INPUT_ID.ordinal());
        linear.setGravity(Gravity.CENTER_VERTICAL);
        linear.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameParams.weight = 1;
        LinearLayout frame = new LinearLayout(context);
        frame.setLayoutParams(frameParams);

        // Zero width with weight 1 makes the EditText take whatever width the hint label and the
        // 34-dip clear button leave in the row.
        LinearLayout.LayoutParams bottomFrameParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomFrameParams.weight = 1;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        frame.setOrientation(LinearLayout.HORIZONTAL);
        // Medium-density screens get the Mdpi variant of the input background; all others get the
        // default asset.
        if (SdkUtils.isMdpi(context)) {
            resourceManager.setBackground(frame, "Mdpi/input_box_.9.png", appKey);
        } else {
            resourceManager.setBackground(frame, "input_box_.9.png", appKey);
        }
        frame.setPadding(SdkUtils.dipToPx(context, 6), 0, 0, 0);
        frame.setGravity(Gravity.CENTER_VERTICAL);

        TextView phoneNumberHint = new TextView(context);
        phoneNumberHint.setTextColor(Color.BLACK);
        phoneNumberHint.setText(StringResources.getString(StringIds.phone_number));
        phoneNumberHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        frame.addView(phoneNumberHint, layoutParams);

        phoneInput = new EditText(context);
        phoneInput.setText(phoneNumber);
        phoneInput.setTextColor(Color.BLACK);
        phoneInput.setSingleLine(true);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        phoneInput.setHint(StringResources.getString(StringIds.verify_phone_number_hint));
        InputFilter[] filters = new InputFilter[1];
        // Caps typed input at 11 characters, the same length verifyPhoneNumber requires.
        filters[0] = new InputFilter.LengthFilter(11);
        phoneInput.setFilters(filters);
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setPadding(0, 0, 0, 0);
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phoneInput.setOnEditorActionListener(new PhoneEditorActionListener(this));
        phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this, context));

        clearButton = new ImageView(context);
        resourceManager.setBackground(clearButton, "del.png", appKey);
        // The clear button starts hidden; a PhoneTextWatcher is attached to the input further
        // down.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearClickListener(this));

        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        final int padding1 = SdkUtils.dipToPx(context, 8);
        frame.addView(phoneInput, bottomFrameParams);
        frame.addView(clearButton,
                new LinearLayout.LayoutParams(SdkUtils.dipToPx(context,
                34), SdkUtils.dipToPx(context, 34)));
        clearButton.setPadding(padding1, padding1, padding1, padding1);
        linear.addView(frame);
        valueWrapper.addView(linear);

        RelativeLayout actionWrapper = contentLayout;
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, ViewId.VERIFY_PHONE_NUMBER_INPUT_ID.ordinal());
        lp.topMargin = SdkUtils.dipToPx(context, 16);
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(lp);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        buttonLayout.setId(ViewId.VERIFY_PHONE_NUMBER_ACTION_ID.ordinal());
        actionButton = new Button(context);
        actionButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        actionButton.setText(StringResources.getString(StringIds.verify_phone_number_action));
        actionButton.setOnClickListener(actionClickListener);
        // The normal, pressed and third-state drawables for the button; the second and third are
        // the same pressed image.
        resourceManager.setBackground(actionButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", appKey);
        buttonLayout.addView(actionButton);
        actionWrapper.addView(buttonLayout);
        
        int closeMarginLeft = SdkUtils.dipToPx(context, 10);
        int closeMarginRight = SdkUtils.dipToPx(context, 10);
        int closeMarginTop = SdkUtils.dipToPx(context, 19);
        int closeMarginBottom = SdkUtils.dipToPx(context, 12);
        
        lp = new LayoutParams(SdkUtils.dipToPx(activity, 32), SdkUtils.dipToPx(activity, 43));
        lp.topMargin = 0;
        lp.rightMargin = 0;

        closeButton = new ImageView(context);
        // The close button is added to the dialog itself, not to contentLayout, so it sits in the
        // top-right corner outside the 16-dip content margins.
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeButton.setLayoutParams(lp);
        closeButton.setPadding(closeMarginLeft, closeMarginTop,
                closeMarginRight, closeMarginBottom);
        closeButton.setScaleType(ScaleType.FIT_XY);
        resourceManager.setBackground(closeButton, "close_btn_normal.png", "close_btn_press.png",
                "close_btn_press.png", appKey);
        closeButton.setOnClickListener(new CloseClickListener(this));
        addView(closeButton);
    }

    /**
     * The first call builds a tip container above the input row. Later calls only change its text,
     * until hideTip removes it.
     */
    final void showTip(String tip) {
        if (tipView != null) {
            // 10001 is the id given to the message TextView when the tip is first built.
            TextView message = (TextView) tipView.findViewById(10001);
            message.setText(tip);
        } else {
            RelativeLayout container = new RelativeLayout(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ABOVE, ViewId.VERIFY_PHONE_NUMBER_INPUT_ID.ordinal());
            contentLayout.addView(container, lp);
            
            TextView message = new TextView(activity);
            message.setId(10001);
            message.setText(tip);
            message.setTextColor(Color.parseColor("#e46052"));

            resourceManager.setBackground(message, "tip_bg.9.png", appKey);

            message.setPadding(4, 0, 4, 0);

            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            container.addView(message, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
             
            // The message starts invisible, and a TipPostRunnable is posted to the message's queue
            // with it, so that runnable runs after the view has been attached.
            message.setVisibility(View.INVISIBLE);
            message.post(new TipPostRunnable(this,
                    message));
            // Keeping the container, not the message, lets hideTip remove the whole bubble in one
            // call.
            tipView = container;
        }
    }

    // 校验输入的手机号，通过后回调结果
    void verifyPhoneNumber() {
        // Clearing the previous tip first means each attempt shows at most the one tip for its own
        // failure.
        hideTip();
        phoneNumber = phoneInput.getText().toString();
        Logger.debug("VerifyPhoneNumberDialog", "phone number is " + phoneNumber);
        Logger.debug("VerifyPhoneNumberDialog", "local phone number is " + localPhoneNumber);
        // The stored refuse-bind flag is reset to false on every submission, before the network
        // check, so it is cleared even if the check fails.
        PrefUtils.putBoolean(activity, "gamecenter_sdk_plugin_key_refuse_bind", false);
        // Validation runs only when checkNetwork reports a connection; otherwise this method does
        // nothing more.
        if (SdkUtils.checkNetwork(activity,
                StringResources.getString(StringIds.network_not_connected),
                appKey)) {
            // Checks run in order: empty, then non-digits, then length, then isPhoneNumber. For
            // example, "1380013800" is all digits but has 10 characters, so it stops at the length
            // tip.
            if (TextUtils.isEmpty(phoneNumber)) {
                showTip(StringResources.getString(StringIds.error_empty_phone_number));
            } else if (!SdkUtils.isNumeric(phoneNumber)) {
                showTip(StringResources.getString(StringIds.error_invaid_phone_number));
            } else if (phoneNumber.length() != 11) {
                showTip(StringResources.getString(StringIds.error_invaid_phone_number_len));
            } else if (!SdkUtils.isPhoneNumber(phoneNumber)) {
                showTip(StringResources.getString(StringIds.error_invaid_phone_number));
            } else if (!phoneNumber.equals(boundPhone)) {
                callback.onResult(3, -1, null);
            } else {
                // A match with boundPhone reports code 4 with the same two-key map that
                // onVerifySucceeded builds.
                Map<String, String> result = new HashMap<String, String>();
                result.put("localPhoneNumber", localPhoneNumber);
                result.put("phoneNumber", phoneNumber);
                callback.onResult(4, -1, result);
            }
        }
    }

    /**
     * The failure is reported as code 2 before the overlay is hidden and the tip is shown on the
     * dialog.
     */
    void onVerifyFailed(String tip) {
        callback.onResult(2, -1, null);
        verifyProgress.hide();
        showTip(tip);
    }

    /**
     * Setting tipView to null forces the next showTip to rebuild the container rather than update
     * a removed view.
     */
    final void hideTip() {
        if (tipView != null) {
            contentLayout.removeView(tipView);
            tipView = null;
        }
    }

    /**
     * The map carries the device number and the submitted number, so the listener can compare
     * them.
     */
    void onVerifySucceeded() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("localPhoneNumber", localPhoneNumber);
        result.put("phoneNumber", phoneNumber);
        callback.onResult(4, -1, result);
        verifyProgress.hide();
    }

    /**
     * The task is built with this dialog and run with no arguments.
     */
    void startVerifyTask() {
        new VerifySmsCodeTask(this).execute(new Void[0]);
    }

    // 显示短信验证码校验进度，一秒后继续处理
    void showSmsCodeVerifying() {
        // The overlay shows the SMS-verifying tip, then an SmsCodeDelayRunnable is posted to run
        // 1000 ms later on the overlay's queue.
        verifyProgress.showLoading(StringResources.getString(StringIds.verify_sms_code_progress));
        verifyProgress.postDelayed(new SmsCodeDelayRunnable(this), 1000L);
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        // Focusing the input makes it the target for the soft keyboard when the dialog appears.
        phoneInput.requestFocus();
    }

    public final void hide() {
        setVisibility(View.GONE);
        // hide may be called before any progress view is attached, so this is the one place that
        // guards against a null verifyProgress.
        if (verifyProgress != null) {
            verifyProgress.hide();
        }
    }

    /**
     * Sends whatever phoneNumber holds at the time of the call. After verifyPhoneNumber that is
     * the validated input; before it, that is the device number.
     */
    public final void submitPhoneNumber() {
        SdkUtils.hideSoftInput(activity);
        verifyProgress.show(StringResources.getString(StringIds.verify_phone_number_progress));
        // The second argument is true only when the number sent equals the device's own number.
        new SmsCodeFetcher(getContext(), appKey).fetch(phoneNumber,
                phoneNumber.equals(localPhoneNumber),
                false,
                new PhoneSmsCodeCallback(this));
    }

}

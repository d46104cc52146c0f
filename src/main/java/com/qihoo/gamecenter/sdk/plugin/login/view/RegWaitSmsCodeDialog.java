/*
 * Builds the panel where a user types the SMS code sent to their phone and finishes registration.
 * The constructor lays out a title, a tip line, a row with the code input and a refetch button,
 * and a register button, all inside one inner content layout. show(Map) takes the phone number and
 * starts a 120-second countdown that keeps the refetch button disabled, and updateCountdown
 * re-posts a CountdownRunnable on the handler once a second. register checks the input, shows the
 * progress view and runs RegWaitSmsCodeSubmitTask. Errors appear in a tip view that showTip
 * creates on first use and that hide and removeTip take away; register calls loginProgress.show,
 * so setManualLoginProgress must be called before it.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Map;

/**
 * Fields without an access modifier are package-private, so the listener and task classes in this
 * package that receive the dialog can reach them.
 */
public class RegWaitSmsCodeDialog extends RelativeLayout implements Hideable {

    /**
     * Set only by show from the "phone_number" entry; while it is null, register does nothing
     * after the empty-input check.
     */
    String phoneNumber;
    String smsCodeText;

    Activity activity;
    Intent intent;
    String themeName;
    ManualLoginProgress loginProgress;
    LoginCallback listener;

    /**
     * Parent of every child view and of the error tip, so removeTip detaches the tip from here.
     */
    private RelativeLayout contentLayout;
    EditText smsCodeInput;
    Button registerButton;
    Button refetchButton;
    ImageView logoImage;
    /**
     * Null whenever no tip is shown; showTip uses it to choose between updating the text and
     * building a new tip.
     */
    private View errorTip;
    private DrawableLoader resourceLoader;
    /**
     * Created on the thread that builds the view; it runs all countdown ticks, so clearing its
     * queue stops a running countdown.
     */
    private Handler handler = new Handler();

    /**
     * Seconds left before refetching is allowed; startCountdown resets it to 120 and
     * updateCountdown post-decrements it on each tick.
     */
    private int countdownSeconds = 120;
    
    /**
     * One listener instance serves both the refetch and register buttons, so it has to tell them
     * apart by the view it receives.
     */
    private View.OnClickListener clickListener = new RegWaitSmsCodeClickListener(this);

	public RegWaitSmsCodeDialog(Activity activity, String themeName,
			Intent intent, LoginCallback callback) {
		super(activity);
		this.activity = activity;
		this.themeName = themeName;
		this.intent = intent;
		this.listener = callback;
		this.resourceLoader = DrawableLoader.getInstance(this.activity);
		Drawable drawable = this.resourceLoader.getDrawable("login_bg.9.png",
				this.themeName);
		setBackgroundDrawable(drawable);
		// 320dp wide with WRAP_CONTENT (-2) height; gravity 17 is CENTER.
		LayoutParams layoutParams1 = new LayoutParams(
				SdkUtils.dipToPx(this.activity, 320.0F), -2);
		setLayoutParams(layoutParams1);
		setGravity(17);
		// The same 16dp margin is used on all four sides of the content layout.
		int i = SdkUtils.dipToPx(this.activity, 16.0F);
		LayoutParams layoutParams2 = new LayoutParams(-1, -2);
		layoutParams2.leftMargin = i;
		layoutParams2.rightMargin = i;
		layoutParams2.topMargin = i;
		layoutParams2.bottomMargin = i;
		this.contentLayout = new RelativeLayout(activity);
		this.contentLayout.setLayoutParams(layoutParams2);
		addView(this.contentLayout);
		RelativeLayout relativeLayout = this.contentLayout;
		Activity context = this.activity;
		TextView textView1 = new TextView(context);
		LayoutParams layoutParams3 = new LayoutParams(
				SdkUtils.dipToPx(context, 92.0F),
				SdkUtils.dipToPx(context, 16.0F));
		// Rule 14 is CENTER_HORIZONTAL and -1 means TRUE.
		layoutParams3.addRule(14, -1);
		layoutParams3.topMargin = SdkUtils.dipToPx(context, 6.0F);
		layoutParams3.bottomMargin = SdkUtils.dipToPx(context, 18.0F);
		textView1.setLayoutParams(layoutParams3);
		// The ViewId ordinals serve as view ids so that later views can use rule 3 (BELOW) to
		// stack under this title.
		textView1.setId(ViewId.REG_WAIT_SMSCODE_TITLE_ID.ordinal());
		textView1.setGravity(17);
		textView1.setTextSize(1, 18.0F);
		textView1.setTextColor(Color.parseColor("#FF7F16"));
		textView1.getPaint().setFakeBoldText(true);
		this.resourceLoader.setBackground(textView1, "check_phone_title.png", this.themeName);
		relativeLayout.addView(textView1);
		RelativeLayout relativeLayout2 = this.contentLayout;
		context = this.activity;
		TextView textView2 = new TextView(context);
		LayoutParams layoutParams4 = new LayoutParams(-1, -2);
		layoutParams4.addRule(3, ViewId.REG_WAIT_SMSCODE_TITLE_ID.ordinal());
		textView2.setLayoutParams(layoutParams4);
		textView2.setId(ViewId.REG_WAIT_SMSCODE_SMS_WAIT_TXT_ID.ordinal());
		// Gravity 16 is CENTER_VERTICAL; -16777216 is opaque black (0xFF000000).
		textView2.setGravity(16);
		textView2.setText(StringResources.getString(StringIds.reg_wait_sms_tip));
		textView2.setTextColor(-16777216);
		textView2.setTextSize(1, 16.0F);
		relativeLayout2.addView(textView2);
		RelativeLayout relativeLayout3 = this.contentLayout;
		context = this.activity;
		// The input row is 47dp tall and sits 20dp below the tip text; showTip anchors the error
		// tip above this row through its id.
		LayoutParams layoutParams5 = new LayoutParams(-1, SdkUtils.dipToPx(
				context, 47.0F));
		layoutParams5.addRule(3,
				ViewId.REG_WAIT_SMSCODE_SMS_WAIT_TXT_ID.ordinal());
		layoutParams5.topMargin = SdkUtils.dipToPx(context, 20.0F);
		LinearLayout linearLayout1 = new LinearLayout(context);
		linearLayout1.setLayoutParams(layoutParams5);
		linearLayout1.setId(ViewId.REG_WAIT_SMSCODE_CHECKCODE_INPUT_ID
				.ordinal());
		linearLayout1.setGravity(16);
		// Orientation 0 is horizontal, so the input box and the button sit side by side.
		linearLayout1.setOrientation(0);
		// Weight 1 lets the input box take the width left over after the fixed 80dp button, with
		// an 8dp gap before the button.
		LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -1);
		layoutParams6.weight = 1.0F;
		layoutParams6.rightMargin = SdkUtils.dipToPx(context, 8.0F);
		LinearLayout linearLayout2 = new LinearLayout(context);
		linearLayout2.setLayoutParams(layoutParams6);
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(0, -2);
		layoutParams7.weight = 1.0F;
		LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-2, -2);
		linearLayout2.setOrientation(0);
		// Medium-density screens get their own input background image.
		if (SdkUtils.isMdpi(context))
			this.resourceLoader.setBackground(linearLayout2, "Mdpi/input_box_.9.png",
					this.themeName);
		else
			this.resourceLoader.setBackground(linearLayout2, "input_box_.9.png",
					this.themeName);
		linearLayout2.setPadding(SdkUtils.dipToPx(context, 5.0F), 0,
				SdkUtils.dipToPx(context, 8.0F), 0);
		linearLayout2.setGravity(16);
		TextView textView3 = new TextView(context);
		textView3.setTextColor(-16777216);
		textView3.setText(StringResources
				.getString(StringIds.reg_wait_sms_edit_code_txt));
		textView3.setTextSize(1, 16.0F);
		linearLayout2.addView(textView3, layoutParams8);
		this.smsCodeInput = new EditText(context);
		this.smsCodeInput.setTextColor(-16777216);
		this.smsCodeInput.setSingleLine(true);
		// -3355444 is the light gray 0xFFCCCCCC used for the hint.
		this.smsCodeInput.setHintTextColor(-3355444);
		this.smsCodeInput.setHint(StringResources
				.getString(StringIds.reset_pwd_sms_code_input_hint));
		this.smsCodeInput.setTextSize(1, 16.0F);
		// A transparent background lets the input_box image on the enclosing row show through.
		this.smsCodeInput.setBackgroundColor(0);
		// The Done action goes to the editor action listener.
		this.smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.smsCodeInput.setPadding(
				SdkUtils.dipToPx(this.activity, 10.0F),
				0,
				0,
				0);
		this.smsCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.smsCodeInput
				.setOnEditorActionListener(new RegWaitSmsCodeEditorActionListener(
						this));
		this.smsCodeInput.setOnFocusChangeListener(new FocusChangeListener2(
				this.activity, context));
		this.smsCodeInput.addTextChangedListener(new SmsCodeTextWatcher(this));
		linearLayout2.addView(this.smsCodeInput, layoutParams7);
		linearLayout1.addView(linearLayout2);
		// 80dp wide and as tall as the row; updateCountdown replaces the fixed text set below from
		// the first time show runs.
		LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(
				SdkUtils.dipToPx(context, 80.0F), -1);
		this.refetchButton = new Button(context);
		this.refetchButton.setLayoutParams(layoutParams9);
		this.refetchButton.setGravity(17);
		this.refetchButton.setTextColor(Color.parseColor("#BBB7B3"));
		this.refetchButton.setText("重新获取");
		this.refetchButton.setOnClickListener(this.clickListener);
		this.refetchButton.setTextSize(1, 14.7F);
		this.resourceLoader.setButtonBackgrounds(this.refetchButton,
				"button_gray_normal.9.png", "button_gray_press.9.png",
				"button_gray_disable.9.png", this.themeName);
		linearLayout1.addView(this.refetchButton);
		relativeLayout3.addView(linearLayout1);
		RelativeLayout relativeLayout5 = this.contentLayout;
		context = this.activity;
		// The register row goes 16dp below the input row, and its button fills the width at 47dp
		// high.
		RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
				-1, -2);
		layoutParams10.addRule(
				3,
				ViewId.REG_WAIT_SMSCODE_CHECKCODE_INPUT_ID.ordinal());
		layoutParams10.topMargin = SdkUtils.dipToPx(context, 16.0F);
		LinearLayout linearLayout3 = new LinearLayout(context);
		linearLayout3.setLayoutParams(layoutParams10);
		linearLayout3.setOrientation(0);
		linearLayout3.setGravity(17);
		linearLayout3.setId(ViewId.REG_WAIT_SMSCODE_REGISTER_ID.ordinal());
		this.registerButton = new Button(context);
		this.registerButton.setLayoutParams(new LinearLayout.LayoutParams(-1,
				SdkUtils.dipToPx(this.activity, 47.0F)));
		this.registerButton.setGravity(17);
		this.registerButton.setTextColor(-1);
		this.registerButton.setText(StringResources.getString(StringIds.reg_wait_sms_btn_txt));
		this.registerButton.setOnClickListener(this.clickListener);
		this.registerButton.setTextSize(1, 14.7F);
		this.resourceLoader.setButtonBackgrounds(this.registerButton,
				"zc_btn_normal.9.png", "zc_btn_press.9.png",
				"zc_btn_press.9.png", this.themeName);
		linearLayout3.addView(this.registerButton);
		linearLayout3.setPadding(0, 0, 0, SdkUtils.dipToPx(context, 10.0F));
		relativeLayout5.addView(linearLayout3);
	}

    // Maps a server error code to a message; unknown codes keep the given message.
    static String getErrorMessage(int errorCode, String message) {
        // Codes 1033 and 1100 both map to the invalid-number message; for example, 1351 gives the
        // wrong-code text, while 500 returns the caller's message as is.
        switch (errorCode) {
            case 1030:
                message = StringResources.getString(StringIds.serverret_phonenum_empty);
                break;
            case 1033:
                message = StringResources.getString(StringIds.serverret_phonenum_invilad);
                break;
            case 1034:
                message = StringResources.getString(StringIds.serverret_phone_length);
                break;
            case 1040:
                message = StringResources.getString(StringIds.serverret_account_has_phonenum);
                break;
            case 1100:
                message = StringResources.getString(StringIds.serverret_phonenum_invilad);
                break;
            case 1108:
                message = StringResources.getString(StringIds.serverret_phonenum_bind_other_account);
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
     * Static wrapper that lets other classes reach the private showTip.
     */
    static void showErrorTip(RegWaitSmsCodeDialog dialog, String tip) {
        dialog.showTip(tip);
    }
	
    /**
     * A second call finds the TextView with id 10001 inside the existing tip and only changes its
     * text, so there is never more than one tip at a time.
     */
    private void showTip(final String tip) {
        if (errorTip != null) {
            TextView textView = (TextView) errorTip.findViewById(10001);
            textView.setText(tip);
        } else {
            RelativeLayout tmpErrorTip = new RelativeLayout(activity);
            LayoutParams errorTipContainerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The tip is anchored above the input row, and the negative 20dp bottom margin pulls
            // it down toward that row.
            errorTipContainerParams.addRule(RelativeLayout.ABOVE, ViewId.REG_WAIT_SMSCODE_CHECKCODE_INPUT_ID.ordinal());
            errorTipContainerParams.bottomMargin = SdkUtils.dipToPx(mContext,-20.0f);
            contentLayout.addView(tmpErrorTip, errorTipContainerParams);

            final TextView htmlTip = new TextView(activity);
            htmlTip.setId(10001);
            htmlTip.setText(tip);
            htmlTip.setTextColor(Color.parseColor("#e46052"));
            resourceLoader.setBackground(htmlTip, "tip_bg.9.png", themeName);
            // Padding is given in pixels, while the text size below is given in dp.
            htmlTip.setPadding(4, 0, 4, 0);
            htmlTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            LayoutParams errorTipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tmpErrorTip.addView(htmlTip, errorTipParams);
            // Hidden until positioned after layout
            htmlTip.setVisibility(View.INVISIBLE);
            // post defers TipShowRunnable to a later turn of the UI message queue, after the tip
            // has been added to the hierarchy.
            htmlTip.post(new TipShowRunnable(htmlTip));
            // Storing the container sends later calls into the update branch and lets removeTip
            // detach it.
            errorTip = tmpErrorTip;
        }
    }

    /**
     * errorTip is set back to null, so a repeated call does nothing and the next showTip builds a
     * new tip.
     */
    final void removeTip() {
        if (errorTip != null) {
            contentLayout.removeView(errorTip);
            errorTip = null;
        }
    }

    // Validates the entered code and starts registration for the current phone number.
    static void register(RegWaitSmsCodeDialog dialog) {
        // An empty input only shows the empty-code tip; no request is sent.
        if (TextUtils.isEmpty(dialog.smsCodeInput.getText().toString())) {
            dialog.showTip(StringResources.getString(StringIds.serverret_smscode_empty));
        } else if (dialog.phoneNumber != null) {
            // The soft keyboard is hidden before the progress view appears over the dialog.
            SdkUtils.hideSoftInput(dialog.activity);
            dialog.loginProgress.show("正在注册...");
            // A new task is created for each submission, because an AsyncTask instance can be
            // executed only once.
            new RegWaitSmsCodeSubmitTask(dialog).execute(new Void[0]);
        }
    }

    /**
     * Does nothing if the button was never built; clearing all pending handler messages keeps a
     * repeated show from running two countdowns that would each decrement the counter.
     */
    final void startCountdown() {
        if (refetchButton != null) {
            refetchButton.setEnabled(false);
            countdownSeconds = 120;
            handler.removeCallbacksAndMessages(null);
            updateCountdown();
        }
    }
    
    /**
     * Each call shows the current value and then decrements it. At 120 the label reads "(120s)"
     * and the counter becomes 119; at 1 it reads "(1s)" and becomes 0, so the next call enables
     * the button and restores the plain text.
     */
    final void updateCountdown() {
        if (countdownSeconds <= 0) {
            refetchButton.setEnabled(true);
            refetchButton.setText(StringResources.getString(StringIds.reg_wait_sms_refetch_btn_txt));
        } else {
            String text = StringResources.getString(StringIds.reg_wait_sms_refetch_btn_txt)
                          + "\n(" + Integer.toString(countdownSeconds--) + "s)";
            refetchButton.setText(text);
            // The next tick is a new CountdownRunnable posted one second later on the shared
            // handler.
            handler.postDelayed(new CountdownRunnable(this), 1000);
        }
    }

    @Override
    public final void hide() {
        // GONE frees the space taken by the panel; the progress view is hidden only if it has been
        // set, and any tip is removed.
        setVisibility(View.GONE);
        if (loginProgress != null) {
            loginProgress.hide();
        }
        removeTip();
    }

    public final void show(Map params) {
        setVisibility(View.VISIBLE);
        // A missing "phone_number" entry leaves phoneNumber null, and a value that is not a String
        // throws ClassCastException.
        phoneNumber = (String) params.get("phone_number");
        // The countdown restarts on every show, and the previous code is cleared from the input.
        startCountdown();
        smsCodeInput.setText("");
    }
    
    public void setManualLoginProgress(ManualLoginProgress loginProgress) {
        this.loginProgress = loginProgress;
    }
    
}

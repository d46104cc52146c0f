/*
 * Builds a phone-number binding panel as a RelativeLayout with these rows: a message, a number
 * input with a clear button, an action button, an SMS tip and a "bind other" row. The rows are
 * stacked by BELOW rules keyed on ViewId ordinals. The constructor looks up the device's number:
 * when none is found it shows the input form, otherwise it hides the input and relabels the button
 * to bind the current number. Typed numbers are validated locally, errors appear in a lazily built
 * tip, and valid input is reported to the host ViewStateListener as a numeric state. Verification
 * and binding run through helper listener, callback and task classes that call back into the
 * static helpers here and share the VerifyProgress passed to setVerifyProgress.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.AccountBindListener;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.BindRequest;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.BindTask;
import com.qihoo.gamecenter.paysdk.plugin.request.PhoneVerifier;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.TipPostRunnable;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VerifyPhoneNumberDialog extends RelativeLayout {
	/**
	 * Host that receives state changes; the state codes passed to changeTo are plain integers
	 * chosen at each call site.
	 */
	ViewStateListener stateListener;
	protected EditText phoneNumberEdit ;
	/**
	 * One listener instance is attached to both actionButton (in d) and bindOtherLayout (in f).
	 */
	protected View.OnClickListener clickListener = new PhoneClickListener(this);
	protected TextView messageView;
	protected String title;
	protected Intent intent;
	/**
	 * Filled from the device in c and compared with the entered number in submitPhoneNumber; the
	 * constructor's own lookup uses a local variable of the same name and does not write this
	 * field.
	 */
	protected String localPhoneNumber;
	/**
	 * Starts as the device number from c, is cleared by showBindPrompt and is replaced by the
	 * field's text in verifyPhoneNumber.
	 */
	protected String phoneNumber;
	protected RelativeLayout contentLayout; // 内容区域
	protected Activity activity;
	protected ResourceManager resourceHelper;
	protected LinearLayout inputLayout;
	protected ImageView clearButton;
	protected Button actionButton;
	protected LinearLayout bindOtherLayout;
	protected LinearLayout smsTipLayout;  // 短信提示layout
	/**
	 * Null until the first showError and reset to null by removeErrorTip, which makes the next
	 * showError rebuild the tip.
	 */
	protected View errorTipLayout; //错误提示layout
	/**
	 * Null until setVerifyProgress is called; hide checks for null, but submitPhoneNumber,
	 * startBinding and the static helpers use it directly, so it must be set before any of them
	 * run.
	 */
	VerifyProgress progress;
	/**
	 * Compared with a freshly validated number in verifyPhoneNumber; a match takes the branch that
	 * sends the number map with the state change.
	 */
	String previousPhoneNumber;
	String pendingText;
	boolean hasPendingBind = false;
	
	/**
	 * Raw list that holds AccountBindListener instances; notifyListeners casts it back to that
	 * type when iterating.
	 */
	private ArrayList listeners = new ArrayList();
	/**
	 * Uses contains, so a listener that is equal to one already registered is not added a second
	 * time.
	 */
	public final void addListener(AccountBindListener listener){
		if (listeners != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Calls each registered listener in registration order and passes all of them the same map
	 * instance.
	 */
	public final void notifyListeners(Map data){
		if (listeners != null) {
			for (AccountBindListener listener : (ArrayList<AccountBindListener>) listeners) {
				listener.onResult(data);
			}
		}
	}
	
	/**
	 * The order of steps matters: c creates inputLayout and phoneNumberEdit, and addChildViews
	 * creates actionButton, smsTipLayout and bindOtherLayout. The visibility branch below and
	 * showBindPrompt depend on those fields already existing. -1 and -2 are MATCH_PARENT and
	 * WRAP_CONTENT.
	 */
	public VerifyPhoneNumberDialog(Activity activity, String title, Intent intent, ViewStateListener stateListener) {
		super(activity);
		this.activity = activity;
		this.title = title;
		this.intent = intent;
		this.stateListener = stateListener;
		resourceHelper = ResourceManager.getInstance(this.activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
		setLayoutParams(params);
		//设置contentlayout 全局内容区域
		contentLayout = new RelativeLayout(activity);
		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
		addView(contentLayout);
		
		// Each row is placed by a BELOW rule on an id, so the order of adding does not set the
		// position; a row whose anchor id is not in contentLayout loses that rule's effect.
		contentLayout.addView(b(activity)); 
		contentLayout.addView(c(activity)); 
		
		// Protected and overridable; the null checks below allow for an override that skips some
		// of these rows.
		addChildViews(activity);
		String localPhoneNumber = SdkUtils.getLocalPhoneNumber(activity);
		Logger.debug("VerifyPhoneNumberDialog" , "current phone number = " +localPhoneNumber);
		if (TextUtils.isEmpty(localPhoneNumber)) {  //如果没有获取到用户手机号，展示绑定引导页
			showBindPrompt();
		} else {
			if (inputLayout!=null) {
				inputLayout.setVisibility(View.GONE);
			}
			if (smsTipLayout != null) {
				smsTipLayout.setVisibility(View.VISIBLE);			
			}
			if (bindOtherLayout != null) {
				bindOtherLayout.setVisibility(View.VISIBLE);
			}
			if (actionButton != null) {				
				actionButton.setText(StringResolver.getString(StringIds.verify_phone_number_bind_current));
			}
		}
	}

	/**
	 * Tells the two button modes apart by comparing its text with the verify-action string. This
	 * is true for the initial text from d and after showBindPrompt, and false after the
	 * constructor's relabel.
	 */
	static boolean isVerifyActionShown(VerifyPhoneNumberDialog dialog) {
		return dialog.actionButton.getText()
				.equals(StringResolver.getString(StringIds.verify_phone_number_action));
	}

	/**
	 * Sends state 4 with a map holding both numbers, then hides the progress; verifyPhoneNumber
	 * sends the same map in its matching-number branch but does not touch the progress.
	 */
	static void showVerifyCodeView(VerifyPhoneNumberDialog dialog) {
		Map data = new HashMap();
		data.put("localPhoneNumber", dialog.localPhoneNumber);
		data.put("phoneNumber", dialog.phoneNumber);
		dialog.stateListener.changeTo(4, -1, data);
		dialog.progress.hide();
	}

	/**
	 * Sends state 2 with no data, hides the progress and then shows the text in the error tip.
	 */
	static void showVerifyFailed(VerifyPhoneNumberDialog dialog, String text) {
		dialog.stateListener.changeTo(2, -1, null);
		dialog.progress.hide();
		dialog.showError(text);
	}

	static void startVerifyTask(VerifyPhoneNumberDialog dialog) {
		// Starts a PhoneVerifyTask for this dialog; execute receives an empty Void array as its
		// arguments.
		new PhoneVerifyTask(dialog).execute(new Void[0]);
	}

	/**
	 * Records phoneNumber as the current user's phone and swaps the progress message. It then
	 * posts BindResultRunnable on the progress view, which runs 1000 ms later while the progress
	 * stays visible.
	 */
	static void onPhoneBound(VerifyPhoneNumberDialog dialog, String text) {
		CurrentUser.setUserPhone(dialog.phoneNumber);
		dialog.progress.setMessage(StringResolver.getString(StringIds.verify_sms_code_progress));
		dialog.progress.postDelayed(new BindResultRunnable(dialog, text), 1000L);
	}
	
	/**
	 * 显示手机绑定引导页
	 */
	public final void showBindPrompt() {
		// Switches to manual entry: the input is shown, the verify label is restored, and the tip
		// and bind-other rows are hidden.
		if (inputLayout!=null) {
			inputLayout.setVisibility(View.VISIBLE);
		}
		if (actionButton != null) {			
			actionButton.setText(StringResolver.getString(StringIds.verify_phone_number_action));
		}
		if (smsTipLayout!=null) {
			smsTipLayout.setVisibility(View.GONE);
		}
		if (bindOtherLayout!=null) {
			bindOtherLayout.setVisibility(View.GONE);
		}
		// Clearing both the field and the text fires the attached PhoneTextWatcher with empty
		// text.
		phoneNumber = "";
		phoneNumberEdit.setText("");
		// Handler() binds to the calling thread's Looper, so this must run on a thread that has
		// one; the 200 ms delay lets the input become visible before FocusInputRunnable runs.
		new Handler().postDelayed(new FocusInputRunnable(this), 200);
		SecurityStatManager.getInstance(activity).addStatParam("63", "1");
	}
	
	/**
	 * Makes the panel visible and focuses the number field, which the constructor always creates.
	 */
	public final void show() {
		this.setVisibility(View.VISIBLE);
		phoneNumberEdit.requestFocus();
	}

	/**
	 * 添加子view
	 */
	protected void addChildViews(Context activity) {
		contentLayout.addView(d(activity));
		contentLayout.addView(e(activity));
		contentLayout.addView(f(activity));
	}
	
	/**
	 * Hides the panel and the shared progress if one was set, so no spinner is left showing over a
	 * hidden panel.
	 */
	public final void hide() {
		this.setVisibility(View.GONE);
		if (progress!=null) {
			progress.hide();
		}
	}

	/**
	 * Sends the phoneNumber field as stored, without re-reading the input, together with a flag
	 * saying whether it equals the device number. Example: with the device number 13800000000 and
	 * the same value in phoneNumber, the flag is true. PhoneVerifyCallback receives the result.
	 */
	public final void submitPhoneNumber(){
		SdkUtils.hideSoftInput(activity);
		progress.show(StringResolver.getString(StringIds.verify_phone_number_progress));
		new PhoneVerifier(mContext).verify(phoneNumber, phoneNumber.equals(localPhoneNumber), false, new PhoneVerifyCallback(this));
	}
	
	/**
	 * Clears the stored refusal flag before binding, as verifyPhoneNumber also does.
	 */
	public final void startBinding(){
		SdkUtils.hideSoftInput(activity);
		PrefUtils.putBoolean(activity, "gamecenter_sdk_plugin_key_refuse_bind", false);
		progress.show(StringResolver.getString(StringIds.verify_phone_number_progress));
		// The start time is handed to RegisterResultCallback together with this dialog.
		long startTime = System.currentTimeMillis();
		
		RegisterResultCallback callback = new RegisterResultCallback(this, startTime);
		BindRequest request = new BindRequest();
		// mContext is the View's context, which is the activity passed to super in the
		// constructor.
		request.context = mContext;
		request.intent = intent;
		request.callback = callback;
		
		BindTask task = new BindTask(request);
		task.start();
	}
	

	/**
	 * 创建提示消息区域
	 * @return
	 */
	protected LinearLayout b(Context context) {
		// Builds the message row. The text comes from the intent's "bind_message" extra, and an
		// empty or missing extra falls back to the default message string.
		LinearLayout titleLayout = new LinearLayout(activity);
		messageView = new TextView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, -2);
		params.bottomMargin = SdkUtils.dipToPx(context, 18);
		params.addRule(RelativeLayout.BELOW, ViewId.VERIFY_PHONE_NUMBER_TITLE_ID.ordinal());
		titleLayout.setLayoutParams(params);
		titleLayout.setId(ViewId.VERIFY_PHONE_NUMBER_MESSAGE_ID.ordinal());
		titleLayout.addView(messageView, new RelativeLayout.LayoutParams(-1, -2));
		messageView.setGravity(Gravity.CENTER_VERTICAL);

		String message = intent.getStringExtra("bind_message");
		messageView.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, 14.7F);
		if (TextUtils.isEmpty(message)) {
			messageView.setText(StringResolver
					.getString(StringIds.verify_phone_number_message));
		} else {
			messageView.setText(message);
		}
		messageView.setTextColor(Color.BLACK);
		return titleLayout;
	}

	protected LinearLayout c(Context context) {  // 手机号输入layout
		// The device number is stored in both fields so the input opens pre-filled; an empty
		// lookup leaves the field showing its hint.
		localPhoneNumber = SdkUtils
				.getLocalPhoneNumber(activity);
		phoneNumber = localPhoneNumber;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				-1, SdkUtils.dipToPx(context, 47));
		layoutParams.addRule(RelativeLayout.BELOW,
				ViewId.VERIFY_PHONE_NUMBER_MESSAGE_ID.ordinal());
		LinearLayout shadowLayout = new LinearLayout(context);
		shadowLayout.setLayoutParams(layoutParams);
		shadowLayout.setId(ViewId.VERIFY_PHONE_NUMBER_INPUT_ID.ordinal());
		shadowLayout.setOrientation(LinearLayout.HORIZONTAL);
		shadowLayout.setGravity(Gravity.CENTER_VERTICAL);
		resourceHelper.setDrawable(shadowLayout, -2046820326);
		shadowLayout.setPadding(SdkUtils.dipToPx(context, 8), 0, 0, 0);
		TextView phoneLabel = new TextView(context);
		phoneLabel
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		phoneLabel.setTextColor(Color.BLACK);
		phoneLabel.setGravity(Gravity.CENTER_VERTICAL);
		phoneLabel.setText(StringResolver.getString(StringIds.phone_number));
		phoneLabel.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		shadowLayout.addView(phoneLabel);
		phoneNumberEdit = new EditText(context);
		phoneNumberEdit.setText(phoneNumber);
		phoneNumberEdit.setTextColor(Color.BLACK);
		phoneNumberEdit.setSingleLine(true);
		phoneNumberEdit.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
		phoneNumberEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F );
		phoneNumberEdit.setGravity(Gravity.CENTER_VERTICAL);
		phoneNumberEdit.setHintTextColor(Color.LTGRAY);
		phoneNumberEdit.setHint(StringResolver .getString(StringIds.verify_phone_number_hint));
		phoneNumberEdit.setBackgroundColor(0);
		phoneNumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneNumberEdit.setPadding(SdkUtils.dipToPx(context, 8), 0, 0, 0);
		// Caps entry at 11 characters, the only length verifyPhoneNumber accepts; longer pasted
		// text is cut to 11 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(11) };
		phoneNumberEdit.setFilters(filters);
		// The Done action is handled by PhoneEditorActionListener.
		phoneNumberEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Done is the keyboard action, and the listener decides what pressing it does.
		phoneNumberEdit.setOnEditorActionListener(new PhoneEditorActionListener(this));
		phoneNumberEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		phoneNumberEdit.addTextChangedListener(new PhoneTextWatcher(this));
		shadowLayout.addView(phoneNumberEdit);
		int padding = SdkUtils.dipToPx(context, 8);
		clearButton = new ImageView(context);
		clearButton.setLayoutParams(new LinearLayout.LayoutParams(
				SdkUtils.dipToPx(context, 34),
				SdkUtils.dipToPx(context, 34)));
		resourceHelper.setDrawable(clearButton, 67108877);
		// The clear button starts hidden; only the listeners attached here can show it again.
		clearButton.setVisibility(View.GONE);
		clearButton.setPadding(padding, padding, padding, padding);
		clearButton.setOnClickListener(new ClearClickListener(this));
		shadowLayout.addView(clearButton);
		// The input row is kept as inputLayout so the constructor and showBindPrompt can toggle
		// it.
		inputLayout = shadowLayout;
		return shadowLayout;
	}
	
	/**
	 * 创建操作按钮layout
	 * 
	 */
	protected LinearLayout d(Context context) {
		// Builds the action row 12dp below the input. The button starts with the verify-action
		// label, so isVerifyActionShown is true until the constructor relabels it.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, -2);
		params.addRule(RelativeLayout.BELOW,
				ViewId.VERIFY_PHONE_NUMBER_INPUT_ID.ordinal());
		params.topMargin = SdkUtils.dipToPx(context, 12);
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(params);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setId(ViewId.VERIFY_PHONE_NUMBER_ACTION_ID.ordinal());
		actionButton = new Button(context);
		actionButton.setLayoutParams(new LinearLayout.LayoutParams(-1,
				SdkUtils.dipToPx(activity, 47)));
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setTextColor(-1);
		actionButton.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, 14.7F);
		actionButton.setText(StringResolver
				.getString(StringIds.verify_phone_number_action));
		actionButton.setOnClickListener(clickListener);
		resourceHelper.setBackground(actionButton, -2046820266, -2046820265, -2046820265);
		buttonLayout.addView(actionButton);
		return buttonLayout;
	}
	
	/**
	 * 短信提示layout
	 * 
	 */
	protected LinearLayout e(Context context) {
		// The side margin is twice the 8dp conversion; for example, at a density of 2.0, dipToPx
		// gives 16 px and the margin is 32 px.
		int padding = 2*SdkUtils.dipToPx(context, 8);
		RelativeLayout.LayoutParams smsTipLayoutParams = new RelativeLayout.LayoutParams(
				-1, -2);
		smsTipLayoutParams.addRule(RelativeLayout.BELOW,
				ViewId.VERIFY_PHONE_NUMBER_ACTION_ID.ordinal());
		smsTipLayoutParams.topMargin = SdkUtils.dipToPx(context, 4);
		smsTipLayoutParams.leftMargin = padding;
		smsTipLayoutParams.rightMargin = padding;
		smsTipLayout = new LinearLayout(context);
		smsTipLayout.setPadding(0, 0, 0, SdkUtils.dipToPx(context, 10));
		smsTipLayout.setId(ViewId.VERIFY_PHONE_SMS_TIP_ID.ordinal());
		smsTipLayout.setLayoutParams(smsTipLayoutParams);
		smsTipLayout.setOrientation(LinearLayout.HORIZONTAL);
		ImageView smsTipImg = new ImageView(context);
		int smsTipImgSize = SdkUtils.dipToPx(context, 15);
		LinearLayout.LayoutParams smsTipImgParams = new LinearLayout.LayoutParams(smsTipImgSize, smsTipImgSize);
		smsTipImgParams.weight = 0;
		smsTipImgParams.rightMargin = SdkUtils.dipToPx(context, 3);
		smsTipImgParams.topMargin = SdkUtils.dipToPx(context, 3);
		smsTipImg.setLayoutParams(smsTipImgParams);
		smsTipImg.setScaleType(ImageView.ScaleType.FIT_XY);
		resourceHelper.setDrawable(smsTipImg, 67108936);
		smsTipLayout.addView(smsTipImg);
		
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(-1, -2);
		tvParams.weight = 1;
		tv.setLayoutParams(tvParams);
		tv.setPadding(0, SdkUtils.dipToPx(context, 5), 0, SdkUtils.dipToPx(context, 5));
		tv.setSingleLine(false);
		tv.setText(StringResolver.getString(StringIds.reg_phone_tips2));
		tv.setLineSpacing(SdkUtils.dipToPx(activity, 3), 1); 
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
		tv.setTextColor(Color.parseColor("#999999"));
		smsTipLayout.addView(tv);
		return smsTipLayout;
	}
	
    /**
     * The first call builds a RelativeLayout placed above the input, holding a TextView with id
     * 10001. Later calls find that TextView by id and only change its text.
     */
    protected void showError(String text) {
		if (errorTipLayout != null) {
			TextView tv = (TextView) errorTipLayout.findViewById(10001);
			tv.setText(text);
		} else {
			RelativeLayout parentRl = new RelativeLayout(activity);
			LayoutParams parentParams = new RelativeLayout.LayoutParams(-2, -2);
			parentParams.addRule(RelativeLayout.ABOVE, ViewId.VERIFY_PHONE_NUMBER_INPUT_ID.ordinal());
			contentLayout.addView(parentRl, parentParams);
			TextView tv = new TextView(activity);
			tv.setId(10001);
			tv.setText(text);
			tv.setTextColor(Color.parseColor("#e46052"));
			resourceHelper.setDrawable(tv, -2080374701);
			tv.setPadding(4, 0, 4, 0);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			parentRl.addView(tv, new RelativeLayout.LayoutParams(-2, -2));
			// The tip starts INVISIBLE, and post queues TipPostRunnable with this dialog and the
			// view on the view's message queue, so it runs after the current work such as layout.
			tv.setVisibility(View.INVISIBLE);
			tv.post(new TipPostRunnable(this, tv));
			errorTipLayout = parentRl;
		}
		
    }
	
	/**
	 * Removes the tip from contentLayout and clears the field, so the next showError builds a new
	 * one.
	 */
	protected final void removeErrorTip() {
		if (errorTipLayout != null) {
			contentLayout.removeView(errorTipLayout);
			errorTipLayout = null;
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure: empty, non-numeric, length other
	 * than 11, then SdkUtils.isPhoneNumber. Example: "1381234" is numeric but has 7 characters, so
	 * it gets the length error.
	 */
	protected final void verifyPhoneNumber(){
		removeErrorTip();
		phoneNumber = phoneNumberEdit.getText().toString();
		Logger.debug("VerifyPhoneNumberDialog", "phone number is " + phoneNumber );
		Logger.debug("VerifyPhoneNumberDialog", "local phone number is " + localPhoneNumber );
		
		PrefUtils.putBoolean(activity, "gamecenter_sdk_plugin_key_refuse_bind", false);

		 if (TextUtils.isEmpty(phoneNumber)) {
			 showError(StringResolver.getString(StringIds.error_empty_phone_number));
		 }
		 else if (!SdkUtils.isNumeric(phoneNumber)) {
			 showError(StringResolver.getString(StringIds.error_invaid_phone_number));
		 }
		 else if (phoneNumber.length() != 11) {
			 showError(StringResolver.getString(StringIds.error_invaid_phone_number_len));
		 }
		 else if (!SdkUtils.isPhoneNumber(phoneNumber)) {
			 showError(StringResolver.getString(StringIds.error_invaid_phone_number));
		 } else {
			 SdkUtils.hideSoftInput(activity);
			 
			// A number that differs from previousPhoneNumber sends state 3 with no data; a
			// repeated number sends state 4 with the number map instead.
			if (!phoneNumber.equals(previousPhoneNumber)) {
				stateListener.changeTo(3, -1, null);
			} else {
				Map data = new HashMap();
				data.put("localPhoneNumber", localPhoneNumber);
				data.put("phoneNumber", phoneNumber);
				stateListener.changeTo(4, -1, data);
			}
		 }
	}
	
	
	/**
	 * Builds the 47dp "bind other" row below the SMS tip with a text and an image; its clicks go
	 * to the shared clickListener.
	 */
	protected LinearLayout f(Context context) {
		RelativeLayout.LayoutParams bindOtherLayoutParams = new RelativeLayout.LayoutParams(
				-1, SdkUtils.dipToPx(activity, 47));
		bindOtherLayoutParams.addRule(RelativeLayout.BELOW,
				ViewId.VERIFY_PHONE_SMS_TIP_ID.ordinal());

		bindOtherLayout = new LinearLayout(context);
		bindOtherLayout.setLayoutParams(bindOtherLayoutParams);
		bindOtherLayout.setOrientation(LinearLayout.HORIZONTAL);
		bindOtherLayout.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL);
		resourceHelper.setBackground(bindOtherLayout, -2080374784, -2080374783, -2080374783);
		TextView bindOtherText = new TextView(context);
		bindOtherText.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bindOtherText.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.CENTER_HORIZONTAL);
		bindOtherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);
		bindOtherText.setText(StringResolver
				.getString(StringIds.verify_phone_number_bind_other));
		bindOtherText.setTextColor(Color.parseColor("#9d892c"));

		bindOtherLayout.addView(bindOtherText);
		ImageView bindOtherImg = new ImageView(context);
		bindOtherImg.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		resourceHelper.setDrawable(bindOtherImg, 67108866);
		bindOtherLayout.addView(bindOtherImg);
		bindOtherLayout.setOnClickListener(clickListener);
		return bindOtherLayout;
	}
	
	/**
	 * messageView is created in b during construction, so it is always present by the time this is
	 * called.
	 */
	public void setMessageBg(Drawable bg){
		messageView.setBackgroundDrawable(bg);
	}
	

	/**
	 * Replaces the message text that b set from the intent or the default string.
	 */
	public void setTipText(String text) {
		if (messageView!=null) {
			messageView.setText(text);			
		}
	}

	/**
	 * Must be called before submitPhoneNumber, startBinding or any static helper that uses
	 * progress.
	 */
	public void setVerifyProgress(VerifyProgress progress){
		this.progress  = progress;
	}

}

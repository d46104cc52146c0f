/*
 * Builds a scrollable password-reset form with an SMS code field, a resend button with a
 * countdown, a new-password field and a confirm button, and checks the input before starting the
 * reset request. The caller must call setManualLoginProgress before submit reaches the request
 * step. show(Map) takes the phone number, login account and time already waited, clears both
 * fields and starts the resend countdown. submit validates the fields and, when they pass, shows
 * progress and runs ResetPwdWithoutSmsCodeTask. Errors appear in one shared tip view above a
 * field, which stays until removeErrorTip or hide takes it away.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.paysdk.plugin.res.ViewFactory;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.login.view.ClearClickListener;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.TipShowRunnable;
import com.qihoo.gamecenter.sdk.plugin.login.view.ViewId;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.Map;

/**
 * The form is a RelativeLayout whose rows are stacked with BELOW rules keyed on ViewId ordinals,
 * so each row's id must be set before a later row refers to it.
 */
public class ResetPwdWithoutSmsCode extends RelativeLayout {
  Activity activity;

  private ResourceManager resourceManager;

  private String account;
  LoginCallback callback;

  /**
   * Created on the thread that builds the view, so the countdown runnables it posts run on that
   * thread's looper.
   */
  private Handler handler = new Handler();
  /**
   * Seconds still shown on the resend button; updateRefetchButton decrements it once per call.
   */
  private int countdown = 120;

  /**
   * 请求验证码后等待的秒数
   */
  private static final int SMS_WAIT_COUNT = 120;
  Button refetchButton;
  EditText smsCodeInput, newPwdInput;
  ImageView clearIcon;
  /**
   * Set only by show from the "login_account" entry of the map.
   */
  String loginAccount;
  Button startGameButton;
  /**
   * Set by show; submit starts the reset request only when this is non-null.
   */
  String phoneNumber;
  Intent intent;
  /**
   * The wrapper around the current error tip, or null when no tip is shown; showError reuses it
   * rather than stacking a second tip.
   */
  private View errorTipView;
  private RelativeLayout container;
  /**
   * Injected through setManualLoginProgress; submit dereferences it without a null check, while
   * hide checks it first.
   */
  ManualLoginProgress manualLoginProgress;

  public ResetPwdWithoutSmsCode(Activity activity, String account, Intent intent, LoginCallback loginCallback) {
    super(activity);
    this.activity = activity;
    this.account = account;
    this.intent = intent;
    this.callback = loginCallback;
    resourceManager = ResourceManager.getInstance(activity);

    ViewFactory.getInstance();
    ViewFactory.applyBackground(activity, this);

    // The ScrollView holds a single child, container, so every later row goes into container and
    // not into this layout.
    ScrollView scrollView = new ScrollView(activity);
    LayoutParams svParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    scrollView.setLayoutParams(svParams);
    addView(scrollView);

    container = new RelativeLayout(activity);
    LayoutParams containerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    container.setLayoutParams(containerParams);
    scrollView.addView(container);

    ViewFactory.getInstance();
    View qihooTitleView = ViewFactory.createTitle(activity,
      ViewId.RESET_PWD_TITLE_ID.ordinal(),
      181, 67108874);
    container.addView(qihooTitleView);

    ViewFactory.getInstance();
    TextView smsSendedView = ViewFactory.createTextView(activity,
      ViewId.RESET_PWD_SMS_SENDED_ID.ordinal(),
      StringIds.reset_pwd_sms_send);
    RelativeLayout.LayoutParams smsSendedViewParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    // Placing this text below the title relies on the title view carrying RESET_PWD_TITLE_ID as
    // its id.
    smsSendedViewParams.addRule(RelativeLayout.BELOW, ViewId.RESET_PWD_TITLE_ID.ordinal());
    smsSendedView.setLayoutParams(smsSendedViewParams);
    container.addView(smsSendedView);

    RelativeLayout.LayoutParams smsCodeInputParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
      SdkUtils.dipToPx(activity, 47));
    smsCodeInputParams.addRule(RelativeLayout.BELOW, ViewId.RESET_PWD_SMS_SENDED_ID.ordinal());
    smsCodeInputParams.topMargin = SdkUtils.dipToPx(activity, 14);

    LinearLayout smsCodeInputBar = new LinearLayout(activity);
    smsCodeInputBar.setLayoutParams(smsCodeInputParams);
    // The id lets the new-password row sit BELOW this row, and lets showError anchor a tip above
    // it.
    smsCodeInputBar.setId(ViewId.RESET_PWD_SMSCODE_INPUT_ID.ordinal());
    smsCodeInputBar.setGravity(Gravity.CENTER_VERTICAL);
    smsCodeInputBar.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams smsCodeEditBoxParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
      LayoutParams.FILL_PARENT);
    smsCodeEditBoxParams.weight = 1;
    smsCodeEditBoxParams.rightMargin = SdkUtils.dipToPx(activity, 8);

    LinearLayout editContainer = new LinearLayout(activity);
    editContainer.setLayoutParams(smsCodeEditBoxParams);

    // Zero width with weight 1 lets the EditText take the space the 20dp clear icon leaves free.
    LinearLayout.LayoutParams smsCodeParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    smsCodeParams.weight = 1;

    editContainer.setOrientation(LinearLayout.HORIZONTAL);
    resourceManager.setBackground(editContainer, -2046820326);
    editContainer.setPadding(SdkUtils.dipToPx(activity, 5), 0, SdkUtils.dipToPx(activity, 8), 0);
    editContainer.setGravity(Gravity.CENTER_VERTICAL);

    smsCodeInput = new EditText(activity);
    smsCodeInput.setTextColor(Color.BLACK);
    smsCodeInput.setSingleLine(true);
    smsCodeInput.setHintTextColor(Color.LTGRAY);
    smsCodeInput.setHint(StringResolver.getString(StringIds.reset_pwd_sms_code_input_hint));
    smsCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

    // Transparent background so the rounded box drawn on editContainer shows through.
    smsCodeInput.setBackgroundColor(0x00000000);
    // Numeric input type brings up a digit keyboard for the SMS code.
    smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    smsCodeInput.setPadding(SdkUtils.dipToPx(this.activity, 10), 0, 0, 0);
    smsCodeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    smsCodeInput.setOnFocusChangeListener(new ResetPwdSmsCodeFocusListener(this, activity));
    editContainer.addView(smsCodeInput, smsCodeParams);

    LinearLayout.LayoutParams clearIconParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 20),
      SdkUtils.dipToPx(activity, 20));

    ImageView smsClearIcon = new ImageView(activity);
    resourceManager.setDrawable(smsClearIcon, 67108877);
    smsClearIcon.setVisibility(View.GONE);
    smsClearIcon.setOnClickListener(new ClearClickListener(smsCodeInput));

    editContainer.addView(smsClearIcon, clearIconParams);
    smsCodeInput.addTextChangedListener(new SmsTextWatcher(this, smsClearIcon));
    smsCodeInputBar.addView(editContainer);

    // Fixed 80dp width keeps the button steady while its text switches between the label and the
    // two-line countdown.
    LinearLayout.LayoutParams refetchButtonParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 80), LayoutParams.FILL_PARENT);
    refetchButton = new Button(activity);
    refetchButton.setLayoutParams(refetchButtonParams);
    refetchButton.setGravity(Gravity.CENTER);
    refetchButton.setTextColor(0xFFBBB7B3);
    refetchButton.setText(StringResolver.getString(StringIds.reset_pwd_refetch_btn_txt));
    // Shares clickListener with the start-game button, so that listener has to tell the two apart.
    refetchButton.setOnClickListener(clickListener);
    refetchButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
    refetchButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    resourceManager.setBackground(refetchButton, -2080374777, -2080374776, -2080374778);
    smsCodeInputBar.addView(refetchButton);
    container.addView(smsCodeInputBar);

    RelativeLayout.LayoutParams newPwdParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
      SdkUtils.dipToPx(activity, 47));
    newPwdParams.addRule(RelativeLayout.BELOW, ViewId.RESET_PWD_SMSCODE_INPUT_ID.ordinal());
    newPwdParams.topMargin = SdkUtils.dipToPx(activity, 14);

    LinearLayout newPwdInputBar = new LinearLayout(activity);
    newPwdInputBar.setLayoutParams(newPwdParams);
    // The id is the anchor for the start-game button and for new-password errors shown by submit.
    newPwdInputBar.setId(ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
    newPwdInputBar.setGravity(Gravity.CENTER_VERTICAL);
    newPwdInputBar.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams newPwdEditBoxParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
      LayoutParams.FILL_PARENT);
    newPwdEditBoxParams.weight = 1;

    LinearLayout editBox = new LinearLayout(activity);
    editBox.setLayoutParams(newPwdEditBoxParams);

    LinearLayout.LayoutParams newPwdParams2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    newPwdParams2.weight = 1;

    LinearLayout.LayoutParams newPwdTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    editBox.setOrientation(LinearLayout.HORIZONTAL);
    resourceManager.setBackground(editBox, -2046820326);
    editBox.setPadding(SdkUtils.dipToPx(activity, 5), 0, SdkUtils.dipToPx(activity, 8), 0);
    editBox.setGravity(Gravity.CENTER_VERTICAL);

    TextView newPwdText = new TextView(activity);
    newPwdText.setTextColor(Color.BLACK);
    newPwdText.setText(StringResolver.getString(StringIds.reset_pwd_newpwd_txt));
    newPwdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    editBox.addView(newPwdText, newPwdTextParams);

    newPwdInput = new EditText(activity);
    newPwdInput.setTextColor(Color.BLACK);
    newPwdInput.setSingleLine(true);
    newPwdInput.setHintTextColor(Color.LTGRAY);
    newPwdInput.setHint(StringResolver.getString(StringIds.reset_pwd_newpwd_hint));
    newPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

    newPwdInput.setBackgroundColor(0x00000000);
    // Plain text input type, so the new password is shown as typed and not masked.
    newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
    newPwdInput.setPadding(SdkUtils.dipToPx(this.activity, 10), 0, 0, 0);
    newPwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    // The LengthFilter stops typing beyond 20 characters, the same upper limit submit checks.
    InputFilter[] pwdInputFilters = new InputFilter[1];
    pwdInputFilters[0] = new InputFilter.LengthFilter(20);
    newPwdInput.setFilters(pwdInputFilters);
    // IME_ACTION_DONE on this field is handed to ResetPwdEditorActionListener2.
    newPwdInput.setOnEditorActionListener(new ResetPwdEditorActionListener2(this));

    editBox.addView(newPwdInput, newPwdParams2);
    newPwdInput.setOnFocusChangeListener(new ResetPwdNewPwdFocusListener(this, activity));
    LinearLayout.LayoutParams newPwdClearIconParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 20),
      SdkUtils.dipToPx(activity, 20));

    ImageView newPwdClearBtn = new ImageView(activity);
    resourceManager.setDrawable(newPwdClearBtn, 67108877);
    newPwdClearBtn.setVisibility(View.GONE);
    newPwdClearBtn.setOnClickListener(new ClearClickListener(newPwdInput));

    editBox.addView(newPwdClearBtn, newPwdClearIconParams);
    newPwdInput.addTextChangedListener(new ResetPwdInputWatcher(this, newPwdClearBtn));
    newPwdInputBar.addView(editBox);
    container.addView(newPwdInputBar);

    ViewFactory.getInstance();
    startGameButton = ViewFactory.createButton(activity,
      clickListener,
      ViewId.RESET_PWD_START_GAME_ID.ordinal(), StringIds.reset_pwd_btn_txt);

    // The cast requires ViewFactory.createButton to have set RelativeLayout.LayoutParams on the
    // button; any other type throws ClassCastException.
    RelativeLayout.LayoutParams startGameButtonParams = (RelativeLayout.LayoutParams) startGameButton.getLayoutParams();
    startGameButtonParams.addRule(RelativeLayout.BELOW, ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
    startGameButtonParams.topMargin = SdkUtils.dipToPx(activity, 15);
    startGameButtonParams.bottomMargin = SdkUtils.dipToPx(activity, 15);
    startGameButton.setLayoutParams(startGameButtonParams);
    container.addView(startGameButton);
  }

  /**
   * Maps a server error code to a readable message; unknown codes keep the given message.
   */
  static String getServerErrorMessage(int code, String message) {
    // For example, code 1351 gives the wrong-SMS-code text, while an unlisted code such as 1000
    // returns the caller's message as it was.
    switch (code) {
      case 1030:
        message = StringResolver.getString(StringIds.serverret_account_empty);
        break;
      case 1034:
        message = StringResolver.getString(StringIds.serverret_account_length);
        break;
      case 1036:
        message = StringResolver.getString(StringIds.serverret_account_not_exist);
        break;
      case 1090:
        message = StringResolver.getString(StringIds.serverret_resetpwd_toomuch_times);
        break;
      case 1350:
        message = StringResolver.getString(StringIds.serverret_smscode_empty);
        break;
      case 1351:
        message = StringResolver.getString(StringIds.serverret_smscode_wrong);
        break;
      case 1353:
        message = StringResolver.getString(StringIds.serverret_smscode_wrong_toomuch_times);
        break;
      default:
        break;
    }
    return message;
  }

  /**
   * Clearing every pending callback first means a restart never leaves two countdown chains
   * running that both decrement countdown.
   */
  private void startCountdown(int seconds) {
    if (refetchButton != null) {
      refetchButton.setEnabled(false);
      handler.removeCallbacksAndMessages(null);
      countdown = seconds;
      updateRefetchButton();
    }
  }

  /**
   * Assigned as a field initializer, which runs before the constructor body that passes it to both
   * buttons.
   */
  private OnClickListener clickListener = new ResetPwdClickListener2(this);

  /**
   * @param error    要显示的错误提示
   * @param bindToId 错误提示所绑定的view id(会显示在这个view的上方)
   */
  final void showError(String error, int bindToId) {
    // When a tip already exists only its text changes; bindToId is ignored, so the tip keeps the
    // anchor it was first created with.
    if (errorTipView != null) {
      TextView textView = (TextView) errorTipView.findViewById(10001);
      textView.setText(error);
    } else {
      RelativeLayout errorTipBar = new RelativeLayout(activity);
      LayoutParams errorTipParams = new LayoutParams(android.view
        .ViewGroup.LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
      // ABOVE puts the tip over the field, and the negative 14dp bottom margin pulls it down to
      // overlap that field's top edge.
      errorTipParams.addRule(RelativeLayout.ABOVE, bindToId);
      errorTipParams.bottomMargin = SdkUtils.dipToPx(mContext, -14);
      container.addView(errorTipBar, errorTipParams);

      TextView errorTip = new TextView(activity);
      // The id 10001 is how the reuse branch finds this TextView again inside errorTipBar.
      errorTip.setId(10001);
      errorTip.setText(error);
      errorTip.setTextColor(0xFFe46052);
      resourceManager.setBackground(errorTip, -2080374701);
      errorTip.setPadding(4, 0, 4, 0);
      errorTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
      android.widget.RelativeLayout.LayoutParams errorTipTextParams = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
      errorTipBar.addView(errorTip, errorTipTextParams);
      // Starts invisible; TipShowRunnable is posted so it runs after the view has been attached
      // and queued for layout.
      errorTip.setVisibility(View.INVISIBLE);
      errorTip.post(new TipShowRunnable(errorTip));
      errorTipView = errorTipBar;
    }
  }

  /**
   * Removing the view and clearing the reference together lets the next showError build a fresh
   * tip with a new anchor.
   */
  final void removeErrorTip() {
    if (errorTipView != null) {
      container.removeView(errorTipView);
      errorTipView = null;
    }
  }

  /**
   * Each call shows the current count and then lowers it. From 120 the button reads "…(120s)",
   * countdown becomes 119, and a CountdownRunnable is posted one second later. Once countdown is 0
   * or below, the button is re-enabled and its label restored.
   */
  final void updateRefetchButton() {
    if (countdown <= 0) {
      refetchButton.setEnabled(true);
      refetchButton.setText(
        StringResolver.getString(StringIds.reset_pwd_refetch_btn_txt));
    } else {
      // The postfix decrement shows the value before it is lowered, so a start of 120 displays 120
      // first.
      String text = StringResolver.getString(StringIds.reg_wait_sms_refetch_btn_txt) + "\n(" + Integer.toString(countdown--) + "s)";
      refetchButton.setText(text);
      handler.postDelayed(new CountdownRunnable(this), 1000);
    }
  }

  /**
   * Validates the inputs and starts the password reset request.
   */
  static void submit(ResetPwdWithoutSmsCode view) {
    // Checks run in order: empty SMS code, then empty password, then password length and strength;
    // the first failure shows its tip and nothing more happens.
    if (TextUtils.isEmpty(view.smsCodeInput.getText().toString())) {
      view.showError(StringResolver.getString(StringIds.serverret_smscode_empty),
        ViewId.RESET_PWD_SMSCODE_INPUT_ID.ordinal());
    } else if (TextUtils.isEmpty(view.newPwdInput.getText().toString())) {
      view.showError("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801", ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
    } else if (view.phoneNumber != null) {
      String pwd = view.newPwdInput.getText().toString();
      if (!TextUtils.isEmpty(pwd)) {
        // Bounds are 6 to 20 characters inclusive; for example "abc12" has length 5 and gets the
        // too-short message with 6 formatted in.
        if (pwd.length() < 6) {
          view.showError(String.format(StringResolver.getString(StringIds.reg_pwd_too_short),
            Integer.valueOf(6)), ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
          return;
        }
        if (pwd.length() > 20) {
          view.showError(String.format(StringResolver.getString(StringIds.reg_pwd_too_long),
            Integer.valueOf(20)), ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
          return;
        }
        // Runs only after the length checks pass.
        if (RegisterUrls.isWeakPassword(pwd)) {
          view.showError(StringResolver.getString(StringIds.reg_pwd_poor),
            ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
          return;
        }
      }
      // Hides the keyboard before showing the progress dialog so it does not cover the dialog.
      SdkUtils.hideSoftInput(view.activity);
      view.manualLoginProgress.show("\u6b63\u5728\u8bbe\u7f6e\u65b0\u5bc6\u7801...");
      Logger.debug("TRACE_ACCOUNT",
        "\u8f93\u5165\u6821\u9a8c\u7801\uff0c\u627e\u56de\u5bc6\u7801\u5f00\u59cb");
      // The request runs in an AsyncTask; this method returns at once and does not wait for the
      // result.
      new ResetPwdWithoutSmsCodeTask(view).execute(new Void[0]);
    }
  }

  /**
   * Restarts the full 120-second wait, for example after the code is sent again.
   */
  static void startDefaultCountdown(ResetPwdWithoutSmsCode view) {
    view.startCountdown(SMS_WAIT_COUNT);
  }

  /**
   * Hiding does not clear the fields; show does that on the next display.
   */
  public final void hide() {
    setVisibility(View.GONE);
    if (manualLoginProgress != null) {
      manualLoginProgress.hide();
    }
    removeErrorTip();
  }

  /**
   * Values are cast straight to String, so the map must hold strings for these keys; a non-numeric
   * "sms_wait_cost" makes Integer.parseInt throw NumberFormatException.
   */
  public final void show(Map data) {
    setVisibility(View.VISIBLE);
    phoneNumber = (String) data.get("phone_number");
    String countStr = (String) data.get("sms_wait_cost");
    loginAccount = (String) data.get("login_account");

    int timeCost = 0;
    if (!TextUtils.isEmpty(countStr)) {
      timeCost = Integer.parseInt(countStr);
    }

    // Resumes the wait rather than restarting it: a cost of "30" starts the countdown at 90. A
    // cost of 120 or more leaves 0 or less, so the button is enabled at once.
    if (timeCost > 0) {
      startCountdown(SMS_WAIT_COUNT - timeCost);
    } else {
      startCountdown(SMS_WAIT_COUNT);
    }
    // Clears leftovers from an earlier visit and puts focus on the SMS code field, the first one
    // to fill in.
    newPwdInput.setText("");
    smsCodeInput.setText("");
    smsCodeInput.requestFocus();
  }

  /**
   * Must be called before submit reaches the request step, because submit calls show on this
   * object without a null check.
   */
  public void setManualLoginProgress(ManualLoginProgress manualLoginProgress) {
    this.manualLoginProgress = manualLoginProgress;
  }

}

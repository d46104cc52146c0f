/*
 * Builds the first screen of password recovery as a RelativeLayout: the user types an account name
 * or phone number and presses the check button. The input is checked locally before a progress
 * indicator is shown and a CheckAccountTask is started with this dialog. The constructor stacks
 * the rows from top to bottom, and each row is anchored BELOW the one before it through ViewId
 * ordinals used as view ids. The static helpers take the dialog as their first argument and act on
 * its package-level fields. setManualLoginProgress must be called before a check passes
 * validation, and show and hide reset the input, the progress indicator and the error label
 * between visits.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.paysdk.plugin.res.ViewFactory;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginMainLayout;
import com.qihoo.gamecenter.sdk.plugin.login.view.ClearClickListener;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.TipShowRunnable;
import com.qihoo.gamecenter.sdk.plugin.login.view.ViewId;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class FindPasswordInputDlg extends RelativeLayout {

  private static final String TAG = "FindPasswordInputDlg";

  /**
   * Only formatted into the too-short name message; the length checks in updateTip and
   * checkAccount use the literal 2.
   */
  static int MIN_NAME_LENGTH = 2;
  /**
   * The mode the first tip currently shows; updateTip compares against it to skip redraws when
   * nothing has changed.
   */
  private boolean registerMode = false;

  private String title;

  EditText accountInput;
  TextView tipTextView, tip2TextView;

  Button checkButton;

  /**
   * Frame holding the error label with id 10001. It is null when no error is shown, so showError
   * builds a new frame and hideError removes it.
   */
  private View errorView;
  
  /**
   * A single listener instance is shared by the back button and the check button.
   */
  private OnClickListener clickListener = new BackClickListener(this);

  ManualLoginProgress loginProgress;
  
  
  
  /**
   * The activity and intent are stored before any child is created, because the child views and
   * the static helpers read these fields.
   */
  public FindPasswordInputDlg(Activity activity, String title, Intent intent, LoginCallback callback) {
    super(activity);
    this.activity = activity;
    this.title = title;
    this.intent = intent;
    this.callback = callback;
 
    resourceManager = ResourceManager.getInstance(this.activity);

    //Relative设置背景
    ViewFactory.getInstance();
    ViewFactory.applyBackground(this.activity, this);

    // back button
    ViewFactory.getInstance();
    backButton = ViewFactory.createBackButton(this.activity, clickListener);
    addView(backButton);

    // set the title
    ViewFactory.getInstance();
    addView(ViewFactory.createTitle(activity, ViewId.FIND_PWD_INPUT_TITLE_ID.ordinal(),
        74,
        67108887));

    // first tip 
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Rows are chained with BELOW rules on ViewId ordinals, so each id set on a row must match the
    // anchor that the next row uses.
    layoutParams.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_TITLE_ID.ordinal());
    LinearLayout firstTipLayout = new LinearLayout(activity);
    firstTipLayout.setLayoutParams(layoutParams);
    firstTipLayout.setId(ViewId.FIND_PWD_INPUT_FIRST_CHOICE_TIP_ID.ordinal());
    firstTipLayout.setOrientation(LinearLayout.HORIZONTAL);
    firstTipLayout.setGravity(Gravity.CENTER_VERTICAL);
    ViewFactory.getInstance();
    firstTipLayout.addView(ViewFactory.createTipIcon(activity));
    
    tipTextView = new TextView(activity);
    LinearLayout.LayoutParams tipTipParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    tipTipParams.leftMargin = SdkUtils.dipToPx(activity, 8.0f);
    tipTextView.setGravity(Gravity.CENTER_VERTICAL);
    tipTextView.setTextColor(Color.BLACK);
    tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    tipTextView.setLayoutParams(tipTipParams);
    // The second argument is true, which forces the initial text even though registerMode already
    // starts false. Only the non-register branch can run here, because the register branch reads
    // accountInput, which is created further down.
    updateTip(false, true);
    firstTipLayout.addView(tipTextView);
    addView(firstTipLayout);

    // account input
    layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47.0f));
    layoutParams.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_FIRST_CHOICE_TIP_ID.ordinal());
    layoutParams.topMargin = SdkUtils.dipToPx(activity, 14.0f);

    LinearLayout usernameInputLayout = new LinearLayout(activity);
    usernameInputLayout.setLayoutParams(layoutParams);
    usernameInputLayout.setId(ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());

    // Zero width with weight 1 gives the edit field all the width left over by the label and the
    // clear button.
    LinearLayout.LayoutParams accountEditLayout = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
    accountEditLayout.weight = 1.0f;
    LinearLayout.LayoutParams editLabelLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    
    usernameInputLayout.setOrientation(LinearLayout.HORIZONTAL);
    resourceManager.setDrawable(usernameInputLayout, -2046820326);
    usernameInputLayout.setPadding(SdkUtils.dipToPx(activity, 5.0f), 0, 0, 0);
    usernameInputLayout.setGravity(Gravity.CENTER_VERTICAL);

    TextView editTip = new TextView(activity);
    editTip.setTextColor(Color.BLACK);
    editTip.setText(StringResolver.getString(StringIds.find_pwd_input_edit_txt));
    editTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    usernameInputLayout.addView(editTip, editLabelLayout);

    accountInput = new EditText(activity);
    accountInput.setTextColor(Color.BLACK);
    accountInput.setSingleLine(true);
    accountInput.setHintTextColor(Color.LTGRAY);
    accountInput.setHint(StringResolver.getString(StringIds.find_pwd_input_edit_hint));
    accountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    accountInput.setBackgroundColor(Color.TRANSPARENT);
    accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
    accountInput.setPadding(SdkUtils.dipToPx(activity, 10.0f), 0, 0, 0);
    accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    accountInput.setOnEditorActionListener(new EditorActionListener(this));
    accountInput.setOnFocusChangeListener(new FocusChangeListener(this, activity));
    usernameInputLayout.addView(accountInput, accountEditLayout);

    final int padding = SdkUtils.dipToPx(activity, 8.0f);
    final ImageView clearButton = new ImageView(activity);
    resourceManager.setDrawable(clearButton, 67108877);
    // Starts hidden and is handed, together with this dialog, to the AccountTextWatcher added
    // below.
    clearButton.setVisibility(View.GONE);
    clearButton.setOnClickListener(new ClearClickListener(accountInput));
    usernameInputLayout.addView(clearButton, new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 34.0f),
        SdkUtils.dipToPx(activity, 34.0f)));
    clearButton.setPadding(padding, padding, padding, padding);

    accountInput.addTextChangedListener(new AccountTextWatcher(this, clearButton));

    addView(usernameInputLayout);

    // enter button
    ViewFactory.getInstance();
    checkButton = ViewFactory.createButton(this.activity, clickListener,
        ViewId.FIND_PWD_INPUT_CHECK_PHONENUMBER_ID.ordinal(),
        StringIds.find_pwd_input_btn_txt);
    // The cast requires createButton to have given the button RelativeLayout params; the BELOW
    // rule and top margin are then added to those same params.
    layoutParams = (RelativeLayout.LayoutParams) checkButton.getLayoutParams();
    layoutParams.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());
    layoutParams.topMargin = SdkUtils.dipToPx(activity, 10);
    checkButton.setLayoutParams(layoutParams);
    addView(checkButton);

    // second tip 
    layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_CHECK_PHONENUMBER_ID.ordinal());
    layoutParams.topMargin = SdkUtils.dipToPx(activity, 10);
    
    LinearLayout secondTipLayout = new LinearLayout(activity);
    secondTipLayout.setLayoutParams(layoutParams);
    secondTipLayout.setId(ViewId.FIND_PWD_INPUT_SECOND_CHOICE_ID.ordinal());
    secondTipLayout.setGravity(Gravity.TOP);
    secondTipLayout.setOrientation(LinearLayout.HORIZONTAL);
   
    ImageView arrowImage = new ImageView(activity);
    resourceManager.setDrawable(arrowImage, 67108879);
    arrowImage.setScaleType(ScaleType.FIT_XY);
    LinearLayout.LayoutParams jtLayoutParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 9.0f),
            SdkUtils.dipToPx(activity, 9.0f));
    jtLayoutParams.rightMargin = SdkUtils.dipToPx(activity, 8.0f);
    jtLayoutParams.topMargin = SdkUtils.dipToPx(activity, 5.0f);
    arrowImage.setLayoutParams(jtLayoutParams);
    secondTipLayout.addView(arrowImage);
    
    tip2TextView = new TextView(activity);
    tip2TextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    tip2TextView.setGravity(Gravity.CENTER_VERTICAL);
    tip2TextView.setTextColor(Color.BLACK);
    tip2TextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    SpannableString spannableString = new SpannableString(StringResolver.getString(StringIds.find_pwd_input_tip2));
    // The second tip gets a TipLinkSpan built with this dialog, so part of its text responds to
    // taps through that span.
    SdkUtils.setClickableSpan(tip2TextView, spannableString, new TipLinkSpan(this), 9, 13, 8, 14);
    secondTipLayout.addView(tip2TextView);

    addView(secondTipLayout);
    
  }

  // Maps a server result code to its message; unknown codes keep the given message.
  static String getErrorMessage(int code, String message) {
    // For example, code 1036 yields the account-not-exist text, while code 0 falls to default and
    // the caller's message comes back unchanged.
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
        message = StringResolver.getString(StringIds.serverret_pwd_set_toomuch_times);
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

  // Restarts the host activity in register mode with the given name, then hides this dialog.
  static void startRegisterActivity(FindPasswordInputDlg dlg, String name) {
    // The registration opens in the same container, with the login's extras (less the caller's
    // callback, which the login answers), function_code 6 and the typed name; the result comes
    // back under request code 102. hide() then dismisses any progress and removes the error label.
    LoginMainLayout.startRegister(dlg.activity, new Intent().setComponent(dlg.intent.getComponent()), dlg.intent, name);
    dlg.hide();
  }

  /**
   * Passes false for isRegisterChanged, so the first tip is redrawn only when the mode actually
   * changes.
   */
  static void refreshTip(FindPasswordInputDlg dlg, boolean register) {
    dlg.updateTip(register, false);
  }

  /**
   * Reuses the label that is already on screen, so repeated errors replace its text instead of
   * stacking new frames.
   */
  private void showError(String error) {

    if (errorView != null) {

      ((TextView) errorView.findViewById(10001)).setText(error);

    } else {

      RelativeLayout errorFrame = new RelativeLayout(activity);

      LayoutParams layout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // ABOVE the input row with a -14dp bottom margin places the label's bottom edge 14dp below
      // the row's top edge, so the label overlaps the row.
      layout.addRule(RelativeLayout.ABOVE, ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());
      layout.bottomMargin = SdkUtils.dipToPx(mContext, -14.0f);

      addView(errorFrame, layout);

      TextView errorTip = new TextView(activity);
      errorTip.setId(10001);
      errorTip.setText(error);
      errorTip.setTextColor(Color.parseColor("#e46052"));
      resourceManager.setDrawable(errorTip, -2080374701);
      errorTip.setPadding(4, 0, 4, 0);
      errorTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
      errorFrame.addView(errorTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

      // The label starts invisible and TipShowRunnable is posted to it, so the runnable runs on
      // the UI thread after this call returns and the label is attached.
      errorTip.setVisibility(View.INVISIBLE);
      errorTip.post(new TipShowRunnable(errorTip));

      errorView = errorFrame;
    }
  }

  /**
   * With isRegisterChanged false, the method returns early when the mode is unchanged; otherwise
   * it stores the mode and rebuilds the tip text.
   */
  final void updateTip(boolean register, boolean isRegisterChanged) {
    if (!isRegisterChanged && registerMode == register) return;
    registerMode = register;
    if (register) {
      String inputUsename = accountInput.getText().toString();

      Logger.debug(TAG, "to check username for register +++++++ " + inputUsename);

      boolean isValidName = false;
      if (!TextUtils.isEmpty(inputUsename) && inputUsename.length() >= 2) {
        if (!TextUtils.isDigitsOnly(inputUsename) && 
            !inputUsename.toUpperCase(Locale.getDefault()).startsWith("360U")) {
          if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", inputUsename)) {
            isValidName = inputUsename.length() <= 100;
          } else {
            isValidName = inputUsename.length() <= 14 && Pattern.matches("[a-z0-9A-Z_]+", inputUsename);
          }
        }
      }

      // Valid names get the tip variant that carries a TipLinkSpan; invalid names get plain text
      // with no link.
      if (isValidName) {
        SpannableString spannableString = new SpannableString(StringResolver.getString(StringIds.find_pwd_input_tip1_2));
        SdkUtils.setClickableSpan(tipTextView, spannableString, new TipLinkSpan(this), 12, 16, 11, 17);
      } else {
        tipTextView.setText(StringResolver.getString(StringIds.find_pwd_input_tip1_3));
      }
    } else {
      tipTextView.setText(StringResolver.getString(StringIds.find_pwd_input_tip1_1));
    }
  }

  /**
   * Nulling the field makes the next showError build a fresh frame.
   */
  final void hideError() {
    if (errorView != null) {
      removeView(errorView);
      errorView = null;
    }
  }

  // Validates the entered account and, if it passes, starts the server check.
  static void checkAccount(FindPasswordInputDlg dlg) {
    boolean isValid = true;
    String account = dlg.accountInput.getText().toString();
    // Cleared at the start of every attempt, before any validation result is known.
    dlg.pendingAccount = "";
    if (TextUtils.isEmpty(account)) {
      dlg.showError(StringResolver.getString(StringIds.serverret_account_empty));
    } else if (account.length() >= 2 && account.length() <= 100) {
      if (SdkUtils.isNumeric(account)) {
        // Example: 1381234 has 7 digits and stops here with the length error, while 13812345678
        // goes on to the phone-number check.
        if (account.length() != 11) {
          dlg.showError(StringResolver.getString(StringIds.serverret_account_length));
          return;
        }
        if (!SdkUtils.isPhoneNumber(account)) {
          dlg.showError(StringResolver.getString(StringIds.serverret_account_format_wronge));
          return;
        }
      } else {
        Logger.debug(TAG, "to check username +++++++ " + account);
        if (TextUtils.isEmpty(account)) {
          dlg.showError(StringResolver.getString(StringIds.reg_name_empty));
          isValid = false;
        } else if (account.length() < 2) {
          dlg.showError(String.format(StringResolver.getString(StringIds.reg_name_too_short),
              Integer.valueOf(MIN_NAME_LENGTH)));
          isValid = false;
        } else if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", account)) {
          if (account.length() > 100) {
            dlg.showError(String.format(StringResolver.getString(StringIds.reg_mail_too_long),
                Integer.valueOf(100)));
            isValid = false;
          }
        } else if (account.length() > 14) {
          dlg.showError(String.format(StringResolver.getString(StringIds.reg_name_too_long),
              Integer.valueOf(14)));
          isValid = false;
        } else if (containsSpecialChar(account)) {
          dlg.showError(StringResolver.getString(StringIds.reg_name_with_special));
          isValid = false;
        }
        if (!isValid) {
          return;
        }
      }
      // Reached only after validation passes: the keyboard is hidden, the progress object is shown
      // and the task is started. loginProgress is used here without a null check, so it must
      // already be set.
      SdkUtils.hideSoftInput(dlg.activity);
      dlg.loginProgress.show("\u6b63\u5728\u9a8c\u8bc1...");
      new CheckAccountTask(dlg).execute(new Void[0]);
    } else {
      dlg.showError(StringResolver.getString(StringIds.serverret_account_length));
    }
  }
  
  /**
   * Returns true at the first of the eight characters = % < > ' " & ^. For example, a<b returns
   * true, and an empty name returns false.
   */
  static boolean containsSpecialChar(String name) {
    final char[] chars = name.toCharArray();
    for (char ch : chars) {
      if (ch == '=' || ch == '%' || ch == '<' || ch == '>' || ch == '\'' || ch == '\"' || ch == '&' || ch == '^') {
        return true;
      }
    }

    return false;
  }

  // Compares the last 11 digits of the given number with the device's own phone number.
  static boolean isLocalPhoneNumber(FindPasswordInputDlg dlg, String number) {
    boolean isLocal = false;
    // Returns false for a number shorter than 11 characters, or when the device number is missing
    // or shorter than 11. Example: +8613812345678 has 14 characters, so its last 11 digits,
    // 13812345678, must equal the last 11 digits of the device number.
    if (!TextUtils.isEmpty(number) && number.length() >= 11) {
      String lastDigits = number.substring(number.length() - 11, number.length());
      String localPhoneNumber = SdkUtils.getLocalPhoneNumber(dlg.mContext);
      if (!TextUtils.isEmpty(localPhoneNumber) && localPhoneNumber.length() >= 11) {
        isLocal = localPhoneNumber.substring(localPhoneNumber.length() - 11, localPhoneNumber.length()).equals(lastDigits);
      }
    }
    return isLocal;
  }

  static void displayError(FindPasswordInputDlg dlg, String error) {
    dlg.showError(error);
  }
  


  /**
   * Reset to an empty string at the start of each checkAccount call.
   */
  String pendingAccount;

  boolean busy;

  Activity activity;
  /**
   * startRegisterActivity reuses this intent's component and extras.
   */
  Intent intent;
  LoginCallback callback;

  View backButton;

  private ResourceManager resourceManager;
  
  /**
   * Hides the progress only if one was set, and drops the error frame so that a later show starts
   * with no old error.
   */
  public final void hide() {
    setVisibility(GONE);
    if (loginProgress != null) {
      loginProgress.hide();
    }
    hideError();
  }

  /**
   * The input is cleared first, so a null map, or one without a non-empty find_pwd_account value,
   * leaves it empty. A prefilled value gets the cursor placed at its end.
   */
  public final void show(Map informations) {
    setVisibility(VISIBLE);
    this.accountInput.setText("");

    if (informations != null) {
      String account = (String) informations.get("find_pwd_account");
      if (!TextUtils.isEmpty(account)) {
        accountInput.setText(account);
        int len = account.length();
        Selection.setSelection(accountInput.getText(), len);
      }
    }

    accountInput.requestFocus();
  }



  /**
   * Must be called before checkAccount passes validation, because checkAccount calls show on this
   * object without a null check.
   */
  public void setManualLoginProgress(ManualLoginProgress loginProgress) {
    this.loginProgress = loginProgress;
  }

}

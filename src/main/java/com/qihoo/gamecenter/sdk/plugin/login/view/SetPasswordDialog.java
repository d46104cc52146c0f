/*
 * Shows a fixed-width panel after a phone registration that lists the received account and
 * password and lets the user choose a new password of 6 to 20 characters. The constructor builds
 * the whole view tree once. fillAccountInfo then resets and fills it each time it is shown, and
 * setManualLoginProgress must supply the progress view before a valid password is submitted.
 * submitPassword either starts SetPasswordTask with a new password or, when the field is empty,
 * hands the stored credentials to the callback. Validation messages go through showTip, which
 * keeps at most one tip container until removeTip drops it.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordDialog extends RelativeLayout implements Hideable {
  /**
   * Formatted once at class initialization with the same limits submitPassword enforces: a maximum
   * of 20 and a minimum of 6 characters.
   */
  static String[] hintMessages = new String[]{
      String.format(
          StringResources.getString(StringIds.reg_pwd_too_long),
          Integer.valueOf(20)),
      String.format(
          StringResources.getString(StringIds.reg_pwd_too_short),
          Integer.valueOf(6))
  };
  Activity activity;
  String themeName;
  Intent intent;
  LoginCallback callback;
  ManualLoginProgress loginProgress;

  /**
   * Filled by fillAccountInfo and sent by submitPassword when the password field is left empty.
   * They stay null if the account map lacks the matching keys.
   */
  String accountName = null;
  String accountPassword = null;

  /**
   * Both objects are created during field initialization, before the constructor body runs, so at
   * that point the dialog they receive still has null activity and view fields.
   */
  Handler handler = new PasswordHandler(this);

  private View.OnClickListener clickListener = new SetPasswordClickListener(this);

  private DrawableLoader resourceLoader;
  Button confirmButton;
  private RelativeLayout contentLayout;
  private TextView accountText;
  private TextView passwordText;
  EditText passwordInput;
  /**
   * Null while no tip is shown; otherwise it is the container that showTip added to contentLayout.
   */
  private View tipLayout;

  public SetPasswordDialog(Activity activity, String themeName, Intent intent, LoginCallback callback) {
    super(activity);

    this.activity = activity;
    this.themeName = themeName;
    this.intent = intent;
    this.callback = callback;

    resourceLoader = DrawableLoader.getInstance(activity);
    setBackgroundDrawable(resourceLoader.getDrawable("login_bg.9.png", this.themeName));
    // The panel is 320dp wide and wraps its content in height. The content layout below is inset
    // by 16dp on every side.
    setLayoutParams(new LayoutParams(SdkUtils.dipToPx(activity, 320.0F), -2));
    setGravity(Gravity.CENTER);

    int margin = SdkUtils.dipToPx(activity, 16.0F);
    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -2);
    p.leftMargin = margin;
    p.rightMargin = margin;
    p.topMargin = margin;
    p.bottomMargin = margin;

    contentLayout = new RelativeLayout(activity);
    contentLayout.setLayoutParams(p);
    addView(contentLayout);

    RelativeLayout titleParent = contentLayout;
    TextView titleView = new TextView(activity);
    p = new RelativeLayout.LayoutParams(-2, -2);
    // Rule 14 centers the title horizontally. The later views use rule 3 to stack each one below
    // the previous view's id, so each id set from a ViewId ordinal must stay in place for that
    // chain to hold.
    p.addRule(14, -1);
    titleView.setLayoutParams(p);
    titleView.setId(ViewId.SET_PWD_TITLE_ID.ordinal());
    titleView.setGravity(Gravity.CENTER);
    titleView.setTextSize(1, 16.0F);
    titleView.setTextColor(Color.parseColor("#FF7F16"));
    titleView.getPaint().setFakeBoldText(true);
    titleView.setText(StringResources.getString(StringIds.reg_phone_success));
    titleView.setCompoundDrawablePadding(SdkUtils.dipToPx(activity, 5.0F));
    resourceLoader.setCompoundDrawables(titleView, "reg_success_title.png", null, this.themeName);
    titleParent.addView(titleView);

    accountText = new TextView(activity);
    p = new RelativeLayout.LayoutParams(-1, -2);
    p.topMargin = SdkUtils.dipToPx(activity, 16.0F);
    p.addRule(3, ViewId.SET_PWD_TITLE_ID.ordinal());
    accountText.setLayoutParams(p);
    accountText.setId(ViewId.SET_PWD_ACCOUNT_ID.ordinal());
    accountText.setGravity(Gravity.CENTER_VERTICAL);
    accountText.setText(StringResources.getString(StringIds.reg_phone_account));
    accountText.setTextColor(Color.BLACK);
    contentLayout.addView(accountText);

    passwordText = new TextView(activity);
    p = new RelativeLayout.LayoutParams(-1, -2);
    p.topMargin = SdkUtils.dipToPx(activity, 16.0F);
    p.addRule(3, ViewId.SET_PWD_ACCOUNT_ID.ordinal());
    passwordText.setLayoutParams(p);
    passwordText.setId(ViewId.SET_PWD_TEMP_PWD_ID.ordinal());
    passwordText.setGravity(Gravity.CENTER_VERTICAL);
    passwordText.setText(StringResources.getString(StringIds.reg_phone_pwd));
    passwordText.setTextColor(Color.BLACK);
    contentLayout.addView(passwordText);

    TextView tipsView = new TextView(activity);
    p = new RelativeLayout.LayoutParams(-1, -2);
    p.topMargin = SdkUtils.dipToPx(activity, 16.0F);
    p.bottomMargin = SdkUtils.dipToPx(activity, 8.0F);
    p.addRule(3, ViewId.SET_PWD_TEMP_PWD_ID.ordinal());
    tipsView.setLayoutParams(p);
    tipsView.setId(ViewId.SET_PWD_TIPS_ID.ordinal());
    tipsView.setGravity(Gravity.CENTER_VERTICAL);
    tipsView.setText(StringResources.getString(StringIds.reg_phone_set_pwd_tip));
    tipsView.setTextColor(Color.parseColor("#666666"));
    contentLayout.addView(tipsView);

    RelativeLayout inputParent = contentLayout;
    // The input row is 47dp tall, the same height as the confirm button, and sits below the tips
    // text.
    RelativeLayout.LayoutParams inputRowParams = new RelativeLayout.LayoutParams(-1, SdkUtils.dipToPx(activity, 47.0F));
    inputRowParams.addRule(3, ViewId.SET_PWD_TIPS_ID.ordinal());
    LinearLayout inputRow = new LinearLayout(activity);
    inputRow.setLayoutParams(inputRowParams);
    inputRow.setId(ViewId.SET_PWD_VIEW_ID.ordinal());
    // A zero width with weight 1 lets the EditText take whatever width the label and the 20dp
    // clear icon leave over.
    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, -2);
    linearParams.weight = 1.0F;
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
    inputRow.setOrientation(0);
    // Mdpi screens get a separate input-box asset from the Mdpi folder.
    if (SdkUtils.isMdpi(activity))
      resourceLoader.setBackground(inputRow, "Mdpi/input_box_.9.png", this.themeName);
    else
      resourceLoader.setBackground(inputRow, "input_box_.9.png", this.themeName);

    inputRow.setPadding(SdkUtils.dipToPx(activity, 5.0F), 0, SdkUtils.dipToPx(activity, 8.0F), 0);

    inputRow.setGravity(Gravity.CENTER_VERTICAL);
    TextView passwordLabel = new TextView(activity);
    passwordLabel.setTextColor(Color.BLACK);
    passwordLabel.setText(StringResources.getString(StringIds.pay_login_user_pwd_tip));
    passwordLabel.setTextSize(1, 13.3F);
    inputRow.addView(passwordLabel, labelParams);

    passwordInput = new EditText(activity);
    passwordInput.setTextColor(Color.BLACK);
    passwordInput.setSingleLine(true);
    passwordInput.setHintTextColor(Color.LTGRAY);
    passwordInput.setHint(
        String.format(
            StringResources.getString(StringIds.reg_pwd_hint),
            Integer.valueOf(6),
            Integer.valueOf(20)));
    passwordInput.setTextSize(1, 13.3F);
    passwordInput.setBackgroundColor(Color.TRANSPARENT);
    // 129 combines the text class with the password variation, so typed characters are masked.
    passwordInput.setInputType(129);
    passwordInput.setPadding(SdkUtils.dipToPx(activity, 10.0F), 0, 0, 0);
    // The keyboard shows a Done action, which is routed to SetPasswordEditorActionListener.
    passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
    passwordInput.setOnEditorActionListener(new SetPasswordEditorActionListener(this));
    passwordInput.setOnFocusChangeListener(new SetPasswordFocusListener(this, activity));
    inputRow.addView(passwordInput, linearParams);

    // The clear icon starts out GONE. It is handed to the text watcher with this dialog, and its
    // click listener receives the password field.
    ImageView button = new ImageView(activity);
    resourceLoader.setBackground(button, "del.png", this.themeName);
    button.setVisibility(View.GONE);
    button.setOnClickListener(new ClearClickListener(passwordInput));
    LinearLayout.LayoutParams clearButtonParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 20.0F), SdkUtils.dipToPx(activity, 20.0F));
    inputRow.addView(button, clearButtonParams);
    // The length filter caps the field at 20 characters, matching the upper limit checked on
    // submit.
    InputFilter lengthFilter = new InputFilter.LengthFilter(20);
    InputFilter[] filters = new InputFilter[1];
    filters[0] = lengthFilter;
    passwordInput.setFilters(filters);
    passwordInput.addTextChangedListener(new SetPasswordTextWatcher(this, button));
    inputParent.addView(inputRow);

    RelativeLayout buttonParent = contentLayout;
    RelativeLayout.LayoutParams buttonRowParams = new LayoutParams(-1, -2);
    buttonRowParams.addRule(3, ViewId.SET_PWD_VIEW_ID.ordinal());
    buttonRowParams.topMargin = SdkUtils.dipToPx(activity, 16.0F);
    LinearLayout buttonRow = new LinearLayout(activity);
    buttonRow.setLayoutParams(buttonRowParams);
    buttonRow.setOrientation(0);
    buttonRow.setGravity(17);
    confirmButton = new Button(activity);
    confirmButton.setId(ViewId.I_KNOW_VIEW_ID.ordinal());
    linearParams = new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 47.0F));
    confirmButton.setLayoutParams(linearParams);
    confirmButton.setGravity(17);
    confirmButton.setTextColor(Color.WHITE);
    confirmButton.setText(StringResources.getString(StringIds.reg_start_game));
    confirmButton.setOnClickListener(clickListener);
    // One normal image and two press-state images are passed to the loader for the confirm button.
    resourceLoader.setBackground(confirmButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", this.themeName);
    buttonRow.addView(confirmButton);
    buttonParent.addView(buttonRow);
  }

  /**
   * Reuses the existing tip text, found by id 10001, when a tip is already present. Otherwise it
   * builds a container anchored above the input row (rule 2), adds the tip invisibly and posts
   * TipShowRunnable. That runnable runs on a later turn of the UI thread, not during this call.
   */
  void showTip(String tip) {
    if (tipLayout != null) {
      TextView tipView = (TextView) tipLayout.findViewById(10001);
      tipView.setText(tip);
    } else {
      RelativeLayout tipContainer = new RelativeLayout(activity);
      RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(-2, -2);
      tipParams.addRule(2, ViewId.SET_PWD_VIEW_ID.ordinal());
      contentLayout.addView(tipContainer, tipParams);

      TextView tipView = new TextView(activity);
      tipView.setId(10001);
      tipView.setText(tip);
      tipView.setTextColor(Color.parseColor("#e46052"));
      resourceLoader.setBackground(tipView, "tip_bg.9.png", themeName);
      tipView.setPadding(4, 0, 4, 0);
      tipView.setTextSize(1, 12.0F);
      tipContainer.addView(tipView, new RelativeLayout.LayoutParams(-2, -2));

      tipView.setVisibility(View.INVISIBLE);
      tipView.post(new TipShowRunnable(tipView));

      tipLayout = tipContainer;
    }
  }

  /**
   * Does nothing when checkNetwork returns false. Otherwise a non-empty password is checked in
   * this order: too short, too long, weak. For example, "abc" has length 3 and stops at the first
   * check with the too-short tip. A password that passes all three hides the keyboard, shows
   * loginProgress and runs SetPasswordTask. loginProgress is not null-checked here, so
   * setManualLoginProgress must have been called first.
   */
  final void submitPassword() {
    if (SdkUtils.checkNetwork(getContext(),
        StringResources.getString(StringIds.network_not_connected), themeName)) {
      String password = passwordInput.getText().toString();
      if (!TextUtils.isEmpty(password)) {
        if (password.length() < 6) {
          // Focus returns to the field so the user can correct it while the tip is shown.
          passwordInput.requestFocus();
          showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_short), Integer.valueOf(6)));
        } else if (password.length() > 20) {
          passwordInput.requestFocus();
          showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_long), Integer.valueOf(20)));
        } else if (RegisterUrls.isWeakPassword(password)) {
          passwordInput.requestFocus();
          showTip(StringResources.getString(StringIds.reg_pwd_poor));
        } else {
          SdkUtils.hideSoftInput(activity);
          loginProgress.show(StringResources.getString(StringIds.reg_set_pwd_process));
          new SetPasswordTask(this, password).execute(new Void[0]);
        }
      } else {
        // No new password entered: log in with the received account and password
        SdkUtils.hideSoftInput(activity);
        // The map carries login type "4" and marks a local phone account. Its values come from the
        // last fillAccountInfo call and may be null if that map lacked them.
        Map map = new HashMap<>();
        map.put("login_name", accountName);
        map.put("login_pwd", accountPassword);
        map.put("login_type", "4");
        map.put("is_local_phone_account", "true");
        callback.updateState(2, map);
      }
    }
  }

  /**
   * Nulling the reference makes the next showTip build a fresh container instead of looking up a
   * removed view.
   */
  final void removeTip() {
    if (tipLayout != null) {
      contentLayout.removeView(tipLayout);
      tipLayout = null;
    }
  }

  @Override
  public final void hide() {
    setVisibility(View.GONE);
    if (loginProgress != null)
      loginProgress.hide();
  }

  /**
   * Resets every visible state each time: the button text, any tip, both labels and the stored
   * credentials. It then appends whichever values the map holds, so a number key yields the
   * account label followed directly by that number. A null map leaves only the bare labels.
   */
  public final void fillAccountInfo(Map accountInfo) {
    SdkUtils.hideSoftInput(activity);

    setVisibility(View.VISIBLE);
    confirmButton.setText(StringResources.getString(StringIds.reg_start_game));
    removeTip();
    accountText.setText(StringResources.getString(StringIds.reg_phone_account));
    passwordText.setText(StringResources.getString(StringIds.reg_phone_pwd));

    accountName = null;
    accountPassword = null;
    if (accountInfo != null) {
      accountName = (String) accountInfo.get("mobile_phone_number");
      accountPassword = (String) accountInfo.get("mobile_password");
      if (accountName != null)
        accountText.setText(StringResources.getString(StringIds.reg_phone_account) + accountName);
      if (accountPassword != null)
        passwordText.setText(StringResources.getString(StringIds.reg_phone_pwd) + accountPassword);
    }
  }

  /**
   * Must be called before submitPassword reaches its valid-password branch, and it lets hide close
   * the progress view.
   */
  public void setManualLoginProgress(ManualLoginProgress loginProgress) {
    this.loginProgress = loginProgress;
  }
}

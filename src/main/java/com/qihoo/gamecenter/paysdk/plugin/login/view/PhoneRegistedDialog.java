/*
 * Builds the panel shown when a phone number is already registered, as a RelativeLayout with a
 * title, an account line, a tip, a password row with a clear icon and a confirm button, each
 * anchored BELOW the id of the view before it. show(data) resets the texts and keeps the phone
 * number and token from the map. submitReset then takes one of two paths: it checks a new password
 * (6 to 20 characters, not weak) and starts PhoneRegistedResetPwdTask, or, when the field is
 * empty, passes the phone and token to the navigator for a token login. The listener, watcher and
 * task helpers all get this instance and call back into its package-level fields and methods. The
 * error tip is created on first use above the password row, and show and hide both remove it
 * through clearError.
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
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.paysdk.plugin.res.ViewFactory;
import com.qihoo.gamecenter.sdk.plugin.login.view.ClearClickListener;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.TipShowRunnable;
import com.qihoo.gamecenter.sdk.plugin.login.view.ViewId;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号已注册对话框
 */
public class PhoneRegistedDialog extends RelativeLayout {

    /**
     * The Activity serves as the Context for every child view built here and is passed to SdkUtils
     * when the soft keyboard is hidden.
     */
    Activity activity;

    /**
     * 导航者，处理此Dialog的消息导航
     */
    LoginCallback navigator;

    /**
     * 重置密码流程的账号Name
     */
    private String accountName;

    /**
     * 重置密码流程的Intent参数
     */
    Intent intent;

    /**
     * Dialog中的资源，这里是用来选图片资源
     */
    private ResourceManager resourceManager;

    /**
     * 超时进度条
     */
    ManualLoginProgress loginProgress;

    /**
     * 消息Handler
     */
    Handler handler = new PhoneRegistedHandler(this);

    /**
     * 用来显示输入错误信息的View
     */
    private View errorTipView;

    /**
     * 用于显示手机号的View
     */
    private TextView accountView;

    /**
     * 密码输入框
     */
    EditText passwordInput;

    /**
     * 确定按钮
     */
    Button confirmButton;

    /**
     * 一系列交互事件
     */
    private View.OnClickListener clickListener = new PhoneRegistedClickListener(this);

    /**
     * 密码过长、过短的错误提示
     */
    static String[] errorMessages = {
            String.format(StringResolver.getString(StringIds.reg_pwd_too_long), 20),
            String.format(StringResolver.getString(StringIds.reg_pwd_too_short), 6)
    };

    /**
     * Dialog先显示的手机号
     */
    String phoneNumber = null;

    /**
     * Dialog先显示的Token
     */
    String token = null;

    /**
     * The constructor builds the whole view tree once, and later show and hide calls only change
     * visibility and text. The ids go title, account, tips, password row, then button, and each
     * view anchors BELOW the one before it, so every setId must stay in step with the ordinal used
     * by the next rule.
     */
    public PhoneRegistedDialog(Activity paramActivity, String paramAccountName,
                               Intent paramIntent, LoginCallback paramNavigator) {
        super(paramActivity);
        activity = paramActivity;
        accountName = paramAccountName;
        intent = paramIntent;
        navigator = paramNavigator;
        // The manager is cached because the password row, the clear icon and the error tip all
        // take their backgrounds from it.
        resourceManager = ResourceManager.getInstance(activity);

        ViewFactory.applyBackground(activity, this);

        // The title gets PHONE_REGISTED_TITLE_ID so the account line can anchor below it.
        View titleView = ViewFactory.createTitle(paramActivity, ViewId.PHONE_REGISTED_TITLE_ID.ordinal(), 130, 67108906);
        addView(titleView);

        // 注意，要修改的参数保存在变量里，如accountView
        accountView = ViewFactory.getInstance().createTextView(paramActivity, ViewId.PHONE_REGISTED_ACCOUNT_ID.ordinal(), StringIds.reg_phone_account);

        // The params are full width and content high, under the title. accountView is kept in a
        // field because show() rewrites its text with the phone number.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, ViewId.PHONE_REGISTED_TITLE_ID.ordinal());
        accountView.setLayoutParams(layoutParams);

        addView(accountView);

        // This tip's id is the anchor the password row is placed below.
        TextView tips1 = ViewFactory.getInstance().createTextView(paramActivity, ViewId.PHONE_REGISTED_TIPS_ID.ordinal(), StringIds.reg_phone_used_dlg_tip);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 16dp top margin separates the tip from the account line, and an 8dp bottom margin
        // separates it from the password row.
        layoutParams.topMargin = SdkUtils.dipToPx(paramActivity, 16f);
        layoutParams.bottomMargin = SdkUtils.dipToPx(paramActivity, 8f);
        layoutParams.addRule(RelativeLayout.BELOW, ViewId.PHONE_REGISTED_ACCOUNT_ID.ordinal());
        tips1.setLayoutParams(layoutParams);
        addView(tips1);

        // 密码输入框
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(paramActivity, 47f));
        // The password row has a fixed height of 47dp and sits under the tip.
        layoutParams.addRule(RelativeLayout.BELOW, ViewId.PHONE_REGISTED_TIPS_ID.ordinal());

        LinearLayout lineLayout = new LinearLayout(paramActivity);
        lineLayout.setLayoutParams(layoutParams);
        // This id is the anchor for the confirm button (BELOW) and for the error tip (ABOVE), so
        // it must stay unique within this layout.
        lineLayout.setId(ViewId.PHONE_REGISTED_VIEW_ID.ordinal());

        // A zero width with weight 1 lets the EditText take whatever width remains after the
        // wrap-content label and the 20dp clear icon.
        LinearLayout.LayoutParams eleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        eleParams.weight = 1;

        LinearLayout.LayoutParams textInputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        resourceManager.setBackground(lineLayout, -2046820326);
        lineLayout.setPadding(SdkUtils.dipToPx(paramActivity, 5f), 0, SdkUtils.dipToPx(paramActivity, 8f), 0);
        lineLayout.setGravity(Gravity.CENTER_VERTICAL);

        // 加入文字
        TextView textView1 = new TextView(paramActivity);
        textView1.setTextColor(Color.BLACK);
        textView1.setText(StringResolver.getString(StringIds.reset_pwd_newpwd_txt));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        lineLayout.addView(textView1, textInputParams);

        passwordInput = new EditText(paramActivity);
        passwordInput.setTextColor(Color.BLACK);
        passwordInput.setSingleLine(true);
        passwordInput.setHintTextColor(Color.LTGRAY);
        // The hint is formatted with the same 6 and 20 limits that submitReset enforces.
        passwordInput.setHint(String.format(StringResolver.getString(StringIds.reg_pwd_hint), 6, 20));
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        // 设置颜色为透明
        passwordInput.setBackgroundColor(0);
        // The visible-password variation shows the characters as they are typed instead of masking
        // them.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordInput.setPadding(SdkUtils.dipToPx(activity, 10f), 0, 0, 0);
        // The Done key is delivered to PhoneRegistedEditorActionListener, which holds this dialog.
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setOnEditorActionListener(new PhoneRegistedEditorActionListener(this));

        // 监听焦点事件
        passwordInput.setOnFocusChangeListener(new PhoneRegistedFocusListener(this, paramActivity));

        lineLayout.addView(passwordInput, eleParams);

        // The clear icon starts GONE. ClearClickListener wraps passwordInput, and the icon itself
        // is handed to the text watcher below.
        ImageView clearPwdImg = new ImageView(paramActivity);
        resourceManager.setBackground(clearPwdImg, 67108877);
        clearPwdImg.setVisibility(View.GONE);
        clearPwdImg.setOnClickListener(new ClearClickListener(passwordInput));
        LinearLayout.LayoutParams clearPwdImgParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(paramActivity, 20f), SdkUtils.dipToPx(paramActivity, 20f));
        lineLayout.addView(clearPwdImg, clearPwdImgParams);

        // 密码长度最大限定
        InputFilter[] filters = {new InputFilter.LengthFilter(20)};
        // LengthFilter(20) blocks input past 20 characters, so the length check in submitReset
        // works as a second guard.
        passwordInput.setFilters(filters);
        passwordInput.addTextChangedListener(new PhoneRegistedTextWatcher(this, clearPwdImg));

        addView(lineLayout);

        // The button is created with the shared clickListener. Its existing params are cast to
        // RelativeLayout.LayoutParams and extended, so createButton has to supply params of that
        // type.
        confirmButton = ViewFactory.getInstance().createButton(activity, clickListener, ViewId.I_KNOW_VIEW_ID.ordinal(), StringIds.pay_iknow_btn);
        LayoutParams params = (LayoutParams) confirmButton.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, ViewId.PHONE_REGISTED_VIEW_ID.ordinal());
        params.bottomMargin = SdkUtils.dipToPx(paramActivity, 15F);
        params.topMargin = SdkUtils.dipToPx(paramActivity, 15F);

        confirmButton.setLayoutParams(params);

        addView(confirmButton);
    }

    /**
     * 按服务器返回码取错误提示，未知返回码时返回原提示
     */
    static String getServerErrorMessage(int code, String message) {
        // Known server codes map to localized strings, and any other code returns the message
        // argument unchanged. For example, 105001 falls through to share 105000's login-failed
        // text, and code 999 gives back the message it was passed.
        switch (code) {
            case 221:
                message = StringResolver.getString(StringIds.serverret_account_disabled);
                break;
            case 222:
                message = StringResolver.getString(StringIds.serverret_account_invalid);
                break;
            case 1030:
                message = StringResolver.getString(StringIds.serverret_phonenum_empty);
                break;
            case 1034:
                message = StringResolver.getString(StringIds.serverret_phone_length);
                break;
            case 105000:
            case 105001:
                message = StringResolver.getString(StringIds.serverret_login_failed);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * This static bridge lets helper classes in this package show an error through the private
     * showError.
     */
    static void showErrorTip(PhoneRegistedDialog dialog, String error) {
        dialog.showError(error);
    }

    /**
     * 显示输入错误信息
     *
     * @param error
     */
    private void showError(String error) {
        // The first call builds the tip container and stores it. Later calls only replace the text
        // of its child with id 10001, until clearError removes the container.
        if (errorTipView != null) {
            ((TextView) errorTipView.findViewById(10001)).setText(error);
        } else {
            RelativeLayout errorLayout = new RelativeLayout(activity);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The tip container is placed ABOVE the password row.
            layoutParams.addRule(RelativeLayout.ABOVE, ViewId.PHONE_REGISTED_VIEW_ID.ordinal());
            addView(errorLayout, layoutParams);

            TextView errorTips = new TextView(activity);
            errorTips.setId(10001);
            errorTips.setText(error);
            errorTips.setTextColor(Color.parseColor("#e46052"));
            resourceManager.setBackground(errorTips, -2080374701);
            errorTips.setPadding(4, 0, 4, 0);
            errorTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            errorLayout.addView(errorTips, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The tip starts INVISIBLE, and post queues TipShowRunnable on the UI thread to run
            // after this method returns.
            errorTips.setVisibility(View.INVISIBLE);
            errorTips.post(new TipShowRunnable(errorTips));
            errorTipView = errorLayout;
        }
    }

    /**
     * 清除错误信息
     */
    final void clearError() {
        // Removing the container and nulling the field means the next showError builds a fresh
        // one.
        if (errorTipView != null) {
            removeView(errorTipView);
            errorTipView = null;
        }
    }

    /**
     * 直接提交密码重置处理
     */
    final void submitReset() {
        // Non-empty text goes through three checks in order. The first check that fails refocuses
        // the field, shows its message and sends no request. For example, "abc" (3 characters)
        // stops at the too-short check, and a 10-character string that RegisterUrls.isWeakPassword
        // rejects shows the weak-password text.
        final String password = passwordInput.getText().toString();

        // 顺序为：过短、超长、密码过弱；未输入密码时直接用phone和token登录
        if (TextUtils.isEmpty(password) == false) {
            Logger.debug("TRACE_ACCOUNT", "用户设置了密码，请求重置密码");
            if (password.length() < 6) {
                passwordInput.requestFocus();
                showError(String.format(StringResolver.getString(StringIds.reg_pwd_too_short), 6));

            } else if (password.length() > 20) {
                passwordInput.requestFocus();
                showError(String.format(StringResolver.getString(StringIds.reg_pwd_too_long), 20));

            } else if (RegisterUrls.isWeakPassword(password)) {
                passwordInput.requestFocus();
                showError(StringResolver.getString(StringIds.reg_pwd_poor));

            } else {
                // Only a password that passed all three checks gets here. The keyboard is hidden
                // and the progress is shown, which needs setManualLoginProgress to have been
                // called, and then the task runs with the password.
                SdkUtils.hideSoftInput(activity);
                loginProgress.show("正在重置密码...");
                new PhoneRegistedResetPwdTask(this, password).execute();
            }

        } else {
            // With an empty password, the token-login map is built from the phone and token that
            // show() stored. If show() got no data, both values are null.
            Logger.debug("TRACE_ACCOUNT", "用户没有设置密码，直接使用phone和token登录");
            SdkUtils.hideSoftInput(activity);
            Map<String, String> data = new HashMap<String, String>();
            data.put("token_login_account", phoneNumber);
            data.put("token_login_token", token);
            data.put("login_type", "4");
            data.put("is_local_phone_account", "true");
            navigator.changeTo(2, data, "PhoneRegistedDialog,用户没有设置密码，直接使用phone和token登录");
        }
    }

    /**
     * The panel becomes GONE, the progress is hidden only if one was set, and any error tip is
     * removed.
     */
    public final void hide() {
        setVisibility(View.GONE);
        if (loginProgress != null) {
            loginProgress.hide();
        }
        clearError();
    }

    /**
     * Every call resets the button text and the account label and clears the stored phone and
     * token first, so values from an earlier show are not reused when data is null or lacks the
     * keys.
     */
    public final void show(Map<String, String> data) {
        setVisibility(View.VISIBLE);
        confirmButton.setText(StringResolver.getString(StringIds.reg_start_game));
        clearError();
        accountView.setText(StringResolver.getString(StringIds.reg_phone_account));
        phoneNumber = null;
        token = null;

        if (data != null) {
            phoneNumber = data.get("mobile_phone_number");
            // The token is read from the "mobile_password" key and later sent as
            // token_login_token.
            token = data.get("mobile_password");

            // The phone number is appended to the account label only when it is present. Otherwise
            // the plain label set above stays.
            if (phoneNumber != null) {
                accountView.setText(StringResolver.getString(StringIds.reg_phone_account) + phoneNumber);
            }
        }

        // Focus goes to the account line rather than the password field.
        accountView.requestFocus();
    }

    /**
     * The input is cleared before submitting, so this call always takes the empty-password
     * token-login branch of submitReset.
     */
    public final void resetPassword() {
        passwordInput.setText("");
        submitReset();
    }

    /**
     * This must be set before a valid password is submitted, because submitReset calls
     * loginProgress.show without a null check.
     */
    public void setManualLoginProgress(ManualLoginProgress loginProgress) {
        this.loginProgress = loginProgress;
    }
}

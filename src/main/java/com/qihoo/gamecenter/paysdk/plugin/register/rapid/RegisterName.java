/*
 * Builds and runs a quick account-registration form inside a FrameLayout. The form has a username
 * row, a password row, a row with show-password and contract-agreement controls, a captcha row
 * that starts hidden, and a submit button. checkUsername and register validate the input locally,
 * then pass the username, password and captcha values to the RegisterOperationListener, which
 * answers through onRegisterResult. Tips and the follow-up real-name step are not drawn here; they
 * go to that same listener as named operations. The needVerify flag is shared state: each result
 * first clears it, error 5010 sets it and reveals the captcha row, and register then requires and
 * sends the captcha.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.callback.SdkCallback;
import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.plugin.register.view.MessageDialog;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as a RegisterPage and also as the RegisterResultListener it passes to onRegister, so the
 * server's answer comes back to this same object.
 */
public class RegisterName extends FrameLayout implements RegisterPage, RegisterResultListener {
    View nameRow;
    EditText nameInput;
    ImageView nameClearButton;
    View pwdRow;
    EditText pwdInput;
    ImageView pwdClearButton;
    CustomCheckBox agreeCheckBox;
    LinearLayout securityRow;
    EditText securityInput;
    ImageView securityCodeImage;
    private TextView securityCodeHint;
    /**
     * Value sent as the last argument to onRegister, but only while needVerify is true; otherwise
     * an empty string goes in its place. The catch block in onRegisterResult resets it to an empty
     * string.
     */
    String pendingCode;
    private TextView hintText;
    Activity activity;
    String sdkVersion;
    private ResourceManager resourceHelper;
    private LinearLayout rootLayout;
    /**
     * Set by checkUsername when the name matches the email pattern. onRegisterResult reads it
     * later to pick loginemail or username and the account-type code "6" or "1".
     */
    boolean isEmailAccount = false;
    RegisterOperationListener operationListener;
    private boolean landscape = true;
    /**
     * True when the server has asked for a captcha. It controls whether register demands a
     * captcha, which values go to onRegister, and which field's keyboard shows "done".
     */
    boolean needVerify = false;
    /**
     * Set together with lastCheckTime when the server reports error 1037. checkUsername then
     * rejects the same name locally for three minutes without asking the server again.
     */
    String lastCheckedName = null;
    long lastCheckTime = 0;
    Handler handler = new MessageHandler(this);

    SdkCallback callback = new CaptchaImageLoader(this);

    /**
     * One listener instance is shared by the password and captcha fields, which are the two fields
     * that can carry the keyboard's "done" action.
     */
    private TextView.OnEditorActionListener editorActionListener = new NameEditorActionListener(this);

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     * Children are added in a fixed order: name row, password row, options row, hidden captcha
     * row, and button. Listeners that depend on other views are attached after those views exist.
     */
    public RegisterName(Context context, String sdkVersion, boolean landscape) {
        super(context);
        activity = (Activity) context;
        this.sdkVersion = sdkVersion;
        this.landscape = landscape;
        this.resourceHelper = ResourceManager.getInstance(this.activity);
        Logger.debug("RegisterName", "current orintation is " + this.landscape);

        // Full width and content height; used only for the row holding the show-password and
        // agreement controls.
        LinearLayout.LayoutParams wrapAllParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(SdkUtils.dipToPx(activity, 10.0f), 0, SdkUtils.dipToPx(activity, 10.0f), SdkUtils.dipToPx(activity, 8.0f));
        addView(rootLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Shared by the name and password rows, so both are 47dp tall with a 10dp gap below.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, SdkUtils.dipToPx(activity, 47.0F));
        rootParams.setMargins(0, 0, 0, SdkUtils.dipToPx(activity, 10.0f));

        // Zero width with weight 1 makes a child take whatever width its siblings leave. The same
        // params object is reused for both text inputs, the captcha container and the captcha
        // input.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        cellParams.weight = 1.0f;

        LinearLayout.LayoutParams foldParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        nameRow = new LinearLayout(this.activity);
        LinearLayout nameRootLayout = (LinearLayout) nameRow;
        nameRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.resourceHelper.setBackground(nameRootLayout, -2046820326);
        nameRootLayout.setPadding(SdkUtils.dipToPx(activity, 5.0f), SdkUtils.dipToPx(activity, 4.0f), 0, SdkUtils.dipToPx(activity, 2.0f));
        nameRootLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.addView(nameRootLayout, rootParams);

        // 用户名
        TextView tempTextView = new TextView(activity);
        tempTextView.setTextColor(0xFF000000);
        tempTextView.setText(StringResolver.getString(StringIds.pay_login_user_name_tip));
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        nameRootLayout.addView(tempTextView, foldParams);

        // 用户名输入框
        nameInput = new EditText(activity);
        nameInput.setTextColor(0xFF000000);
        nameInput.setHintTextColor(0xFFCCCCCC);
        nameInput.setHint(StringResolver.getString(StringIds.reg_name_hint));
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        nameInput.setBackgroundColor(Color.TRANSPARENT);
        // Plain text with the visible-password variation, so the typed name is shown as entered
        // rather than masked.
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        nameInput.setPadding(SdkUtils.dipToPx(activity, 10.0f), 0, 0, 0);
        nameInput.setSingleLine();
        // The 100-character cap equals the longest email checkUsername accepts, so a longer name
        // can never be typed.
        InputFilter[] isFilters = {new InputFilter.LengthFilter(100)};
        nameInput.setFilters(isFilters);
        // The clear button starts GONE and is only shown by code that reacts to focus or text
        // changes.
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        nameRootLayout.addView(nameInput, cellParams);

        // 用户名清除按钮
        final int psPadding = SdkUtils.dipToPx(activity, 8.0f);
        nameClearButton = new ImageView(activity);
        this.resourceHelper.setBackground(nameClearButton, 67108877);
        nameClearButton.setVisibility(View.GONE);
        nameClearButton.setOnClickListener(new NameClearListener(this));
        nameClearButton.setPadding(psPadding, psPadding, psPadding, psPadding);
        LinearLayout.LayoutParams nameClearParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 34.0F), SdkUtils.dipToPx(activity, 34.0F));
        nameRootLayout.addView(nameClearButton, nameClearParams);

        pwdRow = new LinearLayout(activity);
        LinearLayout pwdRootLayout = (LinearLayout) pwdRow;
        pwdRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.resourceHelper.setBackground(pwdRootLayout, -2046820326);
        pwdRootLayout.setPadding(SdkUtils.dipToPx(activity, 5.0f), SdkUtils.dipToPx(activity, 4.0f), 0, SdkUtils.dipToPx(activity, 2.0f));
        pwdRootLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.addView(pwdRootLayout, rootParams);

        // 密码
        tempTextView = new TextView(activity);
        tempTextView.setTextColor(0xFF000000);
        tempTextView.setText(StringResolver.getString(StringIds.pay_login_user_pwd_tip));
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        pwdRootLayout.addView(tempTextView, foldParams);

        // 密码输入框
        this.pwdInput = new EditText(activity);
        this.pwdInput.setTextColor(0xFF000000);
        this.pwdInput.setSingleLine();
        this.pwdInput.setHintTextColor(0xFFCCCCCC);
        // The hint is filled with 6 and 20, the same bounds register checks and the length filter
        // below enforces.
        this.pwdInput.setHint(String.format(StringResolver.getString(StringIds.reg_pwd_hint), 6, 20));
        this.pwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        this.pwdInput.setBackgroundColor(Color.TRANSPARENT);
        // The password variation masks the text; ShowPwdListener on the checkbox below can change
        // how it is displayed.
        this.pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.pwdInput.setPadding(SdkUtils.dipToPx(activity, 10.0f), 0, 0, 0);
        this.pwdInput.setOnEditorActionListener(editorActionListener);
        pwdRootLayout.addView(this.pwdInput, cellParams);
        // Caps input at 20 characters, so register's longer-than-20 branch cannot be reached by
        // typing alone.
        InputFilter[] psFilters = {new InputFilter.LengthFilter(20)};
        this.pwdInput.setFilters(psFilters);
        this.pwdInput.addTextChangedListener(new PwdTextWatcher(this));

        // 密码清除按钮
        pwdClearButton = new ImageView(activity);
        this.resourceHelper.setBackground(this.pwdClearButton, 67108877);
        pwdClearButton.setVisibility(View.GONE);
        pwdClearButton.setOnClickListener(new PwdClearListener(this));
        LinearLayout.LayoutParams pwdClearParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 34.0F), SdkUtils.dipToPx(activity, 34.0F));
        pwdRootLayout.addView(pwdClearButton, pwdClearParams);
        pwdClearButton.setPadding(psPadding, psPadding, psPadding, psPadding);

        // 显示密码
        RelativeLayout hpLayout = new RelativeLayout(activity);
        CustomCheckBox hidePwdCheckBox = new CustomCheckBox(activity);
        hidePwdCheckBox.setText(StringResolver.getString(StringIds.reg_show_pwd));
        hidePwdCheckBox.setInSdkVer(sdkVersion);

        // Starts unchecked, which matches the masked input type set on the password field above.
        hidePwdCheckBox.setChecked(false, true);
        hidePwdCheckBox.setTextColor(0xFF000000);
        hidePwdCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        hidePwdCheckBox.setOnClickListener(new ShowPwdListener(this));

        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ps.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        hpLayout.addView(hidePwdCheckBox, ps);

        RelativeLayout.LayoutParams cBoxParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cBoxParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LinearLayout.LayoutParams lpWrapWrap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams protocolParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        protocolParams.setMargins(0, SdkUtils.dipToPx(activity, 5.0f), 0, SdkUtils.dipToPx(activity, 5.0f));

        LinearLayout agreeLayout = new LinearLayout(activity);

        agreeLayout.setOrientation(LinearLayout.HORIZONTAL);

        //  用户协议勾选
        agreeCheckBox = new CustomCheckBox(activity);
        agreeCheckBox.setInSdkVer(sdkVersion);

        // Agreement starts checked. If the user unchecks it, register opens a dialog instead of
        // submitting.
        agreeCheckBox.setChecked(true, true);
        agreeCheckBox.setTextColor(0xFF000000);
        agreeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        agreeLayout.addView(agreeCheckBox, lpWrapWrap);

        // 《用户协议》
        TextView agreeTextView = new TextView(activity);
        agreeTextView.setText(StringResolver.getString(StringIds.reg_user_contract));
        agreeTextView.setOnClickListener(new ContractClickListener(this));
        agreeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        agreeTextView.setTextColor(Color.parseColor("#b8680c"));
        agreeLayout.addView(agreeTextView, lpWrapWrap);

        boolean hasNet = SdkUtils.isNetworkAvailable(activity);

        // Nothing in this constructor assigns hintText, so this block runs only if the field was
        // set by some other path.
        if (this.hintText != null) {

            if (hasNet)
                this.hintText.setTextColor(Color.parseColor("#32a124"));
            else
                hintText.setTextColor(Color.GRAY);

        }

        // The agreement group is pinned to the right edge and the show-password box to the left
        // edge of the same RelativeLayout.
        hpLayout.addView(agreeLayout, cBoxParam);
        rootLayout.addView(hpLayout, wrapAllParams);

        // 安全码
        LinearLayout.LayoutParams paramsMarginTop10 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        paramsMarginTop10.topMargin = SdkUtils.dipToPx(activity, 10.0f);
        securityRow = new LinearLayout(activity);
        securityRow.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(securityRow, paramsMarginTop10);
        // Hidden until the server answers with error 5010. The catch block in onRegisterResult
        // hides it again.
        securityRow.setVisibility(View.GONE);


        // 安全码
        LinearLayout mysafeCodeContainer = new LinearLayout(activity);

        this.resourceHelper.setBackground(mysafeCodeContainer, -2046820326);
        mysafeCodeContainer.setPadding(SdkUtils.dipToPx(activity, 5.0f), SdkUtils.dipToPx(activity, 4.0f), SdkUtils.dipToPx(activity, 5.0f), SdkUtils.dipToPx(activity, 2.0f));

        securityRow.addView(mysafeCodeContainer, cellParams);

        TextView safeTextView1 = new TextView(activity);
        safeTextView1.setTextColor(0xFF000000);
        safeTextView1.setText(StringResolver.getString(StringIds.pay_security_code_tip));
        safeTextView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        mysafeCodeContainer.addView(safeTextView1, foldParams);

        securityInput = new EditText(activity);
        securityInput.setTextColor(0xFF000000);
        securityInput.setSingleLine();
        securityInput.setHint(StringResolver.getString(StringIds.pay_security_code_hint_tip));
        securityInput.setEllipsize(TextUtils.TruncateAt.END);
        securityInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        securityInput.setBackgroundColor(Color.TRANSPARENT);
        // Captcha text is entered unmasked, using the same input type as the username.
        securityInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        securityInput.setOnFocusChangeListener(new SecurityCodeFocusListener(this));
        securityInput.setOnEditorActionListener(editorActionListener);
        securityInput.addTextChangedListener(new SecurityCodeTextWatcher(this));
        mysafeCodeContainer.addView(securityInput, cellParams);


        LinearLayout liv = new LinearLayout(activity);
        liv.setOrientation(LinearLayout.VERTICAL);
        liv.setGravity(Gravity.CENTER);
        securityRow.addView(liv, foldParams);

        securityCodeImage = new ImageView(activity);
        this.resourceHelper.setBackground(securityCodeImage, 67108925);
        LinearLayout.LayoutParams securityCodeImageParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 94.0F), SdkUtils.dipToPx(activity, 34.0F));

        liv.setPadding(SdkUtils.dipToPx(activity, 10.0f), 0, 0, 0);

        liv.addView(securityCodeImage, securityCodeImageParams);

        securityCodeHint = new TextView(activity);
        securityCodeHint.setText(StringResolver.getString(StringIds.pay_click_security_code_tip));
        securityCodeHint.setGravity(Gravity.CENTER);
        securityCodeHint.setTextColor(Color.LTGRAY);
        // The click listener sits on the container around the image and its hint text, so a tap on
        // either one reaches SecurityCodeImageListener.
        liv.setOnClickListener(new SecurityCodeImageListener(this));
        liv.addView(securityCodeHint, foldParams);

        // 注册按钮
        LinearLayout.LayoutParams registButtonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, SdkUtils.dipToPx(activity, 47.0F));
        registButtonParams.setMargins(0, SdkUtils.dipToPx(activity, 10.0f), 0, 0);
        Button registButton = new Button(activity);
        registButton.setText(StringResolver.getString(StringIds.reg_btn));
        registButton.setOnClickListener(new SubmitClickListener(this));
        registButton.setTextColor(0xFFFFFFFF);
        registButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        // Gives the button three resource arguments for its background, unlike the single-argument
        // calls used for the rows.
        this.resourceHelper.setBackground(registButton, -2046820266, -2046820265, 0);
        registButton.setPadding(SdkUtils.dipToPx(activity, 7.0f), SdkUtils.dipToPx(activity, 13.0f),
                SdkUtils.dipToPx(activity, 7.0f), SdkUtils.dipToPx(activity, 13.0f));
        rootLayout.addView(registButton, registButtonParams);

        // Runs with needVerify still false, so only the name and password fields get keyboard
        // actions here and the captcha field keeps its default.
        updateImeOptions();

        // Focus listeners are attached last, after every view they might touch has been created.
        nameInput.setOnFocusChangeListener(new NameFocusListener(this));
        pwdInput.setOnFocusChangeListener(new PasswordFocusListener(this));

    }

    // 本地校验通过后异步检查用户名
    static void checkUsernameAvailable(RegisterName registerName, String username) {
        // The server lookup starts only for names that pass the local rules. A name that fails
        // shows a tip through checkUsername and no task is started.
        if (registerName.checkUsername(username)) {
            new AccountExistenceCheckTask(registerName, username).execute(new Void[0]);
        }
    }

    // 只显示其中一个清除按钮
    static void switchClearButtons(RegisterName registerName, boolean showPwdClear) {
        if (showPwdClear) {
            registerName.nameClearButton.setVisibility(View.GONE);
            registerName.pwdClearButton.setVisibility(View.VISIBLE);
        } else {
            registerName.nameClearButton.setVisibility(View.VISIBLE);
            registerName.pwdClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a listener. Otherwise it sends the text and the row to anchor it to as
     * a Pair under "to_show_tips".
     */
    final void showTips(String tips, View anchor) {
        if (operationListener != null) {
            operationListener.onOperation("to_show_tips", new Pair<String, View>(tips, anchor));
        }
    }

    final boolean checkUsername(String username) {
        boolean result = false;
        // Reset on every call so a stale email flag cannot survive after the name is edited into a
        // plain username.
        isEmailAccount = false;
        Logger.debug("RegisterName", "to check username +++++++ " + username);
        // Example: the server returned 1037 for "bob" at time T. Checking "bob" again at T+120000
        // ms is rejected locally; at T+180001 ms the remaining rules decide.
        if (!TextUtils.isEmpty(lastCheckedName) && lastCheckedName.equals(username)
                && System.currentTimeMillis() - lastCheckTime <= 180000L) // 3分钟
            showTips(StringResolver.getString(StringIds.reg_account_used), nameRow);
        else if (TextUtils.isEmpty(username))
            showTips(StringResolver.getString(StringIds.reg_name_empty), nameRow);
        else if (username.length() < 2)
            showTips(String.format(StringResolver.getString(StringIds.reg_name_too_short), 2), nameRow);
        else if (TextUtils.isDigitsOnly(username))
            showTips(StringResolver.getString(StringIds.reg_name_only_digit), nameRow);
        else if (username.toUpperCase(Locale.getDefault()).startsWith("360U"))
            showTips(StringResolver.getString(StringIds.reg_name_start_360U), nameRow);
        else if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", username)) { // 邮箱
            // Emails skip the 14-character and character-set rules below and are bounded only by
            // the 100-character limit.
            isEmailAccount = true;
            if (username.length() > 100)
                showTips(String.format(StringResolver.getString(StringIds.reg_mail_too_long), 100), nameRow);
            else
                result = true;
        } else if (username.length() > 14) {
            // Non-email names allow at most 14 characters. A name reaches this branch only if it
            // failed the email pattern.
            showTips(String.format(StringResolver.getString(StringIds.reg_name_too_long), 14), nameRow);
        } else if (!isEmailAccount
                && RegisterUrls.containsChinese(username)) { // 用户名中不能包含汉字
            showTips(StringResolver.getString(StringIds.reg_name_have_chinese), nameRow);
        } else if (!isEmailAccount
                && !Pattern.matches("[a-z0-9A-Z_]+", username)) { // 不能包含非英文字符
            // Only ASCII letters, digits and underscore pass here, so a name such as "bob-1" is
            // rejected.
            showTips(StringResolver.getString(StringIds.reg_name_with_special), nameRow);
        } else
            result = true;

        return result;
    }

    /**
     * Counterpart of showTips: sends "to_hide_tips" with no payload, and does nothing without a
     * listener.
     */
    final void hideTips() {
        if (operationListener != null) {
            operationListener.onOperation("to_hide_tips", null);
        }
    }

    /**
     * The last visible field gets IME_ACTION_DONE and the fields before it get NEXT. When the
     * captcha row is in use, "done" moves from the password field to the captcha field.
     */
    final void updateImeOptions() {
        if (needVerify) {
            nameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            pwdInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            securityInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            nameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            pwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    // 校验用户名、密码、安全码和协议勾选后提交注册
    static void register(RegisterName registerName) {
        // Stays false unless the password passes all four checks, and it controls whether the
        // captcha and agreement stage is reached.
        boolean pwdValid = false;
        Logger.debug("RegisterName", "------------ register begin ------------------ ");
        // Hides the keyboard before validating so any tip or dialog that follows is not covered by
        // it.
        SdkUtils.hideSoftInput(registerName.activity);
        String username = registerName.nameInput.getText().toString();
        // A bad name stops here. checkUsername has already shown the tip, so only focus is moved.
        if (!registerName.checkUsername(username)) {
            registerName.nameInput.requestFocus();
        } else {
            String password = registerName.pwdInput.getText().toString();
            Logger.debug("RegisterName", "to check password");
            if (TextUtils.isEmpty(password)) {
                registerName.showTips(StringResolver.getString(StringIds.reg_pwd_empty), registerName.pwdRow);
            } else if (password.length() < 6) {
                registerName.showTips(String.format(StringResolver.getString(StringIds.reg_pwd_too_short), 6),
                        registerName.pwdRow);
            } else if (password.length() > 20) {
                registerName.showTips(String.format(StringResolver.getString(StringIds.reg_pwd_too_short), 20),
                        registerName.pwdRow);
            } else if (!RegisterUrls.isWeakPassword(password)) {
                pwdValid = true;
            } else {
                registerName.showTips(StringResolver.getString(StringIds.reg_pwd_poor), registerName.pwdRow);
            }
            if (!pwdValid) {
                registerName.pwdInput.requestFocus();
            } else {
                Logger.debug("RegisterName", "username and password check ok");
                String securityCode = registerName.securityInput.getText().toString();
                // An empty captcha blocks submission only while needVerify is true. Without
                // verification the field's content is ignored.
                if (TextUtils.isEmpty(securityCode) && registerName.needVerify) {
                    registerName.securityInput.requestFocus();
                    registerName.showTips(StringResolver.getString(StringIds.pay_security_code_hint_tip),
                            registerName.securityRow);
                } else if (!registerName.agreeCheckBox.isChecked()) {
                    MessageDialog contractDialog = new MessageDialog(registerName.activity, registerName.sdkVersion);
                    contractDialog.addMessage(StringResolver.getString(StringIds.reg_approve_contract));
                    contractDialog.setCancelButton(StringResolver.getString(StringIds.reg_cancle),
                            new ContractCancelListener(registerName));
                    contractDialog.setConfirmButton(StringResolver.getString(StringIds.reg_back_check),
                            new ContractBackCheckListener(registerName));
                    contractDialog.setCancelable(true);
                    contractDialog.show();
                } else if (registerName.operationListener != null) {
                    // Without verification, empty strings replace the captcha and pendingCode, so
                    // only username and password carry data. This object is passed as the result
                    // listener.
                    registerName.operationListener.onRegister(username, password,
                            !registerName.needVerify ? "" : securityCode,
                            registerName.needVerify ? registerName.pendingCode : "", registerName);
                }
            }
        }
    }

    /**
     * Hides both clear buttons, unlike switchClearButtons, which always leaves one of them
     * visible.
     */
    static void hideClearButtons(RegisterName registerName) {
        registerName.nameClearButton.setVisibility(View.GONE);
        registerName.pwdClearButton.setVisibility(View.GONE);
    }

    /**
     * Only raises the flag and always returns true. It does not show the captcha row or update
     * keyboard actions; those happen in onRegisterResult's 5010 case.
     */
    static boolean enableVerify(RegisterName registerName) {
        registerName.needVerify = true;
        return true;
    }

    /**
     * Used as the anchor view when tips about the password are shown.
     */
    public final View getPwdRow() {
        return pwdRow;
    }

    /**
     * Used as the anchor view when tips about the username are shown.
     */
    public final View getNameRow() {
        return nameRow;
    }

    /**
     * Required for submission and for showing tips. While it is null, showTips, hideTips and the
     * final step of register do nothing.
     */
    public void setOperationListener(RegisterOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Builds no child views and does not set activity or resourceHelper, so every method that
     * touches the inputs or rows needs the other constructor to have run.
     */
    public RegisterName(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onRegisterResult(Map reMap) {
        Logger.debug("RegisterName", "++++++++++++++ register ok result = " + reMap.get("http_error_code"));
        MessageDialog dlg = null;
        try {
            // Cleared before the errno is read, so verification stays on only if this result is
            // 5010 or 5011 again.
            needVerify = false;
            // A non-"0" HTTP code leaves errno at -1, which reaches the default case: the error is
            // logged and a toast is shown.
            int errno = -1;
            String errmsg = null;
            JSONObject jsonObject = null;

            if ("0".equalsIgnoreCase((String) reMap.get("http_error_code"))) {
                jsonObject = new JSONObject((String) reMap.get("result"));
                errno = jsonObject.getInt("errno");
                errmsg = jsonObject.getString("errmsg");
            }

            switch (errno) {
                case 0: // 注册成功
                    // A missing data object or missing field throws JSONException, so an
                    // incomplete success payload ends in the catch block rather than a partial
                    // login.
                    jsonObject = jsonObject.getJSONObject("data");
                    String username = jsonObject.getString("username");
                    String qid = jsonObject.getString("qid");
                    String loginemail = jsonObject.getString("loginemail");
                    String password = jsonObject.getString("password");
                    if (operationListener != null) {
                        // The list order is: account (email or name), password, type code, qid.
                        // The listener receiving "to_real_name_register" reads them by that
                        // position.
                        List<String> usernameList = new ArrayList<String>();
                        usernameList.add(isEmailAccount ? loginemail : username);
                        usernameList.add(password);
                        usernameList.add(isEmailAccount ? "6" : "1");
                        usernameList.add(qid);
                        operationListener.onOperation("to_real_name_register", usernameList);
                    } else {
                        // Used only when no listener is set; it shows a success message with the
                        // username filled in.
                        dlg = new MessageDialog(activity, sdkVersion);
                        dlg.setConfirmButton(StringResolver.getString(StringIds.confirm),
                                null);
                        username = String.format(StringResolver.getString(StringIds.reg_success), username);
                        dlg.addMessage(username);
                        dlg.setCancelable(false);
                        dlg.show();
                    }
                    break;
                case 213: // 用户名已被注册，请换一个
                    nameInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_name_used), nameRow);
                    break;
                case 215:
                    nameInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_name_vacant), nameRow);
                    break;
                case 225:
                    nameInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_name_invalid), nameRow);
                    break;
                case 231:
                    nameInput.requestFocus();
                    showTips(String.format(StringResolver.getString(StringIds.reg_name_too_long), 14), nameRow);
                    break;
                case 232:
                    nameInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_mail_format), nameRow);
                    break;
                case 1030:
                    nameInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_account_vacant), nameRow);
                    break;
                case 1033:
                    nameInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_account_type), nameRow);
                    break;
                case 1034:
                    nameInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_account_length), nameRow);
                    break;
                case 1035: // 此帐号不合法
                    nameInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_account_invalid), nameRow);
                    break;
                case 1037:// 用户名已被注册，请换一个
                    // Records the rejected name so checkUsername can refuse it locally for three
                    // minutes. The time is stored only for a non-empty name, so an empty name
                    // never starts that window.
                    lastCheckedName = nameInput.getText().toString();
                    if (!TextUtils.isEmpty(lastCheckedName))
                        lastCheckTime = System.currentTimeMillis();
                    nameInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_account_used),
                            nameRow);
                    break;
                case 1060: // 密码不合法
                    // Both password errors clear the field and focus it, so the user retypes from
                    // an empty field.
                    pwdInput.setText("");
                    pwdInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_pwd_invalid), pwdRow);
                    break;
                case 1070: // 密码不合法
                    pwdInput.setText("");
                    pwdInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_pwd_poor), pwdRow);
                    break;
                // Codes 1250 to 1252 show a tip on the name row without moving focus.
                case 1250:
                    showTips(StringResolver.getString(StringIds.reg_req_source), nameRow);
                    break;
                case 1251:
                    showTips(StringResolver.getString(StringIds.reg_encryption_invalid), nameRow);
                    break;
                case 1252:
                    showTips(StringResolver.getString(StringIds.reg_mid_invalid), nameRow);
                    break;
                case 5010:
                    // Turns on verification, reveals the captcha row and moves the "done" keyboard
                    // action to the captcha field before focusing it.
                    needVerify = true;
                    securityRow.setVisibility(View.VISIBLE);
                    updateImeOptions();
                    securityInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_verify_need), securityRow);
                    break;
                case 5011:
                    // Wrong captcha: the flag is set again because it was cleared at the top. The
                    // row is not shown here, since a 5011 follows an earlier 5010 that already
                    // revealed it.
                    needVerify = true;
                    securityInput.setText("");
                    securityInput.requestFocus();
                    showTips(StringResolver.getString(StringIds.reg_verify_error), securityRow);
                    break;
                default:
                    Logger.error("RegisterName", errno + " | " + errmsg);
                    ToastUtil.show(getContext(), StringResolver.getString(StringIds.io_exception),
                            Toast.LENGTH_SHORT, Gravity.BOTTOM);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideTips();
            pendingCode = "";
            pwdInput.setText("");
            nameInput.setText("");
            securityInput.setText("");
            nameInput.clearFocus();
            pwdInput.clearFocus();
            securityRow.setVisibility(View.GONE);
            ToastUtil.show(getContext(), StringResolver.getString(StringIds.io_exception),
                    Toast.LENGTH_SHORT, Gravity.BOTTOM);
        }
        if (dlg != null) {
            dlg.setCancelable(false);
            dlg.show();
        }
    }

    /**
     * Prefills the username. A null or empty account leaves the field unchanged. setText also
     * fires the field's NameTextWatcher, as typing would.
     */
    public void setAccount(String account) {
        if (!TextUtils.isEmpty(account)) {
            nameInput.setText(account);
        }
    }
}

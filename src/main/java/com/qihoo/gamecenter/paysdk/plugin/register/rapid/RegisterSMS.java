/*
 * Builds a scrollable registration page whose only input is a password, checks that password and
 * the device, and then hands registration off to an operation listener. The listener classes built
 * here receive this instance and use its package-private fields (activity, operationListener,
 * passwordInput and others) as shared state. attemptRegister checks, in order, for an empty
 * password, a length of 6 to 20, a weak password, a ready SIM and the agreement box, then calls
 * operationListener.onRegister with this page as the result listener. onRegisterResult then reads
 * a JSON result and, depending on its error number, forwards the account data, opens a dialog or
 * shows an inline error. showError builds the inline error view once and reuses it until hideError
 * removes it.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.plugin.register.view.MessageDialog;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速注册主界面
 * 
 */
public class RegisterSMS extends FrameLayout implements RegisterPage, RegisterResultListener{

    // Log tag
    static final String TAG = RegisterSMS.class.getSimpleName();
    // Password limit tip
    static String[] PWD_LIMIT_MESSAGES = {
        // Limit long length
        String.format(StringResolver.getString(StringIds.reg_pwd_too_long), 20),
        // Limit short length
        String.format(StringResolver.getString(StringIds.reg_pwd_too_short), 6)
    };
    // UI handler
    Handler uiHandler = new RegisterSMSHandler(this);
    
    // 父Activity
    Activity activity;
    // sdk版本号
    String sdkVer;

    // 主布局
    private LinearLayout mainLayout;
    // 密码布局
    private View passwordRow;
    // 密码
    EditText passwordInput;
    // 错误提示
    View errorTipView;
    // 同意协议
    CustomCheckBox agreementCheckBox;
    // 协议
    private TextView contractText;
    
    // Theme resources
    private ResourceManager themeResources;
    // Scroll content
    FrameLayout scrollContent;
    // Operation listener
    RegisterOperationListener operationListener;
    
    /**
     * The context is cast to Activity, so any other kind of context fails with ClassCastException
     * before any view is built.
     */
    public RegisterSMS(Context context, String sdkVer, boolean chooseByMobileTab) {
        super(context);

        activity = (Activity) context;
        this.sdkVer = sdkVer;
        // Theme resources supply the backgrounds and icons that are set below by numeric id.
        themeResources = ResourceManager.getInstance(activity);
            
        setBackgroundColor(Color.WHITE);

        // A ScrollView holds all the content, so the form can scroll when it is taller than the
        // screen; the fading edge and scroll bar are turned off.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setFadingEdgeLength(0);
        scrollView.setVerticalScrollBarEnabled(false);
        this.addView(scrollView);

        // scrollContent is a FrameLayout, so the full-size error layer that showError adds later
        // is stacked over mainLayout and not placed in line with it.
        scrollContent = new FrameLayout(activity);
        scrollView.addView(scrollContent);

        // Shared params for full-width text rows: 5dip margin above and 7dip below, used for both
        // hint texts and the show-password box.
        final LinearLayout.LayoutParams paramsWW = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsWW.setMargins(0, SdkUtils.dipToPx(activity, 5.0f), 0, SdkUtils.dipToPx(activity, 7.0f));

        // Vertical column with 30dip side padding that holds every form element, in the order they
        // are added.
        mainLayout = new LinearLayout(activity);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(SdkUtils.dipToPx(activity, 30.0f), 0, SdkUtils.dipToPx(activity, 30.0f),
                0);

        scrollContent.addView(mainLayout, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TextView desc = new TextView(activity);
        desc.setTextColor(Color.BLACK);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        desc.setText(StringResolver.getString(StringIds.reg_phone_tips1));
        desc.setPadding(0, SdkUtils.dipToPx(activity, 7.0f), 0, 0);

        mainLayout.addView(desc, paramsWW);
        
        // Password row params: full width, a fixed 47dip height and 7dip vertical margins.
        final LinearLayout.LayoutParams paramsRow = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47.0f));
        paramsRow.setMargins(0, SdkUtils.dipToPx(activity, 7.0f), 0, SdkUtils.dipToPx(activity, 7.0f));
        
        // Zero width with weight 1 lets the password field fill whatever space is left after the
        // label and the clear icon.
        final LinearLayout.LayoutParams paramsWWw0 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsWWw0.weight = 1.0f;
        final LinearLayout.LayoutParams paramsWWHCT = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        
        // Horizontal row of label, input and clear icon, centered vertically; its top edge is
        // later used to position the error tooltip.
        passwordRow = new LinearLayout(activity);
        ((LinearLayout)passwordRow).setOrientation(LinearLayout.HORIZONTAL);
        themeResources.setDrawable(passwordRow, -2046820326);
        ((LinearLayout)passwordRow).setPadding(SdkUtils.dipToPx(activity, 5.0f), 0, SdkUtils.dipToPx(activity, 8.0f), 0);
        ((LinearLayout)passwordRow).setGravity(Gravity.CENTER_VERTICAL);
               
        mainLayout.addView(passwordRow, paramsRow);
        
        TextView passwordLabel = new TextView(activity);
        passwordLabel.setTextColor(Color.BLACK);
        passwordLabel.setText(StringResolver.getString(StringIds.pay_login_user_pwd_tip));
        passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        ((LinearLayout)passwordRow).addView(passwordLabel, paramsWWHCT);
        
        passwordInput = new EditText(activity);
        passwordInput.setTextColor(Color.BLACK);
        passwordInput.setSingleLine(true);
        passwordInput.setHintTextColor(Color.LTGRAY);
        // The hint shows the allowed range, 6 to 20, which are the same bounds attemptRegister
        // enforces.
        passwordInput.setHint(String.format(StringResolver.getString(StringIds.reg_pwd_hint),
                6, 20));
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        // The password variation masks the typed characters until the show-password box changes
        // it.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setPadding(SdkUtils.dipToPx(activity, 10.0f), 0, 0, 0);

        // The keyboard shows a Done action, which is handled by SmsEditorActionListener built with
        // this page.
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setOnEditorActionListener(new SmsEditorActionListener(this));
        // Focus on the field brings up the soft keyboard through SoftInputFocusListener.
        passwordInput.setOnFocusChangeListener(new SoftInputFocusListener(this));
        ((LinearLayout)passwordRow).addView(passwordInput, paramsWWw0);
        
        // The clear icon starts hidden; the text watcher attached below is given this icon along
        // with the page.
        ImageView clearPassword = new ImageView(activity);
        themeResources.setDrawable(clearPassword, 67108877);
        clearPassword.setVisibility(View.GONE);
        clearPassword.setOnClickListener(new ClearPasswordClickListener(this));
        ((LinearLayout)passwordRow).addView(clearPassword, new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 20.0f), SdkUtils.dipToPx(activity, 20.0f)));
        
        // The length filter caps typed input at 20 characters, which matches the upper bound
        // checked in attemptRegister.
        InputFilter[] filters = {
                new InputFilter.LengthFilter(20)
        };
        passwordInput.setFilters(filters);
        passwordInput.addTextChangedListener(new SmsInputWatcher(this, clearPassword));

        CustomCheckBox displayPassword = new CustomCheckBox(activity);
        displayPassword.setText(StringResolver.getString(StringIds.reg_show_pwd));
        displayPassword.setInSdkVer(sdkVer);
        // The show-password box starts unchecked, which matches the masked input type set above.
        displayPassword.setChecked(false, true);
        displayPassword.setTextColor(Color.BLACK);
        displayPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        displayPassword.setOnClickListener(new ShowPasswordClickListener(this));
       
        mainLayout.addView(displayPassword, paramsWW);
        
        final LinearLayout.LayoutParams paramsRegister = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47.0f));
        paramsRegister.setMargins(0, SdkUtils.dipToPx(activity, 5.0f), 0, SdkUtils.dipToPx(activity, 5.0f));
        
        // The register button is 47dip tall with 5dip margins, and its clicks go to
        // SmsClickListener built with this page.
        Button btnRegister = new Button(activity);
        btnRegister.setText(StringResolver.getString(StringIds.reg_btn));
        themeResources.setBackground(btnRegister, -2046820336, -2046820335, 0);
        btnRegister.setPadding(SdkUtils.dipToPx(activity, 7.0f), SdkUtils.dipToPx(activity, 13.0f), SdkUtils.dipToPx(activity, 7.0f), SdkUtils.dipToPx(activity, 13.0f));
        btnRegister.setOnClickListener(new SmsClickListener(this));
        btnRegister.setTextColor(Color.WHITE);
        btnRegister.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);

        mainLayout.addView(btnRegister, paramsRegister);
        
        // The agreement row sits between the register button and the gray hint at the bottom.
        mainLayout.addView(buildAgreement());

        // The desc variable is reused for the lower hint, which is gray with extra 12dip line
        // spacing.
        desc = new TextView(activity);
        desc.setText(StringResolver.getString(StringIds.reg_phone_tips2));
        desc.setLineSpacing(SdkUtils.dipToPx(activity, 12.0f), 1.0f);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        desc.setTextColor(Color.LTGRAY);

        mainLayout.addView(desc, paramsWW);
    }

    /**
     * 构建同意协议布局
     */
    private LinearLayout buildAgreement() {
        // Both children of the agreement row use these wrap-content params.
        final LinearLayout.LayoutParams paramsWrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).setMargins(0, SdkUtils.dipToPx(activity, 5.0f), 0,
                SdkUtils.dipToPx(activity, 5.0f));

        LinearLayout agreementLayout = new LinearLayout(activity);
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The agreement box starts checked; attemptRegister will not register while it is
        // unchecked.
        agreementCheckBox = new CustomCheckBox(activity);
        agreementCheckBox.setInSdkVer(sdkVer);
        agreementCheckBox.setChecked(true, true);
        agreementCheckBox.setTextColor(Color.BLACK);
        agreementCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        agreementLayout.addView(agreementCheckBox, paramsWrap);

        // The contract text is kept in the contractText field as well as in a local variable.
        TextView contract = contractText = new TextView(activity);
        contract.setText(StringResolver.getString(StringIds.reg_user_contract));
        contract.setOnClickListener(new ContractClickListener(this));
        contract.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        contract.setTextColor(Color.parseColor("#32a124"));
        agreementLayout.addView(contract, paramsWrap);

        // The contract link is green when a network is available at build time and gray when none
        // is; nothing else in this class changes that color.
        boolean enabled = SdkUtils.isNetworkAvailable(activity);
        if (contractText != null) {
            if (enabled) {
                contractText.setTextColor(Color.parseColor("#32a124"));
            } else {
                contractText.setTextColor(Color.GRAY);
            }
        }
        return agreementLayout;
    }
    
    /**
     * 构建提示错误布局
     * 
     * @param text 错误提示文本
     */
    final void showError(String text) {
        // Reuse path: only the text of the existing tooltip changes, found by the id 10001 that is
        // set below.
        if (errorTipView != null) {
            ((TextView) errorTipView.findViewById(10001)).setText(text);
            return;
        }

        // The first call builds a full-size layer inside scrollContent so the tooltip can be
        // placed over mainLayout.
        final FrameLayout errorTipLayout = new FrameLayout(activity);
        scrollContent.addView(errorTipLayout, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // passwordRow's top is read at this moment and passed to TooltipPositioner; before the
        // first layout, getTop returns 0.
        int top = passwordRow.getTop();

        final TextView text0 = new TextView(activity);
        text0.setId(10001);
        text0.setText(text);
        text0.setTextColor(Color.parseColor("#e46052"));
        themeResources.setDrawable(text0, -2080374701);
        text0.setPadding(4, 0, 4, 0);
        text0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        errorTipLayout.addView(text0, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The tooltip starts invisible, and post defers the positioner to the view's message
        // queue, so it runs after this method returns.
        text0.setVisibility(View.INVISIBLE);

        text0.post(new TooltipPositioner(this, errorTipLayout, top, text0));

        // Storing the layer sends later calls down the reuse path and lets hideError remove it.
        errorTipView = errorTipLayout;
    }

    /**
     * 校验密码、SIM卡及协议后发起注册
     */
    static void attemptRegister(RegisterSMS sms) {
        // Checks run in order and stop at the first failure. For example, a 5-character password
        // focuses the field and shows the too-short message before the SIM or the agreement box
        // are looked at.
        String password = sms.passwordInput.getText().toString();
        int simState = ((TelephonyManager) sms.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        if (TextUtils.isEmpty(password)) {
            sms.passwordInput.requestFocus();
            sms.showError(StringResolver.getString(StringIds.reg_pwd_empty));
        } else if (password.length() < 6) {
            // Length bounds are 6 to 20 inclusive, so 6 and 20 characters both pass on to the
            // weakness check.
            sms.passwordInput.requestFocus();
            sms.showError(String.format(StringResolver.getString(StringIds.reg_pwd_too_short), 6));
        } else if (password.length() > 20) {
            sms.passwordInput.requestFocus();
            sms.showError(String.format(StringResolver.getString(StringIds.reg_pwd_too_long), 20));
        } else if (RegisterUrls.isWeakPassword(password)) {
            // The weakness test from RegisterUrls runs only after both length checks have passed.
            sms.passwordInput.requestFocus();
            sms.showError(StringResolver.getString(StringIds.reg_pwd_poor));
        } else if (simState != TelephonyManager.SIM_STATE_READY) {
            // 无可用SIM卡，提示改用用户名注册
            new MessageDialog(sms.activity, sms.sdkVer);
            // Without a ready SIM, a cancelable dialog offers to switch to username registration
            // through NoSimToNameListener.
            MessageDialog registerDialog = new MessageDialog(sms.activity, sms.sdkVer);
            registerDialog.setConfirmButton(StringResolver.getString(StringIds.reg_name_tab),
                    new NoSimToNameListener(sms));
            registerDialog.addMessage(StringResolver.getString(StringIds.reg_phone_no_sim));
            registerDialog.setCancelable(true);
            registerDialog.show();
        } else if (!sms.agreementCheckBox.isChecked()) {
            // 未同意用户协议
            MessageDialog registerDialog = new MessageDialog(sms.activity, sms.sdkVer);
            // When the agreement is unchecked, the cancel button finishes the activity and the
            // confirm button uses BackCheckListener.
            registerDialog.addMessage(StringResolver.getString(StringIds.reg_approve_contract));
            registerDialog.setCancelButton(StringResolver.getString(StringIds.reg_cancle),
                    new CancelFinishListener(sms));
            registerDialog.setConfirmButton(StringResolver.getString(StringIds.reg_back_check),
                    new BackCheckListener(sms));
            registerDialog.setCancelable(true);
            registerDialog.show();
        } else if (sms.operationListener != null) {
            // Once every check has passed, only the password is sent and the other onRegister
            // values are null; if no listener is set, nothing happens.
            sms.operationListener.onRegister(null, password, null, null, sms);
        }
    }

    /**
     * 移除错误提示
     */
    static void hideError(RegisterSMS sms) {
        // Does nothing when no tooltip is shown; clearing the field lets the next showError build
        // a fresh one.
        if (sms.errorTipView != null) {
            sms.scrollContent.removeView(sms.errorTipView);
            sms.errorTipView = null;
        }
    }

    /**
     * 切换到用户名注册
     */
    static void toNameRegister(RegisterSMS sms) {
        // Does nothing when no operation listener is set.
        if (sms.operationListener != null) {
            sms.operationListener.onOperation("to_name_register", null);
        }
    }

    /**
     * Ends the host activity, which closes this page.
     */
    static void finishActivity(RegisterSMS sms) {
        sms.activity.finish();
    }
    
    @Override
    public final void onRegisterResult(Map data) {
        // The switch fills registerDialog and dialogTips, and the shared block after the try shows
        // any dialog it built.
        MessageDialog registerDialog = null;
        String dialogTips = null;
        
        Logger.debug("check", "register result received");
        try {
            // data must hold the JSON text under "result"; a JSONException from parsing or from a
            // missing key is printed, and no dialog appears because every case only creates its
            // dialog after its JSON reads.
            JSONObject json = new JSONObject((String) data.get("result"));
            int errno = json.getInt("regist_errno");
            switch (errno) {
                // Code 0 is success. With a listener, the list [number, password, "4", qid] goes
                // back through "to_back_by_titlebar" and no dialog is shown; without one, a
                // success dialog with the number and a plain confirm button appears.
                case 0:
                    {
                        final String number = json.getString("mobile_phone_number");
                        final String password = json.getString("mobile_password");
                        final String qid = json.getString("qid");
                        if (operationListener != null) {
                        	// 回传注册结果数据
                            List list = new ArrayList();
                            list.add(number);
                            list.add(password);
                            list.add("4");
                            list.add(qid);
                            operationListener.onOperation("to_back_by_titlebar", list);
                        } else {
                        	// 注册提示
                            dialogTips = String.format(StringResolver.getString(StringIds.reg_success), number);

                            registerDialog = new MessageDialog(activity, sdkVer);
                            registerDialog.setConfirmButton(StringResolver.getString(StringIds.confirm), null);
                        }
                    }
                    break;
                // Code 1030 is an invalid phone; the dialog's only button switches to username
                // registration.
                case 1030:
                    dialogTips = StringResolver.getString(StringIds.reg_phone_invalid);

                    registerDialog = new MessageDialog(activity, sdkVer);
                    registerDialog.setConfirmButton(StringResolver
                            .getString(StringIds.reg_name_tab), new InvalidPhoneToNameListener(this));
                    break;
                // Codes 1060 and 1070 show inline errors beside the password and leave
                // registerDialog null, so no dialog follows.
                case 1060:
                    showError(StringResolver.getString(StringIds.reg_pwd_invalid));
                    break;
                case 1070:
                    showError(StringResolver.getString(StringIds.reg_pwd_poor));
                    break;
                // Code 1037 means the number is already in use: the cancel button switches to
                // username registration, and the confirm button finishes the activity to go back
                // to login.
                case 1037:
                    dialogTips = StringResolver.getString(StringIds.reg_phone_inuse);

                    registerDialog = new MessageDialog(activity, sdkVer);
                    registerDialog.setCancelButton(StringResolver
                            .getString(StringIds.reg_name_tab), new InUseToNameListener(this));
                    registerDialog.setConfirmButton(StringResolver
                            .getString(StringIds.reg_back_login), new BackLoginFinishListener(this));
                    break;
                // Any other code shows the invalid-phone message with a button that switches to
                // username registration.
                default:
                    registerDialog = new MessageDialog(activity, sdkVer);
                    dialogTips = StringResolver.getString(StringIds.reg_phone_invalid);

                    registerDialog.setConfirmButton(StringResolver
                            .getString(StringIds.reg_name_tab), new DefaultToNameListener(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every dialog that comes from a register result gets setCancelable(false), unlike the
        // cancelable dialogs in attemptRegister.
        if (registerDialog != null) {
            registerDialog.addMessage(dialogTips);
            registerDialog.setCancelable(false);
            registerDialog.show();
        }
    }

    /**
     * Without a listener, attemptRegister stops after its checks and a successful result opens a
     * dialog in place of forwarding the account data.
     */
    public void setOperationListener(RegisterOperationListener operationListener) {
        this.operationListener = operationListener;
    }
}

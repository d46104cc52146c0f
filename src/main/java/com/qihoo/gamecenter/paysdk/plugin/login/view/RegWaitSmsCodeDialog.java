/*
 * Builds the SMS-code step of phone registration as a RelativeLayout with a title, a waiting tip,
 * a row holding a numeric code field beside a resend button, and a register button, each anchored
 * BELOW the previous id. show(data) reads the phone number, clears the field and restarts a
 * 120-second countdown on the resend button. A Handler drives the countdown by posting
 * RegWaitSmsCodeTickRunnable once a second, which calls back into tickCountdown. submitRegister
 * needs a non-empty code and a known phone number before it shows progress and starts
 * RegWaitSmsCodeRegisterTask. The listener, watcher and task helpers get this instance and use its
 * package-level fields, and the error tip is built on first use above the input row.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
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
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.TipShowRunnable;
import com.qihoo.gamecenter.sdk.plugin.login.view.ViewId;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.Map;

/**
 * 短信验证码输入对话框
 */
public class RegWaitSmsCodeDialog extends RelativeLayout {

    /**
     * The Activity serves as the Context for the child views and is used when the soft keyboard is
     * hidden.
     */
    Activity activity;

    /**
     * 导航者，处理此Dialog的消息导航
     */
    LoginCallback navigator;

    /**
     * 账号Name
     */
    private String accountName;

    /**
     * Intent参数
     */
    Intent intent;

    /**
     * Dialog中的资源，这里是用来选图片资源
     */
    private ResourceManager resourceManager;

    /**
     * Dialog先显示的手机号
     */
    String phoneNumber;

    /**
     * Dialog先显示的密码
     */
    String password;

    ImageView imageView;

    /**
     * 超时进度条
     */
    ManualLoginProgress loginProgress;

    /**
     * 用于倒计时的Handler
     */
    private Handler handler = new Handler();

    /**
     * 用来显示输入错误信息的View
     */
    private View errorTipView;

    /**
     * 验证码输入框
     */
    EditText smsCodeInput;

    /**
     * “重新获取”按钮
     */
    Button resendButton;

    /**
     * “注册”按钮
     */
    Button registerButton;

    /**
     * 一系列交互事件
     */
    private View.OnClickListener clickListener = new RegWaitSmsCodeClickListener(this);

    /**
     * The constructor builds the view tree once. The order is title, waiting tip, input row, then
     * register button, and each view anchors BELOW the id of the one before it.
     */
    public RegWaitSmsCodeDialog(Activity paramActivity, String paramAccountName, Intent paramIntent, LoginCallback paramNavigator) {
        super(paramActivity);
        activity = paramActivity;
        accountName = paramAccountName;
        intent = paramIntent;
        navigator = paramNavigator;
        resourceManager = ResourceManager.getInstance(activity);

        ViewFactory.applyBackground(activity, this);

        // The title gets REG_WAIT_SMSCODE_TITLE_ID so the waiting tip can anchor below it.
        View titleView = ViewFactory.createTitle(paramActivity, ViewId.REG_WAIT_SMSCODE_TITLE_ID.ordinal(), 92, 67108873);
        addView(titleView);

        // Despite its variable name, this view shows the fixed waiting-tip string. Its id is the
        // anchor the input row is placed below.
        TextView phoneNumberView = ViewFactory.getInstance().createTextView(paramActivity, ViewId.REG_WAIT_SMSCODE_SMS_WAIT_TXT_ID.ordinal(), StringIds.reg_wait_sms_tip);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, ViewId.REG_WAIT_SMSCODE_TITLE_ID.ordinal());
        phoneNumberView.setLayoutParams(layoutParams);
        addView(phoneNumberView);

        // 验证码输入框
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(paramActivity, 47f));
        // The input row is 47dp high and sits 20dp below the waiting tip.
        layoutParams.topMargin = SdkUtils.dipToPx(paramActivity, 20f);
        layoutParams.addRule(RelativeLayout.BELOW, ViewId.REG_WAIT_SMSCODE_SMS_WAIT_TXT_ID.ordinal());

        LinearLayout lineLayout = new LinearLayout(paramActivity);
        lineLayout.setLayoutParams(layoutParams);
        // This id anchors both the register button (BELOW) and the error tip (ABOVE).
        lineLayout.setId(ViewId.REG_WAIT_SMSCODE_CHECKCODE_INPUT_ID.ordinal());
        lineLayout.setGravity(Gravity.CENTER_VERTICAL);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 输入框
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // With weight 1, the input box takes the width left over by the fixed 80dp resend button,
        // and the 8dp right margin keeps a gap between them.
        parentParams.weight = 1;
        parentParams.rightMargin = SdkUtils.dipToPx(paramActivity, 8f);
        LinearLayout inputParent = new LinearLayout(paramActivity);
        inputParent.setLayoutParams(parentParams);

        // A zero width with weight 1 lets the EditText fill the input box after its wrap-content
        // label.
        LinearLayout.LayoutParams eleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        eleParams.weight = 1;

        LinearLayout.LayoutParams textInputParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        inputParent.setOrientation(LinearLayout.HORIZONTAL);
        resourceManager.setBackground(inputParent, -2046820326);
        inputParent.setPadding(SdkUtils.dipToPx(paramActivity, 5f), 0, SdkUtils.dipToPx(paramActivity, 8f), 0);
        inputParent.setGravity(Gravity.CENTER_VERTICAL);

        // 加入文字
        TextView textView1 = new TextView(paramActivity);
        textView1.setTextColor(Color.BLACK);
        textView1.setText(StringResolver.getString(StringIds.reg_wait_sms_edit_code_txt));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        inputParent.addView(textView1, textInputParams);

        smsCodeInput = new EditText(paramActivity);
        smsCodeInput.setTextColor(Color.BLACK);
        smsCodeInput.setSingleLine(true);
        smsCodeInput.setHintTextColor(Color.LTGRAY);
        smsCodeInput.setHint(StringResolver.getString(StringIds.reset_pwd_sms_code_input_hint));
        smsCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        // 设置颜色为透明
        smsCodeInput.setBackgroundColor(0);
        // Only the number keyboard is requested. No length filter is set, so the code's length is
        // not limited here.
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsCodeInput.setPadding(SdkUtils.dipToPx(activity, 10f), 0, 0, 0);
        smsCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The Done key is delivered to RegWaitSmsCodeEditorActionListener, which holds this
        // dialog.
        smsCodeInput.setOnEditorActionListener(new RegWaitSmsCodeEditorActionListener(this));

        // 监听焦点事件
        smsCodeInput.setOnFocusChangeListener(new RegWaitSmsCodeFocusListener(this, paramActivity));

        // The text watcher receives this dialog rather than a single view.
        smsCodeInput.addTextChangedListener(new RegWaitSmsCodeTextWatcher(this));

        inputParent.addView(smsCodeInput, eleParams);

        lineLayout.addView(inputParent);

        // “重新获取”按钮
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(paramActivity, 80f), LayoutParams.MATCH_PARENT);
        // The resend button is 80dp wide and as tall as the row, and it shares clickListener with
        // the register button.
        resendButton = new Button(paramActivity);
        resendButton.setLayoutParams(buttonParams);
        resendButton.setGravity(Gravity.CENTER);
        resendButton.setTextColor(Color.parseColor("#BBB7B3"));
        // This starting text is replaced as soon as show() calls restartCountdown.
        resendButton.setText("重新获取");
        resendButton.setOnClickListener(clickListener);
        resendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        resourceManager.setBackground(resendButton, -2080374777, -2080374776, -2080374778);

        lineLayout.addView(resendButton);

        addView(lineLayout);

        // 注册按钮
        registerButton = ViewFactory.getInstance().createButton(activity, clickListener, ViewId.REG_WAIT_SMSCODE_REGISTER_ID.ordinal(), StringIds.reg_wait_sms_btn_txt);
        // The params from createButton are cast to RelativeLayout.LayoutParams and extended, so
        // they must be of that type.
        LayoutParams params = (LayoutParams) registerButton.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, ViewId.REG_WAIT_SMSCODE_CHECKCODE_INPUT_ID.ordinal());
        params.topMargin = SdkUtils.dipToPx(paramActivity, 14f);
        params.bottomMargin = SdkUtils.dipToPx(paramActivity, 14f);
        registerButton.setLayoutParams(params);

        addView(registerButton);
    }

    /**
     * 按服务器返回码取错误提示，未知返回码时返回原提示
     */
    static String getServerErrorMessage(int code, String message) {
        // Known server codes map to localized strings, and any other code returns the message
        // unchanged. For example, 1033 and 1100 both give the invalid-number text, and 1351 gives
        // the wrong-code text.
        switch (code) {
            case 1030:
                message = StringResolver.getString(StringIds.serverret_phonenum_empty);
                break;
            case 1033:
                message = StringResolver.getString(StringIds.serverret_phonenum_invilad);
                break;
            case 1034:
                message = StringResolver.getString(StringIds.serverret_phone_length);
                break;
            case 1040:
                message = StringResolver.getString(StringIds.serverret_account_has_phonenum);
                break;
            case 1100:
                message = StringResolver.getString(StringIds.serverret_phonenum_invilad);
                break;
            case 1108:
                message = StringResolver.getString(StringIds.serverret_phonenum_bind_other_account);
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
     * This static bridge lets helper classes in this package reach the private showError.
     */
    static void showErrorTip(RegWaitSmsCodeDialog dialog, String error) {
        dialog.showError(error);
    }

    /**
     * 显示输入错误信息
     *
     * @param paramString
     */
    private void showError(String paramString) {
        // The first call builds and stores the container. Later calls only change the text of
        // child 10001, until clearError removes the container.
        if (errorTipView != null) {
            ((TextView) errorTipView.findViewById(10001)).setText(paramString);
        } else {
            RelativeLayout localContainer = new RelativeLayout(activity);
            LayoutParams localLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            localLayoutParams.addRule(RelativeLayout.ABOVE, ViewId.REG_WAIT_SMSCODE_CHECKCODE_INPUT_ID.ordinal());
            // The -20dp bottom margin moves the tip 20dp lower than the plain ABOVE position
            // against the input row.
            localLayoutParams.bottomMargin = SdkUtils.dipToPx(mContext, -20F);
            addView(localContainer, localLayoutParams);
            TextView localTextView = new TextView(activity);
            localTextView.setId(10001);
            localTextView.setText(paramString);
            localTextView.setTextColor(Color.parseColor("#e46052"));
            resourceManager.setBackground(localTextView, -2080374701);
            localTextView.setPadding(4, 0, 4, 0);
            localTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            localContainer.addView(localTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The tip starts INVISIBLE, and post queues TipShowRunnable on the UI thread to run
            // after this method returns.
            localTextView.setVisibility(View.INVISIBLE);
            localTextView.post(new TipShowRunnable(localTextView));

            errorTipView = localContainer;
        }
    }

    /**
     * 清除错误信息
     */
    final void clearError() {
        // Nulling the field after removal makes the next showError build a new container.
        if (errorTipView != null) {
            removeView(errorTipView);
            errorTipView = null;
        }
    }

    /**
     * 提交验证码注册，验证码为空时提示错误
     */
    static void submitRegister(RegWaitSmsCodeDialog dialog) {
        // An empty code shows the empty-code message. A non-empty code with a null phoneNumber
        // falls through both branches, so no request is sent and no message appears.
        if (TextUtils.isEmpty(dialog.smsCodeInput.getText().toString())) {
            dialog.showError(StringResolver.getString(StringIds.serverret_smscode_empty));
        } else if (dialog.phoneNumber != null) {
            SdkUtils.hideSoftInput(dialog.activity);
            // The progress is shown without a null check, so setManualLoginProgress must have been
            // called before this.
            dialog.loginProgress.show("正在注册...");
            Logger.debug("TRACE_ACCOUNT", "下行验证码注册手机开始");
            new RegWaitSmsCodeRegisterTask(dialog).execute();
        }
    }

    /** 倒计时 */
    private int countdownSeconds = 120;

    /**
     * 禁用“重新获取”按钮并重新开始倒计时
     */
    final void restartCountdown() {
        // removeCallbacksAndMessages(null) drops any tick that is still pending, so only one
        // countdown chain runs. The counter is then reset to 120 and the first tick runs at once.
        if (resendButton != null) {
            resendButton.setEnabled(false);
            handler.removeCallbacksAndMessages(null);
            countdownSeconds = 120;
            tickCountdown();
        }
    }

    /**
     * 倒计时一秒，时间到时恢复“重新获取”按钮
     */
    final void tickCountdown() {
        // 时间到，恢复按钮
        if (countdownSeconds <= 0) {
            // When the counter reaches zero, the button is re-enabled with plain text and nothing
            // more is posted, which ends the chain.
            resendButton.setEnabled(true);
            resendButton.setText(StringResolver.getString(StringIds.reg_wait_sms_refetch_btn_txt));

            // 倒计时
        } else {
            String str = StringResolver.getString(StringIds.reg_wait_sms_refetch_btn_txt);
            // The post-decrement shows the current value and then lowers it. The first tick shows
            // "120s", the 120th shows "1s", and the 121st call, about 120 seconds after the
            // restart, restores the button. The newline puts the seconds on a second line of the
            // narrow button, and each tick posts the next one a second later.
            str += "\n(" + Integer.toString(countdownSeconds--) + "s)";
            resendButton.setText(str);

            // 每秒更新倒计时
            handler.postDelayed(new RegWaitSmsCodeTickRunnable(this), 1000);
        }
    }

    /**
     * The panel becomes GONE, the progress is hidden only if one was set, and the error tip is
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
     * data is dereferenced directly, so callers must pass a non-null map.
     */
    public final void show(Map<String, String> data) {
        setVisibility(View.VISIBLE);

        // A missing "phone_number" key leaves phoneNumber null, and then submitRegister ignores a
        // non-empty code.
        phoneNumber = data.get("phone_number");
        // The countdown restarts on every show, and the field is cleared so a code typed earlier
        // is not resubmitted.
        restartCountdown();
        smsCodeInput.setText("");
    }

    /**
     * This must be set before submitRegister runs with a filled-in code and a known phone number.
     */
    public void setManualLoginProgress(ManualLoginProgress loginProgress) {
        this.loginProgress = loginProgress;
    }
}

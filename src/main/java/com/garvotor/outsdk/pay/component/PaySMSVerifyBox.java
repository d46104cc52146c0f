/*
 * Provides the SMS verification-code step of a payment: a tips line, a numeric input capped at six
 * characters, a clear icon over that input and a send button. Requests go out through SendCodeTask
 * using data from the VerifyDataGetter. VerifyCodeStore keeps the remaining countdown and the last
 * tips outside this view, per key from getVerifyKey(). startCountdown() stores the countdown and
 * posts an SmsCountdownTask, and each refreshState() either queues another tick or calls
 * resetState() once nothing remains. buildLayout() must run first, since most other methods use
 * its child views.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.pay.PayViewId;
import com.garvotor.outsdk.pay.listener.PayActionListener;
import com.garvotor.outsdk.pay.sms.SendCodeTask;
import com.garvotor.outsdk.pay.verify.VerifyCodeStore;

public class PaySMSVerifyBox extends APayWidget {
    /**
     * View ids come from enum ordinals so that the RelativeLayout rules in buildLayout() can refer
     * to siblings by id.
     */
    private static final int inputId = PayViewId.PAY_SMS_VERIFY_INPUTOR.ordinal();
    private static final int tipsId = PayViewId.PAY_SMS_VERIFY_TIPS.ordinal();
    private static final int clearId = PayViewId.PAY_SMS_VERIFY_CLEAR.ordinal();
    private static final int senderId = PayViewId.PAY_SMS_VERIFY_SENDER.ordinal();

    private static final long COUNTDOWN_SECONDS = 60;

    /**
     * Overwritten on every getVerifyKey() call.
     */
    private String verifyKey;
    private AsyncTask sendTask;

    TextView tipsText;

    /**
     * When set, it is removed from this view's queue before each new tick, request, reset, disable
     * or detach.
     */
    Runnable timeoutRunnable;

    PayActionListener listener;
    ImageView clearIcon;
    TextView senderButton;
    EditText inputBox;

    /**
     * The default getter is built on this view, and setVerifyDataGetter() may replace it but never
     * with null.
     */
    private VerifyDataGetter dataGetter = new DefaultVerifyDataGetter(this);

    public PaySMSVerifyBox(Context context) {
        super(context);
    }

    /**
     * The tick is posted rather than run, so it executes later on the UI thread after the current
     * work finishes.
     */
    final void postRefresh(boolean resetFocus) {
        post(new SmsCountdownTask(this, resetFocus));
    }

    /**
     * The countdown counts as expired when the stored remaining value is zero or less. While it
     * runs, the stored tips show in the highlight colour and the next tick is queued; once it
     * expires, control passes to resetState().
     */
    final void refreshState(boolean resetFocus) {
        boolean reset = VerifyCodeStore.getRemaining(getVerifyKey()) <= 0;
        // The send button is disabled on both paths, and only the input is enabled here.
        this.senderButton.setEnabled(false);
        this.inputBox.setEnabled(true);
        if (!reset) {
            setVerifyTips(VerifyCodeStore.getTips(getVerifyKey()), -41654);
            if (this.timeoutRunnable != null) {
                removeCallbacks(this.timeoutRunnable);
            }
            postRefresh(resetFocus);
            return;
        }
        resetState(true);
    }

    /** A code was sent: the send button waits out a countdown of COUNTDOWN_SECONDS. */
    static void startCountdown(PaySMSVerifyBox box) {
        VerifyCodeStore.store(box.getVerifyKey(), COUNTDOWN_SECONDS);
        box.senderButton.setEnabled(false);
        // Passing false starts the ticks without moving focus.
        box.postRefresh(false);
    }

    static void resendCode(PaySMSVerifyBox box) {
        box.requestCode(box.getContext());
    }

    static void resetSenderTipsOnCountdown(PaySMSVerifyBox box) {
        // Restores the grey prompt telling the user that the button on the right fetches a new
        // code.
        box.tipsText.setTextColor(-10066330);
        box.tipsText.setText("·点击右侧按钮，可以重新获取短信校验码");
    }

    final String getVerifyKey() {
        // A non-empty cached key wins. Otherwise the key is the lowercase MD5 of the two parts
        // joined with no separator, so the parts ab and c give the same key as a and bc.
        this.verifyKey = this.dataGetter.getCachedKey();
        if (TextUtils.isEmpty(this.verifyKey)) {
            this.verifyKey = QiHooPayMd5Util.md5LowerCase(this.dataGetter.getFirstPart() + this.dataGetter.getSecondPart());
        }
        return this.verifyKey;
    }

    /**
     * Hides the box, cancels any in-flight send and pending tick, and clears the input, while the
     * countdown stored for the key stays as it is.
     */
    public final void reset() {
        setVisibility(8);
        if (this.sendTask != null) {
            this.sendTask.cancel(true);
        }
        if (this.timeoutRunnable != null) {
            removeCallbacks(this.timeoutRunnable);
        }
        setVerify("");
    }

    @Override
    public final void buildLayout(int bind) {
        RelativeLayout.LayoutParams cp;
        removeAllViews();
        int dimens = SdkUtils.dipToPx(getContext(), 8.0f);
        cp = new RelativeLayout.LayoutParams(-1, -2);
        cp.bottomMargin = SdkUtils.dipToPx(getContext(), 10.0f);
        if (bind == -65281) {
            cp.addRule(3, inputId);
        } else {
            cp.addRule(9);
            cp.addRule(10);
        }
        this.tipsText = new TextView(getContext());
        this.tipsText.setId(tipsId);
        this.tipsText.setLayoutParams(cp);
        this.tipsText.setTextSize(1, Utils.parseSize(getContext(), 13.3f));
        this.tipsText.setTextColor(-10066330);
        addView(this.tipsText);
        cp = new RelativeLayout.LayoutParams(-2, SdkUtils.dipToPx(getContext(), 36.0f));
        cp.rightMargin = SdkUtils.dipToPx(getContext(), 10.0f);
        cp.addRule(9);
        // The input stretches from the left edge up to the send button.
        cp.addRule(0, senderId);
        if (bind == -65281) {
            cp.addRule(10);
        } else {
            cp.addRule(3, tipsId);
        }
        this.inputBox = new EditText(getContext());
        this.inputBox.setId(inputId);
        this.inputBox.setLayoutParams(cp);
        this.inputBox.setTextSize(1, Utils.parseSize(getContext(), 13.3f));
        this.inputBox.setTextColor(-16777216);
        this.inputBox.setHintTextColor(-3355444);
        this.inputBox.setHint("请输入短信校验码");
        // The filter caps the input at six characters, and isValid() needs at least six, so only a
        // full six-character code passes.
        this.inputBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Numeric keyboard with a Done action, which VerifyEditorActionListener handles.
        this.inputBox.setInputType(2);
        resourceThemer.setBackground(this.inputBox, -2080374614);
        this.inputBox.setPadding(dimens, dimens, dimens, dimens);
        this.inputBox.setImeOptions(6);
        this.inputBox.setOnEditorActionListener(new VerifyEditorActionListener(this));
        this.inputBox.addTextChangedListener(new VerifyTextWatcher(this));
        addView(this.inputBox);
        cp = new RelativeLayout.LayoutParams(-2, SdkUtils.dipToPx(getContext(), 36.0f));
        cp.addRule(11);
        if (bind == -65281) {
            cp.addRule(10);
        } else {
            cp.addRule(3, tipsId);
        }
        this.senderButton = new TextView(getContext());
        // Colours for the pressed-and-enabled, the enabled-but-not-pressed and the disabled
        // states, matched in that order.
        ColorStateList csl = new ColorStateList(new int[][]{new int[]{16842919, 16842910}, new int[]{-16842919, 16842910}, new int[]{-16842910}}, new int[]{-3618101, -1, -789517});
        this.senderButton.setId(senderId);
        this.senderButton.setLayoutParams(cp);
        this.senderButton.setTextColor(csl);
        this.senderButton.setGravity(17);
        this.senderButton.setTextSize(1, Utils.parseSize(getContext(), 13.3f));
        this.senderButton.setText("获取短信");
        resourceThemer.setBackground((View) this.senderButton, -2046820290, -2046820289, -2080374723);
        this.senderButton.setPadding(dimens, 0, dimens, 0);
        this.senderButton.setOnClickListener(new SendCodeClick(this));
        addView(this.senderButton);
        cp = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(getContext(), 18.0f), SdkUtils.dipToPx(getContext(), 18.0f));
        cp.rightMargin = SdkUtils.dipToPx(getContext(), 8.0f);
        cp.topMargin = SdkUtils.dipToPx(getContext(), 8.0f);
        cp.leftMargin = SdkUtils.dipToPx(getContext(), 8.0f);
        // Left of the send button and right-aligned with the input, so the clear icon overlaps the
        // input's right end; it starts GONE.
        cp.addRule(0, senderId);
        cp.addRule(7, inputId);
        if (bind == -65281) {
            cp.addRule(10);
        } else {
            cp.addRule(3, tipsId);
        }
        this.clearIcon = new ImageView(getContext());
        this.clearIcon.setId(clearId);
        this.clearIcon.setVisibility(8);
        this.clearIcon.setLayoutParams(cp);
        this.clearIcon.setOnClickListener(new ClearClick(this));
        resourceThemer.setBackground(this.clearIcon, 67108959, 67108960, 0);
        addView(this.clearIcon);
    }

    public final void requestCode(Context context) {
        // With no countdown left, a new code is requested. Otherwise no SMS is sent: the stored
        // tips show again, the listener gets action 65297 with a type-0 VerifyCodeStore carrying
        // those tips, and the countdown ticks resume.
        if (VerifyCodeStore.getRemaining(getVerifyKey()) <= 0) {
            this.senderButton.setEnabled(false);

            String signPostData = this.dataGetter.getSendSign();
            // Any earlier request is cancelled before the new one starts.
            if (this.sendTask != null) {
                this.sendTask.cancel(true);
            }
            if (this.timeoutRunnable != null) {
                removeCallbacks(this.timeoutRunnable);
            }
            this.senderButton.setEnabled(false);
            this.senderButton.setText("正在请求...");
            // The arguments are, in order, the user qid, the getter's cached key rather than the
            // derived key, the send signature, and then both parts.
            this.sendTask = new SendCodeTask(context, new SmsVerifyResultListener(this)).execute(CurrentUser.getQid(), this.dataGetter.getCachedKey(), signPostData, this.dataGetter.getFirstPart(), this.dataGetter.getSecondPart());
            return;
        }

        String tips = VerifyCodeStore.getTips(getVerifyKey());
        setVerifyTips(tips);
        if (this.listener != null) {
            VerifyCodeStore input = new VerifyCodeStore();
            input.setType(0);
            input.setTips(tips);
            this.listener.onAction(65297, null, input);
        }
        refreshState(true);
    }

    public final void setListener(PayActionListener listener) {
        this.listener = listener;
    }

    /**
     * Zeroes the stored countdown with no tips, then posts ResetFocusRunnable to the send button
     * so that it runs after the current UI work, passing resetFocus on.
     */
    public final void resetState(boolean resetFocus) {
        if (this.timeoutRunnable != null) {
            removeCallbacks(this.timeoutRunnable);
        }
        VerifyCodeStore.store(getVerifyKey(), 0L, new String[0]);
        this.senderButton.post(new ResetFocusRunnable(this, resetFocus));
    }

    /**
     * Performs the same store reset as resetState() but at once, and only restores the label,
     * leaving focus and the enabled state untouched.
     */
    public final void resetSenderButton() {
        VerifyCodeStore.store(getVerifyKey(), 0L, new String[0]);
        if (this.timeoutRunnable != null) {
            removeCallbacks(this.timeoutRunnable);
        }
        this.senderButton.setText("获取短信");
    }

    public final void retryRefresh() {
        refreshState(true);
    }

    public final String getVerify() {
        return this.inputBox.getText().toString();
    }

    public final boolean isValid() {
        // For example, 12345 fails and 123456 passes.
        return !TextUtils.isEmpty(getVerify()) && getVerify().length() >= 6;
    }

    public final void show() {
        setVerify("");
        setVisibility(0);
        // Focus goes to the box itself, and focusInput() moves it into the input.
        requestFocus();
    }

    public final void focusInput() {
        this.inputBox.requestFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.sendTask != null) {
            this.sendTask.cancel(true);
        }
        if (this.timeoutRunnable != null) {
            removeCallbacks(this.timeoutRunnable);
        }
    }

    @Override
    public void setEnabled(boolean clickable) {
        this.senderButton.setEnabled(clickable);
        this.inputBox.setEnabled(clickable);
        if (!clickable) {
            if (this.timeoutRunnable != null) {
                removeCallbacks(this.timeoutRunnable);
            }
            resetSenderButton();
            this.senderButton.setText("获取短信");
        }
    }

    public void setVerify(String verify) {
        this.inputBox.setText(verify);
    }

    public void setVerifyDataGetter(VerifyDataGetter dataGetter) {
        // A null value is ignored and the current getter is kept. Because getVerifyKey() reads the
        // getter on every call, a new getter can change the key used from then on.
        if (dataGetter != null) {
            this.dataGetter = dataGetter;
        }
    }

    public void setVerifyTips(String tips) {
        // Uses the default grey colour.
        setVerifyTips(tips, -10066330);
    }

    /**
     * Non-empty tips get a leading bullet when it is missing, so abc becomes ·abc, and they are
     * saved under the current key so refreshState() can show them again. Empty or null tips show a
     * fixed default prompt that is not saved.
     */
    public void setVerifyTips(String tips, int colour) {
        if (!TextUtils.isEmpty(tips)) {
            String useTips = tips;
            if (!tips.startsWith("·")) {
                useTips = new String("·" + tips);
            }
            VerifyCodeStore.saveTips(getVerifyKey(), useTips);
            tips = useTips;
        } else {
            tips = "·为了您的支付安全，请输入短信校验码";
        }
        this.tipsText.setText(tips);
        this.tipsText.setTextColor(colour);
    }
}

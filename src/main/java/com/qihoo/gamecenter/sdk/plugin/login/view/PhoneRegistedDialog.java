/*
 * Builds, in code, a dialog view that shows a phone account and lets the user either continue with
 * its stored credentials or set a new password first. show(params) loads the phone number and
 * stored password and resets the label and tip. The start button, the keyboard Done action and
 * resetAndSubmit all lead to onSubmit. onSubmit either validates a typed password and runs
 * ResetPasswordTask under the shared ManualLoginProgress, or, with the field empty, hands a
 * token-login map to the LoginCallback. Validation errors appear as one lazily built tip above the
 * input row, which hide and show remove.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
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

import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

public class PhoneRegistedDialog extends RelativeLayout implements Hideable {
    private Activity activity;
    EditText passwordInput;
    private RelativeLayout container;

    private String skinName;
    private DrawableLoader themeLoader;
    Intent intent;
    LoginCallback callback;
    private View tipLayout;
    private TextView accountText;
    Button startButton;

    /**
     * Created with a reference to this dialog. Like passwordInput, startButton, intent, callback
     * and progress, it is package-private, so helpers in this package that receive the dialog can
     * reach it.
     */
    Handler handler = new RegistedDialogHandler(this);

    /**
     * A single listener instance, attached to startButton in the constructor.
     */
    private OnClickListener clickListener = new ButtonClickListener(this);

    /**
     * Set only through setManualLoginProgress. onSubmit calls show on it without a null check, so
     * it must be set before a password is submitted; hide tolerates null.
     */
    ManualLoginProgress progress;
    /**
     * Formatted once when the class loads. Index 0 is the too-long text for 20 characters and
     * index 1 the too-short text for 6, the same bounds onSubmit checks and the input hint shows.
     */
    static String[] pwdLengthHints = {String.format(StringResources.getString(StringIds.reg_pwd_too_long), Integer.valueOf(20)),
            String.format(StringResources.getString(StringIds.reg_pwd_too_short), Integer.valueOf(6))};

    /**
     * Both are filled by show from its params map and sent unchanged by onSubmit's token-login
     * branch. Each show resets them to null, so a null map leaves them null.
     */
    String phoneNumber = null;
    String password = null;

    /**
     * Builds the whole view tree at once. An outer container with 16 dp margins holds, stacked by
     * BELOW rules on each predecessor's ViewId ordinal, the title, the account label, the tip
     * text, the password row and the button row. skinName is passed to every themeLoader call, so
     * all drawables come from the same skin.
     */
    public PhoneRegistedDialog(Activity context, String skinsPath, Intent intent, LoginCallback callback) {
        super(context);
        this.activity = context;
        this.skinName = skinsPath;
        this.intent = intent;
        this.callback = callback;
        themeLoader = DrawableLoader.getInstance(this.activity);
        setBackgroundDrawable(themeLoader.getDrawable("login_bg.9.png", this.skinName));
        // Fixed width of 320 dp converted to pixels; -2 lets the height wrap its content.
        setLayoutParams(new LayoutParams(SdkUtils.dipToPx(this.activity, 320.0f), -2));
        setGravity(17);
        int dim10 = SdkUtils.dipToPx(this.activity, 16.0f);
        LayoutParams containerParams = new LayoutParams(-1, -2);
        containerParams.leftMargin = dim10;
        containerParams.rightMargin = dim10;
        containerParams.topMargin = dim10;
        containerParams.bottomMargin = dim10;
        this.container = new RelativeLayout(context);
        this.container.setLayoutParams(containerParams);
        addView(this.container);
        LayoutParams lp;

        TextView title = new TextView(context);
        lp = new LayoutParams(SdkUtils.dipToPx(context, 130.0f), SdkUtils.dipToPx(context, 16.0f));
        lp.topMargin = SdkUtils.dipToPx(context, 6.0f);
        lp.bottomMargin = SdkUtils.dipToPx(context, 18.0f);
        // Centres the title horizontally inside the container.
        lp.addRule(14, -1);
        title.setLayoutParams(lp);
        title.setId(ViewId.PHONE_REGISTED_TITLE_ID.ordinal());
        title.setGravity(17);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        title.setTextColor(Color.parseColor("#FF7F16"));
        title.getPaint().setFakeBoldText(true);
        themeLoader.setBackground(title, "phone_used_dlg_title.png", this.skinName);
        this.container.addView(title);

        this.accountText = new TextView(context);
        lp = new LayoutParams(-1, -2);
        lp.addRule(3, ViewId.PHONE_REGISTED_TITLE_ID.ordinal());
        this.accountText.setLayoutParams(lp);
        this.accountText.setId(ViewId.PHONE_REGISTED_ACCOUNT_ID.ordinal());
        this.accountText.setGravity(16);
        this.accountText.setText(StringResources.getString(StringIds.reg_phone_account));
        this.accountText.setTextColor(-16777216);
        this.accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        this.container.addView(this.accountText);

        TextView tips = new TextView(context);
        lp = new LayoutParams(-1, -2);
        lp.topMargin = SdkUtils.dipToPx(context, 16.0f);
        lp.bottomMargin = SdkUtils.dipToPx(context, 8.0f);
        lp.addRule(3, ViewId.PHONE_REGISTED_ACCOUNT_ID.ordinal());
        tips.setLayoutParams(lp);
        tips.setId(ViewId.PHONE_REGISTED_TIPS_ID.ordinal());
        tips.setGravity(16);
        tips.setText(StringResources.getString(StringIds.reg_phone_used_dlg_tip));
        tips.setTextColor(Color.parseColor("#666666"));
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        this.container.addView(tips);

        // The password row is 47 dp tall, the same as startButton. Its id is the anchor that both
        // the button row and showTip's tip position themselves against.
        lp = new LayoutParams(-1, SdkUtils.dipToPx(context, 47.0f));
        lp.addRule(3, ViewId.PHONE_REGISTED_TIPS_ID.ordinal());

        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(lp);
        ll.setId(ViewId.PHONE_REGISTED_VIEW_ID.ordinal());

        LinearLayout.LayoutParams weightLP = new LinearLayout.LayoutParams(0, -2);
        weightLP.weight = 1.0f;
        LinearLayout.LayoutParams noWeightLP = new LinearLayout.LayoutParams(-2, -2);

        ll.setOrientation(LinearLayout.HORIZONTAL);
        // Medium-density screens get a separate nine-patch from the Mdpi folder of the skin.
        if (SdkUtils.isMdpi(context)) {
            themeLoader.setBackground(ll, "Mdpi/input_box_.9.png", this.skinName);
        } else {
            themeLoader.setBackground(ll, "input_box_.9.png", this.skinName);
        }
        ll.setPadding(SdkUtils.dipToPx(context, 5.0f), 0, SdkUtils.dipToPx(context, 8.0f), 0);
        ll.setGravity(16);

        TextView newPwd = new TextView(context);
        newPwd.setTextColor(-16777216);
        newPwd.setText(StringResources.getString(StringIds.reset_pwd_newpwd_txt));
        newPwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        ll.addView(newPwd, noWeightLP);

        this.passwordInput = new EditText(context);
        this.passwordInput.setTextColor(-16777216);
        this.passwordInput.setSingleLine(true);
        this.passwordInput.setHintTextColor(-3355444);
        this.passwordInput.setHint(String.format(StringResources.getString(StringIds.reg_pwd_hint), Integer.valueOf(6), Integer.valueOf(20)));
        this.passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        this.passwordInput.setBackgroundColor(0);
        // The visible-password variation keeps the typed password visible, and the keyboard does
        // not learn it.
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        this.passwordInput.setPadding(SdkUtils.dipToPx(this.activity, 10.0f), 0, 0, 0);
        // The Done action goes to EditorActionListener.
        this.passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.passwordInput.setOnEditorActionListener(new EditorActionListener(this));
        this.passwordInput.setOnFocusChangeListener(new FocusChangeListener2(this.activity, context));
        ll.addView(this.passwordInput, weightLP);

        // Clear button for the password field. It starts hidden, and PasswordTextWatcher receives
        // it together with this dialog.
        ImageView del = new ImageView(context);
        themeLoader.setBackground(del, "del.png", this.skinName);
        del.setVisibility(View.GONE);
        del.setOnClickListener(new ClearClickListener(this.passwordInput));
        ll.addView(del, new LinearLayout.LayoutParams(SdkUtils.dipToPx(context, 20.0f), SdkUtils.dipToPx(context, 20.0f)));

        // Caps input at 20 characters, the same maximum that onSubmit enforces.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(20);
        this.passwordInput.setFilters(fArray);
        this.passwordInput.addTextChangedListener(new PasswordTextWatcher(this, del));

        this.container.addView(ll);

        lp = new LayoutParams(-1, -2);
        lp.addRule(3, ViewId.PHONE_REGISTED_VIEW_ID.ordinal());
        lp.topMargin = SdkUtils.dipToPx(context, 16.0f);

        LinearLayout loginAndConciseFram = new LinearLayout(context);
        loginAndConciseFram.setLayoutParams(lp);
        loginAndConciseFram.setOrientation(LinearLayout.HORIZONTAL);
        loginAndConciseFram.setGravity(17);

        this.startButton = new Button(context);
        this.startButton.setId(ViewId.I_KNOW_VIEW_ID.ordinal());
        this.startButton.setLayoutParams(new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 47.0f)));
        this.startButton.setGravity(17);
        this.startButton.setTextColor(-1);
        this.startButton.setText(StringResources.getString(StringIds.reg_start_game));
        this.startButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
        this.startButton.setOnClickListener(this.clickListener);

        // Three state drawables are passed, and the second and third are the same pressed image.
        themeLoader.setBackground(this.startButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", this.skinName);
        loginAndConciseFram.addView(this.startButton);

        loginAndConciseFram.setPadding(0, 0, 0, SdkUtils.dipToPx(context, 10.0f));
        this.container.addView(loginAndConciseFram);
    }

    // Maps known server error codes to localized messages; other codes keep the given message.
    static String errorMessage(int code, String message) {
        // For example, code 105001 falls through with 105000 to the login-failed text. Code 500
        // reaches default and returns the caller's message unchanged, even when it is null.
        switch (code) {
            case 221:
                message = StringResources.getString(StringIds.serverret_account_disabled);
                break;
            case 222:
                message = StringResources.getString(StringIds.serverret_account_invalid);
                break;
            case 1030:
                message = StringResources.getString(StringIds.serverret_phonenum_empty);
                break;
            case 1034:
                message = StringResources.getString(StringIds.serverret_phone_length);
                break;
            case 105000:
            case 105001:
                message = StringResources.getString(StringIds.serverret_login_failed);
                break;
            default:
                break;
        }
        return message;
    }

    void showTip(String text) {
        if (this.tipLayout != null) {
            // When a tip already exists, only its text is swapped. The TextView is found by the
            // fixed id 10001 assigned below, so repeated errors reuse one view instead of stacking
            // new ones.
            TextView tv = (TextView) this.tipLayout.findViewById(10001);
            tv.setText(text);
            return;
        }
        this.tipLayout = new RelativeLayout(this.activity);
        LayoutParams lp = new LayoutParams(-2, -2);
        // Rule 2 places the tip just above the password row.
        lp.addRule(2, ViewId.PHONE_REGISTED_VIEW_ID.ordinal());
        this.container.addView(this.tipLayout, lp);
        TextView tv2 = new TextView(this.activity);
        tv2.setId(10001);
        tv2.setText(text);
        tv2.setTextColor(Color.parseColor("#e46052"));
        themeLoader.setBackground(tv2, "tip_bg.9.png", this.skinName);
        // This padding is 4 raw pixels, not converted with dipToPx like the other sizes.
        tv2.setPadding(4, 0, 4, 0);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        ((RelativeLayout) this.tipLayout)
                .addView(tv2, new LayoutParams(-2, -2));
        // The tip stays invisible until the posted TipShowRunnable runs on a later UI-thread turn.
        tv2.setVisibility(View.INVISIBLE);
        tv2.post(new TipShowRunnable(tv2));
    }

    /**
     * Clearing tipLayout makes the next showTip rebuild the tip from scratch, including the posted
     * visibility step.
     */
    final void removeTip() {
        if (this.tipLayout != null) {
            this.container.removeView(this.tipLayout);
            this.tipLayout = null;
        }
    }

    /**
     * Does nothing when checkNetwork reports no connection. Otherwise a non-empty password is
     * checked in order: shorter than 6, longer than 20, then RegisterUrls.isWeakPassword. The
     * first failure refocuses the field and shows its tip; for example, "abc" (length 3) gets the
     * too-short tip. A password that passes all three checks hides the keyboard, shows the fixed
     * progress message and starts ResetPasswordTask with this dialog and that password.
     */
    final void onSubmit() {
        if (SdkUtils.checkNetwork(this.mContext, StringResources.getString(StringIds.network_not_connected), this.skinName)) {
            String newPwd = this.passwordInput.getText().toString();
            if (!TextUtils.isEmpty(newPwd)) {
                if (newPwd.length() < 6) {
                    this.passwordInput.requestFocus();
                    showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_short), Integer.valueOf(6)));
                } else if (newPwd.length() > 20) {
                    this.passwordInput.requestFocus();
                    showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_long), Integer.valueOf(20)));
                } else if (RegisterUrls.isWeakPassword(newPwd)) {
                    this.passwordInput.requestFocus();
                    showTip(StringResources.getString(StringIds.reg_pwd_poor));
                } else {
                    SdkUtils.hideSoftInput(this.activity);
                    this.progress.show("正在重置密码...");
                    new ResetPasswordTask(this, newPwd).execute();
                }
            } else {
                // Without a new password, log in with the stored phone account token.
                SdkUtils.hideSoftInput(this.activity);
                // The map carries the phoneNumber and password saved by show, plus a fixed login
                // type and a local-account flag. It is passed to the callback with state 2.
                Map<String, String> map = new HashMap();
                map.put("token_login_account", this.phoneNumber);
                map.put("token_login_token", this.password);
                map.put("login_type", "4");
                map.put("is_local_phone_account", "true");
                this.callback.updateState(2, map);
            }
        }
    }

    @Override
    public final void hide() {
        // Hiding also drops any tip, so a later show starts without a stale error.
        setVisibility(View.GONE);
        // progress may never have been set, so it is null-checked before it is hidden.
        if (this.progress != null) {
            this.progress.hide();
        }
        removeTip();
    }

    /**
     * Resets the view for each showing: the button text and account label go back to their
     * defaults and any tip is removed. The password field's text is not cleared here. If params
     * holds mobile_phone_number N, the label reads the reg_phone_account text followed by N.
     */
    public final void show(Map params) {
        setVisibility(View.VISIBLE);
        this.startButton.setText(StringResources.getString(StringIds.reg_start_game));
        removeTip();
        this.accountText.setText(StringResources.getString(StringIds.reg_phone_account));
        this.phoneNumber = null;
        this.password = null;
        if (params != null) {
            this.phoneNumber = (String) params.get("mobile_phone_number");
            this.password = (String) params.get("mobile_password");
            if (this.phoneNumber != null) {
                this.accountText.setText(StringResources.getString(StringIds.reg_phone_account) + this.phoneNumber);
            }
        }
        // Focus goes to the label, not to the password field.
        this.accountText.requestFocus();
    }

    /**
     * Clearing the field first forces onSubmit into its empty-password branch. Provided the
     * network check passes, this call therefore attempts the token login with the credentials
     * stored by show.
     */
    public final void resetAndSubmit() {
        this.passwordInput.setText("");
        onSubmit();
    }

    /**
     * Replaces any earlier progress object; hide and onSubmit both use whichever one was set last.
     */
    public void setManualLoginProgress(ManualLoginProgress progress) {
        this.progress = progress;
    }
}

/*
 * Builds a password-recovery panel where the user enters an account name or phone number, and
 * checks that entry before it goes to the server. The panel stacks a title image, a first tip
 * line, an input row with a clear icon, a check button and a second tip line inside contentLayout,
 * with a back button laid over the top-left corner. Listener objects built with a reference to
 * this panel call back into its static helpers. checkAccount validates the entry, shows the
 * progress overlay and starts CheckAccountTask, and startRegister opens the register screen.
 * updateTip and refreshTipState switch the first tip between three texts, and showTip and hideTip
 * manage a floating error bubble. setManualLoginProgress must be called before an entry can pass
 * checkAccount, because that path uses the overlay without a null check.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public
class FindPasswordInputDlg
        extends RelativeLayout implements Hideable {
    /**
     * The length checks below use the literal 2; this field only fills the placeholder in the
     * too-short message.
     */
    static int minUsernameLength = 2;
    Activity activity;
    EditText accountInput;
    /**
     * Holds the state last applied by refreshTipState, so a non-forced call with the same state
     * returns without touching the tip text.
     */
    private boolean registerChecking = false;
    boolean registerCheckPending;
    Button checkButton;
    private RelativeLayout contentLayout;
    ImageView backButton;
    TextView tipText;
    /**
     * Reset to an empty string by every checkAccount call that gets past the network check.
     */
    String pendingAccount;
    /**
     * Holds the floating error bubble; it is null while no bubble is shown. showTip creates it
     * once and then reuses it, and hideTip removes it and clears it back to null.
     */
    private View tipLayout;
    private DrawableLoader resourceLoader;
    LoginCallback callback;
    Intent intent;
    String themeName;
    /**
     * Injected through setManualLoginProgress. checkAccount calls show on it with no null check,
     * while hide() tolerates null.
     */
    ManualLoginProgress manualLoginProgress;
    TextView secondChoiceText;

    /**
     * Sections are placed with BELOW rules keyed on ViewId ordinals, so each ordinal set here must
     * stay unique among contentLayout's children.
     */
    public FindPasswordInputDlg(Activity pActivity, String themeName, Intent pIntent, LoginCallback pCallback) {
        super(pActivity);
        this.activity = pActivity;
        this.themeName = themeName;
        this.intent = pIntent;
        this.callback = pCallback;
        resourceLoader = DrawableLoader.getInstance(this.activity);

        setBackgroundDrawable(resourceLoader.getDrawable("login_bg.9.png", this.themeName));
        // The panel is a fixed 320dp wide, and its height follows the content.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 320f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setGravity(Gravity.CENTER);
        // The inner content gets the same 16dp margin on all four sides, which insets it from the
        // 9-patch background's edges.
        int margin = SdkUtils.dipToPx(activity, 16f);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        contentLayout = new RelativeLayout(activity);
        contentLayout.setLayoutParams(lp);
        addView(contentLayout);

        {
            // Title
            RelativeLayout parent = contentLayout;

            // No text is set on the title, so what shows is its background image scaled into a
            // 74x16dp box; the text size, colour and bold settings apply only to text.
            lp = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 74f), SdkUtils.dipToPx(activity, 16f));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            lp.topMargin = SdkUtils.dipToPx(activity, 6f);
            lp.bottomMargin = SdkUtils.dipToPx(activity, 18f);

            TextView title = new TextView(activity);
            title.setLayoutParams(lp);
            title.setId(ViewId.FIND_PWD_INPUT_TITLE_ID.ordinal());
            title.setGravity(Gravity.CENTER);

            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setTextColor(Color.parseColor("#FF7F16"));
            title.getPaint().setFakeBoldText(true);

            resourceLoader.setBackground(title, "find_pwd_title.png", themeName);

            parent.addView(title);
        }

        {
            // 1st choice tip
            RelativeLayout parent = contentLayout;
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_TITLE_ID.ordinal());
            LinearLayout container = new LinearLayout(activity);
            container.setLayoutParams(lp);
            container.setId(ViewId.FIND_PWD_INPUT_FIRST_CHOICE_TIP_ID.ordinal());

            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.TOP);

            ImageView label = new ImageView(activity);
            resourceLoader.setBackground(label, "dot.png", themeName);
            label.setScaleType(ImageView.ScaleType.FIT_XY);

            // A 9dp dot sits 8dp left of the tip text and 5dp down from the top of the top-gravity
            // row.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 9f),
                    SdkUtils.dipToPx(activity, 9f));
            llp.rightMargin = SdkUtils.dipToPx(activity, 8f);
            llp.topMargin = SdkUtils.dipToPx(activity, 5f);

            label.setLayoutParams(llp);

            container.addView(label);

            tipText = new TextView(activity);

            tipText.setGravity(Gravity.CENTER_VERTICAL);

            tipText.setTextColor(Color.BLACK);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            // This call is forced because registerChecking is already false, and a non-forced call
            // would return before setting any text. accountInput does not exist yet, but it is
            // only read when checking is true.
            refreshTipState(false, true);

            container.addView(tipText);
            parent.addView(container);
        }

        {
            // 手机号码
            RelativeLayout parent = contentLayout;

            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    SdkUtils.dipToPx(activity, 47f));
            lp.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_FIRST_CHOICE_TIP_ID.ordinal());
            lp.topMargin = SdkUtils.dipToPx(activity, 14f);

            LinearLayout container = new LinearLayout(activity);
            container.setLayoutParams(lp);
            container.setId(ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());

            // Zero width with weight 1 gives the EditText all the row width left over after the
            // label and the delete icon.
            LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
            elp.weight = 1;

            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            container.setOrientation(LinearLayout.HORIZONTAL);

            // Mdpi screens get their own input-box 9-patch.
            if (SdkUtils.isMdpi(activity)) {
                resourceLoader.setBackground(container, "Mdpi/input_box_.9.png", themeName);
            } else {
                resourceLoader.setBackground(container, "input_box_.9.png", themeName);
            }
            container.setPadding(SdkUtils.dipToPx(activity, 5f), 0, 0, 0);
            container.setGravity(Gravity.CENTER_VERTICAL);

            // attach label
            TextView label = new TextView(activity);
            label.setTextColor(Color.BLACK);
            label.setText(StringResources.getString(StringIds.find_pwd_input_edit_txt));
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            container.addView(label, vlp);

            // attach input
            accountInput = new EditText(activity);
            accountInput.setTextColor(Color.BLACK);
            accountInput.setSingleLine(true);
            accountInput.setHintTextColor(Color.LTGRAY);
            accountInput.setHint(StringResources.getString(StringIds.find_pwd_input_edit_hint));
            accountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            accountInput.setBackgroundColor(Color.TRANSPARENT);
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
            accountInput.setPadding(SdkUtils.dipToPx(activity, 10f), 0, 0, 0);
            // The Done key on the soft keyboard is handled by AccountEditorActionListener.
            accountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

            accountInput.setOnEditorActionListener(new AccountEditorActionListener(this));

            accountInput.setOnFocusChangeListener(new AccountFocusListener(this, activity));

            container.addView(accountInput, elp);

            // attach del
            int padding = SdkUtils.dipToPx(activity, 8f);
            ImageView del = new ImageView(activity);
            resourceLoader.setBackground(del, "del.png", themeName);
            // The icon starts hidden; the text watcher attached below is handed this same view.
            del.setVisibility(GONE);
            // The clear listener holds the EditText directly rather than going through the panel.
            del.setOnClickListener(new ClearClickListener(accountInput));
            container.addView(del,
                    new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 34f), SdkUtils.dipToPx(activity, 34f)));
            del.setPadding(padding, padding, padding, padding);
            accountInput.addTextChangedListener(new AccountTextWatcher(this, del));

            parent.addView(container);
        }

        {
            // 验证手机号码
            RelativeLayout parent = contentLayout;

            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());
            lp.topMargin = SdkUtils.dipToPx(activity, 16f);

            LinearLayout container = new LinearLayout(activity);
            container.setLayoutParams(lp);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER);
            container.setId(ViewId.FIND_PWD_INPUT_CHECK_PHONENUMBER_ID.ordinal());

            checkButton = new Button(activity);

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    SdkUtils.dipToPx(activity, 47f));
            checkButton.setLayoutParams(llp);
            checkButton.setGravity(Gravity.CENTER);
            checkButton.setTextColor(Color.WHITE);
            checkButton.setText(StringResources.getString(StringIds.find_pwd_input_btn_txt));
            checkButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);

            // clickListener is declared further down, but Java runs field initializers before the
            // constructor body, so it is already set here; the back button shares the same
            // listener.
            checkButton.setOnClickListener(clickListener);

            // The arguments are normal, pressed and a third state image, followed by the theme.
            resourceLoader.setBackground(checkButton,
                    "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", themeName);

            container.addView(checkButton);

            parent.addView(container);
        }

        {
            // 2nd choice tip
            RelativeLayout p = contentLayout;
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, ViewId.FIND_PWD_INPUT_CHECK_PHONENUMBER_ID.ordinal());
            lp.topMargin = SdkUtils.dipToPx(activity, 16f);

            LinearLayout container2 = new LinearLayout(activity);
            container2.setLayoutParams(lp);
            container2.setId(ViewId.FIND_PWD_INPUT_SECOND_CHOICE_ID.ordinal());

            container2.setGravity(Gravity.TOP);
            container2.setOrientation(LinearLayout.HORIZONTAL);

            ImageView label = new ImageView(activity);
            resourceLoader.setBackground(label, "dot.png", themeName);
            label.setScaleType(ImageView.ScaleType.FIT_XY);

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 9f),
                    SdkUtils.dipToPx(activity, 9f));
            llp.rightMargin = SdkUtils.dipToPx(activity, 8f);
            llp.topMargin = SdkUtils.dipToPx(activity, 5f);

            label.setLayoutParams(llp);

            container2.addView(label);

            secondChoiceText = new TextView(activity);
            secondChoiceText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            secondChoiceText.setGravity(Gravity.CENTER_VERTICAL);

            secondChoiceText.setTextColor(Color.BLACK);
            secondChoiceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            SpannableString ss = new SpannableString(StringResources.getString(StringIds.find_pwd_input_tip2));
            // Taps on the clickable span go to TipSpanClickListener with this panel.
            SdkUtils.setClickableSpan(secondChoiceText, ss, new TipSpanClickListener(this), 9, 13, 8, 14);

            container2.addView(secondChoiceText);
            container2.setPadding(0, 0, 0, SdkUtils.dipToPx(activity, 10f));
            p.addView(container2);
        }

        // A 34dp square back button is added to the outer layout after contentLayout, so it draws
        // on top of the content at 12dp from the left and 14dp from the top.
        lp = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 34f), SdkUtils.dipToPx(activity, 34f));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.leftMargin = SdkUtils.dipToPx(activity, 12f);
        lp.topMargin = SdkUtils.dipToPx(activity, 14f);

        backButton = new ImageView(activity);
        backButton.setLayoutParams(lp);
        backButton.setOnClickListener(clickListener);
        int padding = SdkUtils.dipToPx(activity, 4f);
        backButton.setPadding(padding, padding, padding, padding);
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);

        // No image is given for the third state.
        resourceLoader.setBackground(backButton,
                "reg_title_btn_back_normal.png", "reg_title_btn_back_press.png", null, themeName);

        addView(backButton);
    }

    // Maps a server error code to a readable message; unknown codes keep the given message.
    static String getServerErrorMessage(int code, String message) {
        // For example, code 1036 returns the account-not-exist string, while any unlisted code
        // such as 0 returns the message argument unchanged, including null.
        switch (code) {
            case 1030:
                message = StringResources.getString(StringIds.serverret_account_empty);
                break;
            case 1034:
                message = StringResources.getString(StringIds.serverret_account_length);
                break;
            case 1036:
                message = StringResources.getString(StringIds.serverret_account_not_exist);
                break;
            case 1090:
                message = StringResources.getString(StringIds.serverret_pwd_set_toomuch_times);
                break;
            case 1350:
                message = StringResources.getString(StringIds.serverret_smscode_empty);
                break;
            case 1351:
                message = StringResources.getString(StringIds.serverret_smscode_wrong);
                break;
            case 1353:
                message = StringResources.getString(StringIds.serverret_smscode_wrong_toomuch_times);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Relaunches the same activity class with a copy of the current extras plus function_code 6
     * and the entered name. The result arrives through the activity's onActivityResult with
     * request code 102.
     */
    static void startRegister(FindPasswordInputDlg dlg, String name) {
        Intent registerIntent = new Intent(dlg.activity, dlg.activity.getClass());
        registerIntent.putExtras(dlg.intent.getExtras());
        // The caller's callback stays with the login screen, which answers it after the login.
        registerIntent.removeExtra("callback_id");
        registerIntent.putExtra("function_code", 6);
        registerIntent.putExtra("register_name", name);
        // If the launching intent has no bind_target, -1 is written explicitly, so the register
        // screen always finds the key.
        int bindTarget = dlg.intent.getIntExtra("bind_target", -1);
        Logger.debug("FindPasswordInputDlg", "bindTarget=" + bindTarget);
        registerIntent.putExtra("bind_target", bindTarget);
        dlg.activity.startActivityForResult(registerIntent, 102);
    }

    /**
     * Makes a non-forced refresh, so calling it twice with the same flag changes nothing the
     * second time.
     */
    static void updateTip(FindPasswordInputDlg dlg, boolean checking) {
        dlg.refreshTipState(checking, false);
    }

    /**
     * On later calls only the text changes. The first call builds the bubble above the input row
     * with a -14dp bottom margin, so it overlaps the row's top edge.
     */
    private void showTip(String msg) {
        if (tipLayout != null) {
            ((TextView) tipLayout.findViewById(10001)).setText(msg);
            return;
        }
        RelativeLayout tipLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, ViewId.FIND_PWD_INPUT_PHONENUMBER_INPUT_ID.ordinal());
        // A negative margin pulls the bubble down onto the input box instead of leaving a gap.
        lp.bottomMargin = SdkUtils.dipToPx(mContext, -14f);
        contentLayout.addView(tipLayout, lp);

        TextView tip = new TextView(activity);
        // The reuse branch above finds the text view by this fixed id.
        tip.setId(10001);
        tip.setText(msg);
        tip.setTextColor(Color.parseColor("#e46052"));
        resourceLoader.setBackground(tip, "tip_bg.9.png", themeName);
        // This padding is 4 raw pixels, not dp.
        tip.setPadding(4, 0, 4, 0);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tipLayout.addView(tip, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The tip stays invisible until TipShowRunnable, posted to the view's message queue, runs.
        tip.setVisibility(INVISIBLE);
        tip.post(new TipShowRunnable(tip));
        // The local variable shadows the field until this point, so the field is set only once the
        // bubble is fully built.
        this.tipLayout = tipLayout;
    }

    /**
     * Picks one of three texts for the first tip line. When checking is false it shows tip1_1.
     * When checking is true it shows tip1_2 with a clickable span if the name looks registrable,
     * and tip1_3 otherwise.
     */
    final void refreshTipState(boolean checking, boolean forceRefresh) {
        if (!forceRefresh && registerChecking == checking) {
            return;
        }
        registerChecking = checking;

        if (checking) {
            String name = accountInput.getText().toString();
            Logger.debug("FindPasswordInputDlg", "to check username for register +++++++ " + name);
            boolean nameGood = false;
            // A registrable name is at least 2 characters, not all digits, and does not start with
            // 360U in any case. For example, "12345" fails as digits only and "360uabc" fails the
            // prefix test.
            if (!TextUtils.isEmpty(name) && name.length() >= 2 && !TextUtils.isDigitsOnly(
                    name) && !name.toUpperCase(Locale.getDefault()).startsWith("360U")) {
                if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", name)) {
                    if (name.length() <= 100) {
                        nameGood = true;
                    }
                } else if (name.length() <= 14) {
                    if (Pattern.matches("[a-z0-9A-Z_]+", name)) {
                        nameGood = true;
                    }
                }
            }
            if (nameGood) {
                SpannableString ss = new SpannableString(StringResources.getString(StringIds.find_pwd_input_tip1_2));
                SdkUtils.setClickableSpan(tipText, ss, new TipSpanClickListener(this), 12, 16, 11, 17);
            } else {
                tipText.setText(StringResources.getString(StringIds.find_pwd_input_tip1_3));
            }
        } else {
            tipText.setText(StringResources.getString(StringIds.find_pwd_input_tip1_1));
        }
    }

    /**
     * The bubble is removed rather than hidden, so the next showTip builds a fresh one.
     */
    final void hideTip() {
        if (tipLayout != null) {
            contentLayout.removeView(tipLayout);
            tipLayout = null;
        }
    }

    // Validates the entered account and, if it passes, starts the server-side check.
    static void checkAccount(FindPasswordInputDlg dlg) {
        boolean valid = true;
        // Nothing happens unless the network check passes; what the user sees on failure is
        // decided inside SdkUtils.checkNetwork.
        if (SdkUtils.checkNetwork(dlg.mContext,
                StringResources.getString(StringIds.network_not_connected), dlg.themeName)) {
            String account = dlg.accountInput.getText().toString();
            dlg.pendingAccount = "";
            // Checks run in order and the first failure shows its bubble. An empty entry gives the
            // empty message, and a length outside 2 to 100 gives the length message.
            if (TextUtils.isEmpty(account)) {
                dlg.showTip(StringResources.getString(StringIds.serverret_account_empty));
            } else if (account.length() >= 2 && account.length() <= 100) {
                // An all-digit entry must be exactly 11 digits and pass isPhoneNumber, so a
                // 10-digit entry gets the length message.
                if (TextUtils.isDigitsOnly(account)) {
                    if (account.length() != 11) {
                        dlg.showTip(StringResources.getString(StringIds.serverret_account_length));
                        return;
                    }
                    if (!SdkUtils.isPhoneNumber(account)) {
                        dlg.showTip(StringResources.getString(StringIds.serverret_account_format_wronge));
                        return;
                    }
                } else {
                    Logger.debug("FindPasswordInputDlg", "to check username +++++++ " + account);
                    if (TextUtils.isEmpty(account)) {
                        dlg.showTip(StringResources.getString(StringIds.reg_name_empty));
                        valid = false;
                    } else if (account.length() < 2) {
                        dlg.showTip(String.format(StringResources.getString(StringIds.reg_name_too_short),
                                Integer.valueOf(minUsernameLength)));
                        valid = false;
                    } else if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", account)) {
                        if (account.length() > 100) {
                            dlg.showTip(String.format(StringResources.getString(StringIds.reg_mail_too_long),
                                    Integer.valueOf(100)));
                            valid = false;
                        }
                    } else if (account.length() > 14) {
                        dlg.showTip(String.format(StringResources.getString(StringIds.reg_name_too_long),
                                Integer.valueOf(14)));
                        valid = false;
                    } else if (containsSpecialChar(account)) {
                        dlg.showTip(StringResources.getString(StringIds.reg_name_with_special));
                        valid = false;
                    }
                    if (!valid) {
                        return;
                    }
                }
                // Once the entry passes, the keyboard is closed and the overlay shown before the
                // asynchronous check starts, and CheckAccountTask receives the whole panel.
                SdkUtils.hideSoftInput(dlg.activity);
                dlg.manualLoginProgress.show("\u6b63\u5728\u9a8c\u8bc1...");
                new CheckAccountTask(dlg).execute(new Void[0]);
            } else {
                dlg.showTip(StringResources.getString(StringIds.serverret_account_length));
            }
        }
    }

    /**
     * Java runs this initializer before the constructor body, so the constructor can attach the
     * listener to both buttons.
     */
    private View.OnClickListener clickListener = new NextStepClickListener(this);

    /**
     * Returns true at the first character that is = % < > ' " & or ^, and false for an empty
     * string.
     */
    static boolean containsSpecialChar(String pString) {
        boolean result = false;
        char[] charArray = pString.toCharArray();
        for (char c : charArray) {
            if (c == '=' || c == '%' || c == '<' || c == '>' || c == '\'' || c == '"' || c == '&'
                    || c == '^') {
                result = true;
                break;
            }
        }
        return result;
    }

    // Compares the last 11 digits of the given number with the device's own phone number.
    static boolean matchesDevicePhoneNumber(FindPasswordInputDlg dlg, String number) {
        boolean result = false;
        // Both values must have at least 11 characters, otherwise the result is false. For
        // example, a 13-character input is compared by its last 11 characters against the last 11
        // of the device number.
        if (!TextUtils.isEmpty(number) && number.length() >= 11) {
            String tail = number.substring(number.length() - 11, number.length());
            String deviceNumber = SdkUtils.getLocalPhoneNumber(dlg.mContext);
            if (!TextUtils.isEmpty(deviceNumber) && deviceNumber.length() >= 11) {
                result = deviceNumber.substring(deviceNumber.length() - 11, deviceNumber.length()).equals(tail);
            }
        }
        return result;
    }

    static void displayTip(FindPasswordInputDlg dlg, String msg) {
        dlg.showTip(msg);
    }

    @Override
    public final void hide() {
        // Hiding the panel also dismisses the progress overlay and removes any error bubble, so
        // neither stays on screen over another view.
        setVisibility(GONE);
        if (manualLoginProgress != null) {
            manualLoginProgress.hide();
        }
        hideTip();
    }

    /**
     * Clears the input first so text from an earlier visit never remains. If the option map holds
     * a non-empty find_pwd_account, that text fills the input with the cursor at its end; a
     * non-String value there throws ClassCastException at the cast.
     */
    public final void show(Map optionMap) {
        setVisibility(VISIBLE);
        accountInput.setText("");
        if (optionMap != null) {
            String account = (String) optionMap.get("find_pwd_account");
            if (!TextUtils.isEmpty(account)) {
                accountInput.setText(account);
                int position = account.length();
                Selection.setSelection(accountInput.getText(), position);
            }
        }
        accountInput.requestFocus();
    }

    public void setManualLoginProgress(ManualLoginProgress manualLoginProgress) {
        this.manualLoginProgress = manualLoginProgress;
    }
}

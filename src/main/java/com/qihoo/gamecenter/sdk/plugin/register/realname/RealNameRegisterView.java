/*
 * Builds the real-name registration form in code and checks its two fields before handing them to
 * a RealNameOperationListener. The constructor nests a scroll view, a content frame and a padded
 * vertical container, then adds a logo row, an instruction line, a name box capped at 4
 * characters, an ID box capped at 18, each with a hidden clear icon, and a submit button. showTip
 * and hideTip keep at most one error bubble in the content frame. Setting the listener sends a
 * check-only submit at once; checkAndSubmit applies the name and ID rules before a real submit.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.register.check.IdNumberChecker;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class RealNameRegisterView extends FrameLayout {

    static final String TAG = RealNameRegisterView.class.getSimpleName();
    Activity activity;
    String insdkVersion;
    View idInputBox;
    EditText idEditText;
    View nameInputBox;
    EditText nameEditText;
    private DrawableLoader resourceLoader;
    Handler handler = new VerifyHandler(this);
    private FrameLayout contentLayout;
    private LinearLayout container;
    private View tipView;
    RealNameOperationListener operationListener;

    /**
     * This constructor only calls super; activity, the loader and every child stay null, so the
     * form is built only by the two-argument constructor.
     */
    public RealNameRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealNameRegisterView(Context context, String insdkVersion) {
        super(context);
        this.activity = (Activity) context;
        this.insdkVersion = insdkVersion;
        this.resourceLoader = DrawableLoader.getInstance(this.activity);
        // Drawables come from DrawableLoader by file name, keyed with insdkVersion.
        setBackgroundDrawable(this.resourceLoader.getDrawable("login_bg.9.png", this.insdkVersion));
        // The scroll view keeps the whole form reachable when too little height is left; its
        // fading edge and scroll bar are turned off.
        ScrollView scrollView = new ScrollView(this.activity);
        scrollView.setFadingEdgeLength(0);
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);
        // contentLayout is the frame that showTip adds bubbles to, so a tip lies over the
        // container rather than shifting it.
        this.contentLayout = new FrameLayout(this.activity);
        scrollView.addView(this.contentLayout);
        // Full width, wrapping height, 5dp top and bottom margins; used only for the empty row
        // above the button.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, SdkUtils.dipToPx(this.activity, 5.0f), 0, SdkUtils.dipToPx(this.activity, 5.0f));
        this.container = new LinearLayout(this.activity);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setPadding(SdkUtils.dipToPx(this.activity, 30.0f), SdkUtils.dipToPx(this.activity, 0.0f), SdkUtils.dipToPx(this.activity, 30.0f), SdkUtils.dipToPx(this.activity, 18.0f));
        this.contentLayout.addView(this.container, new FrameLayout.LayoutParams(-1, -1));
        // Shared by both input boxes: full width, 47dp high, 5dp vertical margins.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 47.0f));
        params1.setMargins(0, SdkUtils.dipToPx(this.activity, 5.0f), 0, SdkUtils.dipToPx(this.activity, 5.0f));
        // mContext is the same context the constructor received, so this is the same as using
        // activity.
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams1.topMargin = SdkUtils.dipToPx(this.activity, 14.0f);
        layoutParams1.bottomMargin = SdkUtils.dipToPx(this.activity, 4.0f);
        linearLayout.setLayoutParams(layoutParams1);
        ImageView imageView = new ImageView(this.activity);
        int value = SdkUtils.dipToPx(this.activity, 18.0f);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(value, value));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundDrawable(this.resourceLoader.getDrawable("reg_logo.png", this.insdkVersion));
        linearLayout.addView(imageView);
        TextView textView = new TextView(this.activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#327D39"));
        // Text sizes use unit 1, TypedValue.COMPLEX_UNIT_DIP, so they scale with screen density
        // rather than the user's font size setting.
        textView.setTextSize(1, 14.0f);
        textView.setText(StringResources.getString(StringIds.real_name_reg_logo_tip));
        linearLayout.addView(textView);
        this.container.addView(linearLayout);
        TextView textView2 = new TextView(this.mContext);
        textView2.setPadding(0, 0, 0, SdkUtils.dipToPx(this.activity, 5.0f));
        textView2.setText(StringResources.getString(StringIds.real_name_reg_tip));
        textView2.setTextSize(1, 12.0f);
        textView2.setTextColor(Color.BLACK);
        this.container.addView(textView2);
        LinearLayout nameBox = new LinearLayout(this.activity);
        // layoutParams1 is reused with width 0 and weight 1, so each EditText takes the width left
        // between its label and clear icon; both EditTexts share this one instance.
        layoutParams1 = new LinearLayout.LayoutParams(0, -2);
        layoutParams1.weight = 1.0f;
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-2, -2);
        this.nameInputBox = nameBox;
        nameBox.setOrientation(LinearLayout.HORIZONTAL);
        // Medium-density screens get a separate nine-patch from the Mdpi folder.
        if (SdkUtils.isMdpi(this.activity)) {
            this.resourceLoader.setBackground(nameBox, "Mdpi/input_box_.9.png", this.insdkVersion);
        } else {
            this.resourceLoader.setBackground(nameBox, "input_box_.9.png", this.insdkVersion);
        }
        nameBox.setPadding(SdkUtils.dipToPx(this.activity, 5.0f), SdkUtils.dipToPx(this.activity, 4.0f), SdkUtils.dipToPx(this.activity, 8.0f), SdkUtils.dipToPx(this.activity, 2.0f));
        nameBox.setGravity(Gravity.CENTER_VERTICAL);
        this.container.addView(nameBox, params1);
        TextView textView3 = new TextView(this.activity);
        textView3.setTextColor(Color.BLACK);
        textView3.setText(StringResources.getString(StringIds.real_name_reg_name_tip));
        textView3.setTextSize(1, 13.3f);
        nameBox.addView(textView3, wrapParams);
        this.nameEditText = new EditText(this.activity);
        this.nameEditText.setTextColor(Color.BLACK);
        this.nameEditText.setSingleLine(true);
        this.nameEditText.setHintTextColor(Color.LTGRAY);
        this.nameEditText.setHint(StringResources.getString(StringIds.real_name_reg_name_hint));
        this.nameEditText.setTextSize(1, 13.3f);
        // A transparent background lets the input box's nine-patch show through behind the text.
        this.nameEditText.setBackgroundColor(0);
        this.nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        this.nameEditText.setPadding(SdkUtils.dipToPx(this.activity, 10.0f), 0, 0, 0);
        // Only the name field gets the focus listener that shows the keyboard.
        this.nameEditText.setOnFocusChangeListener(new RealNameFocusListener(this));
        nameBox.addView(this.nameEditText, layoutParams1);
        ImageView nameDelete = new ImageView(this.activity);
        this.resourceLoader.setBackground(nameDelete, "del.png", this.insdkVersion);
        // The clear icon starts hidden and is handed to NameInputWatcher together with the form.
        nameDelete.setVisibility(View.GONE);
        nameDelete.setOnClickListener(new ClearInputClickListener(this));
        nameBox.addView(nameDelete, new LinearLayout.LayoutParams(SdkUtils.dipToPx(this.activity, 20.0f), SdkUtils.dipToPx(this.activity, 20.0f)));
        // LengthFilter trims input beyond 4 characters, matching the upper bound in isInvalidName;
        // a pasted 6-character name ends up as its first 4.
        InputFilter[] nameFilters = new InputFilter[]{new InputFilter.LengthFilter(4)};
        this.nameEditText.setFilters(nameFilters);
        this.nameEditText.addTextChangedListener(new NameInputWatcher(this, nameDelete));

        LinearLayout linearLayout2 = new LinearLayout(this.activity);
        this.idInputBox = linearLayout2;
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        if (SdkUtils.isMdpi(this.activity)) {
            this.resourceLoader.setBackground(linearLayout2, "Mdpi/input_box_.9.png", insdkVersion);
        } else {
            this.resourceLoader.setBackground(linearLayout2, "input_box_.9.png", insdkVersion);
        }
        linearLayout2.setPadding(SdkUtils.dipToPx(activity, 5.0f), SdkUtils.dipToPx(activity, 4.0f), SdkUtils.dipToPx(activity, 8.0f), SdkUtils.dipToPx(activity, 2.0f));
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(linearLayout2, params1);
        TextView textView4 = new TextView(activity);
        textView4.setTextColor(Color.BLACK);
        textView4.setText(StringResources.getString(StringIds.real_name_reg_id_number_tip));
        textView4.setTextSize(1, 13.3f);
        linearLayout2.addView(textView4, wrapParams);

        this.idEditText = new EditText(this.activity);
        this.idEditText.setTextColor(Color.BLACK);
        this.idEditText.setSingleLine(true);
        this.idEditText.setHintTextColor(Color.LTGRAY);
        this.idEditText.setHint(StringResources.getString(StringIds.real_name_reg_id_number_hint));
        this.idEditText.setTextSize(1, 13.3f);
        this.idEditText.setBackgroundColor(0);
        // Plain text input, so the keyboard is not limited to digits.
        this.idEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        this.idEditText.setPadding(SdkUtils.dipToPx(this.activity, 10.0f), 0, 0, 0);
        linearLayout2.addView(this.idEditText, layoutParams1);
        ImageView image2 = new ImageView(this.activity);
        this.resourceLoader.setBackground(image2, "del.png", this.insdkVersion);
        image2.setVisibility(View.GONE);
        image2.setOnClickListener(new IdClearListener(this));
        linearLayout2.addView(image2, new LinearLayout.LayoutParams(SdkUtils.dipToPx(this.activity, 20.0f), SdkUtils.dipToPx(this.activity, 20.0f)));
        // 18 characters is the most the field accepts; whether the text is a valid number is
        // decided later by IdNumberChecker.
        InputFilter[] idInputFilters = new InputFilter[]{new InputFilter.LengthFilter(18)};
        idEditText.setFilters(idInputFilters);
        idEditText.addTextChangedListener(new IdNumberInputWatcher(this, image2));

        LinearLayout linearLayout3 = new LinearLayout(this.activity);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        // An empty horizontal row that only adds spacing before the button.
        this.container.addView(linearLayout3, params);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(-1, SdkUtils.dipToPx(this.activity, 47.0f));
        Button button = new Button(this.activity);
        button.setText(StringResources.getString(StringIds.real_name_reg_btn));
        button.setOnClickListener(new ActionClickListener(this));
        button.setTextColor(Color.WHITE);
        button.setTextSize(1, 13.3f);
        // Normal and pressed nine-patches give the button its two states; the third drawable is
        // null.
        this.resourceLoader.setBackground(button, "dr_btn_normal.9.png", "dr_btn_press.9.png", null, insdkVersion);
        button.setPadding(SdkUtils.dipToPx(this.activity, 7.0f), SdkUtils.dipToPx(this.activity, 13.0f), SdkUtils.dipToPx(this.activity, 7.0f), SdkUtils.dipToPx(this.activity, 13.0f));
        container.addView(button, params5);

        // The form opens with the name field focused.
        this.nameEditText.requestFocus();
    }

    public final View getIdInputBox() {
        return this.idInputBox;
    }

    public final View getNameInputBox() {
        return this.nameInputBox;
    }

    /**
     * Calls submit at once with the two hint strings and checkingRegister true; with
     * RealNameListenerImpl this starts a request without progress whose reply only records the
     * switch. A null listener is stored and nothing is sent.
     */
    public void setOperationListener(RealNameOperationListener listener) {
        this.operationListener = listener;
        if (this.operationListener != null) {
            this.operationListener.submit(StringResources.getString(StringIds.real_name_reg_name_hint), StringResources.getString(StringIds.real_name_reg_id_number_hint), true);
        }
    }

    /**
     * Only one tip shows at a time: an existing one is removed first, and the new bubble sits in
     * its own full-size frame over contentLayout.
     */
    final void showTip(String tip, View anchor) {
        if (this.tipView != null) {
            hideTip();
        }
        FrameLayout frameLayout = new FrameLayout(this.activity);
        this.contentLayout.addView(frameLayout, new FrameLayout.LayoutParams(-1, -1));
        // getTop is relative to the anchor's parent, the container, and is read now, before the
        // bubble exists.
        int top = anchor.getTop();
        TextView textView = new TextView(this.activity);
        textView.setText(tip);
        textView.setTextColor(Color.parseColor("#e46052"));
        this.resourceLoader.setBackground(textView, "tip_bg.9.png", this.insdkVersion);
        textView.setPadding(4, 0, 4, 0);
        textView.setTextSize(1, 12.0f);
        frameLayout.addView(textView, new FrameLayout.LayoutParams(-2, -2));
        // The bubble stays invisible until TipPositionRunnable runs; posting defers that to a
        // later turn of the message loop, after the new views are queued for layout.
        textView.setVisibility(View.INVISIBLE);
        textView.post(new TipPositionRunnable(this, frameLayout, top, textView));
        this.tipView = frameLayout;
    }

    /**
     * Removes the current bubble frame; with none shown it does nothing.
     */
    final void hideTip() {
        if (this.tipView != null) {
            this.contentLayout.removeView(this.tipView);
            this.tipView = null;
        }
    }

    /**
     * Returns true unless s is 2 to 4 characters, all of which pass RegisterUrls.isChineseChar.
     * Examples: "a" fails on length, "ab" fails the character check, and 5 characters fail on
     * length. A string of only spaces is invalid.
     */
    static boolean isInvalidName(String s) {
        boolean isInvalid = false;
        // Length is checked first, so null, empty, 1-character and over-4-character names are
        // invalid without looking at their characters.
        if (!TextUtils.isEmpty(s) && s.length() <= 4 && s.length() >= 2) {
            boolean ischinese = false;
            if (s != null && !"".equals(s.trim())) {
                ischinese = true;
                for (int i = 0; i < s.length(); i++) {
                    // The loop stops at the first character that fails, so "ab" is rejected at
                    // index 0.
                    if (!RegisterUrls.isChineseChar(s.charAt(i))) {
                        ischinese = false;
                        break;
                    }
                }
            }
            if (ischinese) {
                isInvalid = false;
            } else {
                isInvalid = true;
            }
        } else {
            isInvalid = true;
        }
        return isInvalid;
    }

    /**
     * Null or empty is invalid without calling IdNumberChecker; any other text is invalid exactly
     * when IdNumberChecker.isValid returns false.
     */
    static boolean isInvalidIdNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber) || !IdNumberChecker.isValid(idNumber)) {
            return true;
        }
        return false;
    }

    // Validates both fields and hands them to the operation listener
    static void checkAndSubmit(RealNameRegisterView view) {
        // Both fields are read as typed, without trimming, so leading or trailing spaces count in
        // the length and character checks.
        String idNumber = view.idEditText.getText().toString();
        String name = view.nameEditText.getText().toString();
        // When checkNetwork returns false nothing else happens.
        if (SdkUtils.checkNetwork(view.mContext,
                StringResources.getString(StringIds.network_not_connected),
                view.insdkVersion)) {
            // Both fields empty is a special case: with the switch on the user gets the name tip;
            // with it off the hint strings are submitted as a real request, which shows the
            // progress overlay.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(idNumber)) {
                if (view.operationListener != null) {
                    if (view.operationListener.isSwitchOn()) {
                        view.nameEditText.requestFocus();
                        view.showTip(StringResources.getString(StringIds.real_name_reg_name_input_right_name),
                                view.nameInputBox);
                    } else {
                        view.operationListener.submit(StringResources.getString(StringIds.real_name_reg_name_hint),
                                StringResources.getString(StringIds.real_name_reg_id_number_hint),
                                false);
                    }
                }
            } else if (isInvalidName(name)) {
                // Name is checked before ID, so only the first failing field is focused and
                // tipped; for example a valid name with an 18-character ID that IdNumberChecker
                // rejects shows the ID tip.
                view.nameEditText.requestFocus();
                view.showTip(StringResources.getString(StringIds.real_name_reg_name_input_right_name),
                        view.nameInputBox);
            } else if (isInvalidIdNumber(idNumber)) {
                view.idEditText.requestFocus();
                view.showTip(StringResources.getString(StringIds.real_name_reg_id_number_input_right_number),
                        view.idInputBox);
            } else if (view.operationListener != null) {
                view.operationListener.submit(name, idNumber, false);
            }
        }
    }

}
